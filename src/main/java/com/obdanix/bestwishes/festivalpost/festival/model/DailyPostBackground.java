/*
 * Gson model of one background that also travels between screens as a Parcelable. writeToParcel
 * writes image and then medium, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.obdanix.bestwishes.festivalpost.festival.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One daily-post background: full image and thumbnail (medium) file names. Parcelable, as the
 * lists of backgrounds travel in intents.
 */
public class DailyPostBackground implements Parcelable {

    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("medium")
    private String medium;

    /**
     * Android rebuilds objects and arrays through this field, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<DailyPostBackground> CREATOR = new Creator<DailyPostBackground>() {
        @Override
        public DailyPostBackground createFromParcel(Parcel in) {
            return new DailyPostBackground(in);
        }

        @Override
        public DailyPostBackground[] newArray(int size) {
            return new DailyPostBackground[size];
        }
    };

    public DailyPostBackground(Parcel in) {
        image = in.readString();
        medium = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(medium);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public String getImage() {
        return image;
    }

    public String getMedium() {
        return medium;
    }
}
