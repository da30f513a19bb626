package com.obdanix.bestwishes.festivalpost.festival.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the sticker list: status and the sticker categories.
 */
public class StickerListA {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("data")
    private ArrayList<StickerListB> data;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<StickerListB> getData() {
        return data;
    }
}
