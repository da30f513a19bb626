/*
 * Gson model wrapping one template reply: its status and the Template that getData returns.
 */
package com.obdanix.bestwishes.festivalpost.festival.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.xiaopo.flying.sticker.model.Template;

/**
 * Answer of one poster's template: status and the template.
 */
public class DataTemplate {

    @Expose
    @SerializedName("status")
    private Integer status;
    /**
     * The data key is read as the sticker library's Template, whose ratio, background and layer
     * lists the editor lays out.
     */
    @Expose
    @SerializedName("data")
    private Template data;

    public Integer getStatus() {
        return status;
    }

    public Template getData() {
        return data;
    }
}
