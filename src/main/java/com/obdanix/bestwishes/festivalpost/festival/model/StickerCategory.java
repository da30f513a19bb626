/*
 * Gson target for one sticker group: cat_name gives the name and the sticker array fills
 * stickerList; a missing key leaves its field null rather than empty.
 */
package com.obdanix.bestwishes.festivalpost.festival.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One sticker category with its stickers.
 */
public class StickerCategory {

    @Expose
    @SerializedName("cat_name")
    private String catName;
    @Expose
    @SerializedName("sticker")
    private ArrayList<StickerItem> stickerList;

    public String getCatName() {
        return catName;
    }

    public ArrayList<StickerItem> getStickerList() {
        return stickerList;
    }
}
