/*
 * Gson target for one category's poster answer; a key missing from the JSON leaves its field null,
 * while an unknown category comes back as an empty data list in ContentTest.
 */
package com.obdanix.bestwishes.festivalpost.festival.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of one category: status and its posters.
 */
public class SingleCat {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("data")
    private ArrayList<Poster> data;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<Poster> getData() {
        return data;
    }
}
