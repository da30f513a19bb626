// Stand-in for Meta Audience Network (com.facebook.ads): only the members the app calls; no ad is ever delivered.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
