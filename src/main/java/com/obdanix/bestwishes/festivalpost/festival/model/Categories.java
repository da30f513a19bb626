/*
 * Gson model of one category: its cat_name and the posters listed under poster.
 */
package com.obdanix.bestwishes.festivalpost.festival.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One poster category with its posters.
 */
public class Categories {

    @Expose
    @SerializedName("cat_name")
    private String catName;
    @Expose
    @SerializedName("poster")
    private ArrayList<Poster> poster;

    public String getCatName() {
        return catName;
    }

    public ArrayList<Poster> getPoster() {
        return poster;
    }
}
