package com.obdanix.bestwishes.festivalpost.festival.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One day of the days list with its categories.
 */
public class DaysListB {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("category")
    private ArrayList<DaysListC> category;

    public String getName() {
        return name;
    }

    public ArrayList<DaysListC> getCategory() {
        return category;
    }
}
