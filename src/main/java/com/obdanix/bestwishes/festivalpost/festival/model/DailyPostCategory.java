/*
 * Gson model of one daily-post category: its cat_name and the backgrounds under the JSON key
 * background.
 */
package com.obdanix.bestwishes.festivalpost.festival.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One daily-post category with its backgrounds.
 */
public class DailyPostCategory {

    @Expose
    @SerializedName("cat_name")
    private String catName;
    /**
     * The JSON key background fills backgroundList; a missing key leaves it null.
     */
    @Expose
    @SerializedName("background")
    private ArrayList<DailyPostBackground> backgroundList;

    public String getCatName() {
        return catName;
    }

    public ArrayList<DailyPostBackground> getBackgroundList() {
        return backgroundList;
    }
}
