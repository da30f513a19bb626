/*
 * Gson maps four JSON string fields onto this holder. The ad classes read isactive to decide
 * whether to show ads and take the unit id for their own format.
 */
package com.obdanix.bestwishes.festivalpost.appmanage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Ad settings of the app: isactive ("1" free, "3" premium) and the three ad unit ids.
 */
public class AppData {

    @Expose
    @SerializedName("isactive")
    private String isactive;
    @Expose
    @SerializedName("banner")
    private String banner;
    @Expose
    @SerializedName("interstitial")
    private String interstitial;
    @Expose
    @SerializedName("native_id")
    private String nativeId;

    public AppData(String isactive, String banner, String interstitial, String nativeId) {
        this.isactive = isactive;
        this.banner = banner;
        this.interstitial = interstitial;
        this.nativeId = nativeId;
    }

    /**
     * Every ad class reads this as getIsactive().equals("3"), so it must be non-null once the
     * settings are stored.
     */
    public String getIsactive() {
        return isactive;
    }

    /**
     * The only setter. Changing isactive to "3" after loading makes the ad classes stop showing
     * ads and PosterGridAdapter hide its badges on the next check.
     */
    public void setIsactive(String isactive) {
        this.isactive = isactive;
    }

    public String getBanner() {
        return banner;
    }

    public String getInterstitial() {
        return interstitial;
    }

    public String getNativeId() {
        return nativeId;
    }
}
