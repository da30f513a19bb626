/*
 * Wraps the app's default SharedPreferences. Writes use apply, which updates memory at once and
 * saves to disk in the background. Reads take the caller's default, except getString, which falls
 * back to an empty string. getPrefernce hands out the underlying instance for keys read directly,
 * such as the cached SKU list.
 */
package com.obdanix.bestwishes.festivalpost.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public class PreferenceClass {
    private SharedPreferences preferences;

    public PreferenceClass(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public String getString(String id) {
        return preferences.getString(id, "");
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public int getInt(String id, int value) {
        return preferences.getInt(id, value);
    }

    public void putString(String id, String value) {
        preferences.edit().putString(id, value).apply();
    }

    public boolean getBoolean(String id, boolean value) {
        return preferences.getBoolean(id, value);
    }

    public SharedPreferences getPrefernce() {
        if (preferences != null)
            return preferences;
        else
            return null;
    }

}
