/*
 * Holds one poster from the server's JSON and carries it between screens in a Parcel. Gson fills
 * the fields by their serialized names, and the Parcel constructor reads them back in the order
 * writeToParcel wrote them.
 */
package com.obdanix.bestwishes.festivalpost.festival.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One poster: id, thumbnail file name and paid flag (1 paid, anything else free). Parcelable, as
 * the lists of posters travel in intents.
 */
public class Poster implements Parcelable {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("post_thumb")
    private String postThumb;
    @Expose
    @SerializedName("paid")
    private Integer paid;

    /**
     * Lets Parcel and Intent extras rebuild Posters and arrays of them.
     */
    public static final Creator<Poster> CREATOR = new Creator<Poster>() {
        @Override
        public Poster createFromParcel(Parcel in) {
            return new Poster(in);
        }

        @Override
        public Poster[] newArray(int size) {
            return new Poster[size];
        }
    };

    public Poster(Parcel in) {
        // Reads must follow the write order id, postThumb, paid; readValue also brings back a null
        // Integer that writeValue stored.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        postThumb = in.readString();
        paid = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(postThumb);
        dest.writeValue(paid);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public Integer getId() {
        return id;
    }

    public String getPostThumb() {
        return postThumb;
    }

    public Integer getPaid() {
        return paid;
    }
}
