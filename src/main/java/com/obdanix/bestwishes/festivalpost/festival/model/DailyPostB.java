package com.obdanix.bestwishes.festivalpost.festival.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One daily-post category with its backgrounds.
 */
public class DailyPostB {

    @Expose
    @SerializedName("cat_name")
    private String catName;
    @Expose
    @SerializedName("background")
    private ArrayList<DailyPostC> backgroundList;

    public String getCatName() {
        return catName;
    }

    public ArrayList<DailyPostC> getBackgroundList() {
        return backgroundList;
    }
}
