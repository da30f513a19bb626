/*
 * All work starts in the constructor. It checks the ad settings, builds an AdLoader for the native
 * unit id and requests one ad; a loaded ad goes to showAd, and a failed load hides frameLayout.
 * Creating another AdsNative for the same container starts a new request, and whichever ad arrives
 * last is the one shown.
 */
package com.obdanix.bestwishes.festivalpost.appmanage.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obdanix.bestwishes.festivalpost.appmanage.AdConfig;
import com.obdanix.bestwishes.festivalpost.appmanage.model.AppData;

/**
 * Native slot: loads as soon as it is made and fills frameLayout with the ad, which shows only
 * while an ad is loaded. Premium data (isactive "3") shows nothing.
 */
public class AdsNative {
    public Activity activity;
    public FrameLayout frameLayout;

    public AdsNative(Activity activity, FrameLayout frameLayout) {
        this.activity = activity;
        this.frameLayout = frameLayout;
        AppData appData = AdConfig.getAppData;
        if (appData == null || appData.getIsactive().equals("3")) {
            frameLayout.setVisibility(View.GONE);
            return;
        }
        new AdLoader.Builder(activity, appData.getNativeId()).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                showAd(nativeAd);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                AdsNative.this.frameLayout.setVisibility(View.GONE);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    public void showAd(NativeAd nativeAd) {
        NativeAdView adView = new NativeAdView(activity);
        TextView headline = new TextView(activity);
        // setHeadlineView registers the TextView as the ad's headline asset. setNativeAd comes
        // after the asset views are registered so the SDK can bind to them.
        headline.setText(nativeAd.getHeadline());
        adView.addView(headline);
        adView.setHeadlineView(headline);
        adView.setNativeAd(nativeAd);
        // Clearing first means a reused container holds only the newest ad.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        frameLayout.setVisibility(View.VISIBLE);
    }
}
