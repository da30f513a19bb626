/*
 * The request body for the ad-manage endpoint. Gson writes the two fields under the keys "hash"
 * and "package", and @Expose marks both for a Gson configured to honour it.
 */
package com.obdanix.bestwishes.festivalpost.appmanage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The ad-manage request: signature hash and package name (sent RSA-encrypted, so kept short).
 */
public class AdsCallObj {

    @Expose
    @SerializedName("hash")
    private String hash;
    @Expose
    @SerializedName("package")
    private String packageName;

    public AdsCallObj(String hash, String packageName) {
        this.hash = hash;
        this.packageName = packageName;
    }
}
