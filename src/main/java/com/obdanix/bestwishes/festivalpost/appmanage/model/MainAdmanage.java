/*
 * Gson fills data from the "data" field; getData returns null when that field is missing.
 */
package com.obdanix.bestwishes.festivalpost.appmanage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The decrypted ad-manage answer.
 */
public class MainAdmanage {

    @Expose
    @SerializedName("data")
    private AllData data;

    public AllData getData() {
        return data;
    }
}
