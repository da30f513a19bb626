/*
 * An AppCompatActivity base class with a static helper that writes a debug-level log line under
 * the given tag.
 */
package com.obdanix.bestwishes.festivalpost.activity;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public static void printLog(String tag, String message) {
        Log.d(tag, message);
    }
}
