/*
 * Gson target for the whole sticker answer: a status and a list of categories, each holding its
 * stickers; ContentTest expects 45 stickers in the first category.
 */
package com.obdanix.bestwishes.festivalpost.festival.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the sticker list: status and the sticker categories.
 */
public class StickerListResponse {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("data")
    private ArrayList<StickerCategory> data;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<StickerCategory> getData() {
        return data;
    }
}
