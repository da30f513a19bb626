/*
 * Gson model of one day category: id, cat_name and image file name, each left null when its key is
 * absent.
 */
package com.obdanix.bestwishes.festivalpost.festival.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One category of a day: id, name and image file name.
 */
public class DayCategory {

    /**
     * Integer so an absent id stays null; unboxing that to int would throw NullPointerException.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("cat_name")
    private String catName;
    @Expose
    @SerializedName("image")
    private String image;

    public Integer getId() {
        return id;
    }

    public String getCatName() {
        return catName;
    }

    public String getImage() {
        return image;
    }
}
