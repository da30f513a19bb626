/*
 * Gson fills token and data from the answer's "token" and "data" fields. Either stays null if
 * absent, and since there are no setters, values come only from Gson.
 */
package com.obdanix.bestwishes.festivalpost.appmanage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The ad-manage answer as sent: token is the RSA-encrypted AES key, data the AES-encrypted MainAdmanage JSON.
 */
public class LoadData {

    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("data")
    private String data;

    public String getToken() {
        return token;
    }

    public String getData() {
        return data;
    }
}
