/*
 * Gson fills main from the "main" array. The list may be empty or null, so a caller taking its
 * first entry must check first.
 */
package com.obdanix.bestwishes.festivalpost.appmanage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The ad settings list; its first entry is the one in use.
 */
public class AllData {

    @Expose
    @SerializedName("main")
    private ArrayList<AppData> main;

    public AllData(ArrayList<AppData> main) {
        this.main = main;
    }

    public ArrayList<AppData> getMain() {
        return main;
    }
}
