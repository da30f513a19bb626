/*
 * Static connectivity helpers: a one-shot check through the application's ConnectivityManager,
 * plus registering and unregistering a receiver for the system connectivity broadcast.
 */
package com.app.core.common.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdanix.bestwishes.festivalpost.FestApp;

public class ViewHelper {

    // Nothing to prepare: the helper asks the application for the connectivity service each time.
    public static void init() {
    }

    /**
     * Returns true only when an active network exists and reports connected; with no active
     * network, the info is null and the result is false. FestApp.getInstance() must already be
     * set.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) FestApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Each registration must be paired with an unregister on the same context. Unregistering a
     * receiver that was never registered throws IllegalArgumentException.
     */
    public static void registerNetworkReceiver(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregisterNetworkReceiver(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
