/*
 * Gson model of the days reply: status and the days read from data.
 */
package com.obdanix.bestwishes.festivalpost.festival.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the days list: status and the days.
 */
public class DaysListResponse {

    /**
     * A missing key leaves status, and likewise data, null.
     */
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("data")
    private ArrayList<Day> data;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<Day> getData() {
        return data;
    }
}
