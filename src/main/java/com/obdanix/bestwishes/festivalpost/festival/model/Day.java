/*
 * Gson model of one day: its name and the categories listed under category.
 */
package com.obdanix.bestwishes.festivalpost.festival.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One day of the days list with its categories.
 */
public class Day {

    @Expose
    @SerializedName("name")
    private String name;
    /**
     * A missing category key leaves the list null rather than empty.
     */
    @Expose
    @SerializedName("category")
    private ArrayList<DayCategory> category;

    public String getName() {
        return name;
    }

    public ArrayList<DayCategory> getCategory() {
        return category;
    }
}
