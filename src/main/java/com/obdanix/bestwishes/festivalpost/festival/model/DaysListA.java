package com.obdanix.bestwishes.festivalpost.festival.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the days list: status and the days.
 */
public class DaysListA {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("data")
    private ArrayList<DaysListB> data;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<DaysListB> getData() {
        return data;
    }
}
