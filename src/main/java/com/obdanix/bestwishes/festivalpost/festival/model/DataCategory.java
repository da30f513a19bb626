/*
 * Gson model of a category reply: status plus the categories under data, each with its posters.
 */
package com.obdanix.bestwishes.festivalpost.festival.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the categories of one type: status and the categories with their posters.
 */
public class DataCategory {

    /**
     * A missing status or data key leaves that field null, so callers check before unboxing or
     * iterating.
     */
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("data")
    private ArrayList<Categories> data;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<Categories> getData() {
        return data;
    }
}
