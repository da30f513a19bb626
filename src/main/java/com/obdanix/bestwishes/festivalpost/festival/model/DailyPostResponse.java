/*
 * Gson model of the daily-post reply, holding the status and the category list read from data.
 */
package com.obdanix.bestwishes.festivalpost.festival.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the daily posts: status and the categories with their backgrounds.
 */
public class DailyPostResponse {

    /**
     * Integer rather than int, so a missing status stays null instead of becoming 0.
     */
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("data")
    private ArrayList<DailyPostCategory> data;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<DailyPostCategory> getData() {
        return data;
    }
}
