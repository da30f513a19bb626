/*
 * Gson target for one sticker entry, mapping id, st_thumb and st_image onto fields by those JSON
 * names; @Expose only counts when Gson is built to require it, and a missing key leaves null.
 */
package com.obdanix.bestwishes.festivalpost.festival.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sticker: id, thumbnail and image file names.
 */
public class StickerItem {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("st_thumb")
    private String stThumb;
    @Expose
    @SerializedName("st_image")
    private String stImage;

    public Integer getId() {
        return id;
    }

    public String getStThumb() {
        return stThumb;
    }

    public String getStImage() {
        return stImage;
    }
}
