/*
 * Keeps at most one loaded interstitial in interstitialAd: loadFullAd fills it asynchronously, and
 * showFullAd consumes it. The intent passed to showFullAd is stored first, because
 * openNextActivity may run later from the dismiss callback. setIsResult should be called before
 * showFullAd, since it decides what moving on means.
 */
package com.obdanix.bestwishes.festivalpost.appmanage.ads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obdanix.bestwishes.festivalpost.appmanage.AdConfig;
import com.obdanix.bestwishes.festivalpost.appmanage.model.AppData;

/**
 * Full-screen slot shown between a screen and the next one. frameLayout covers the screen while
 * the ad is up; closing the ad (or Back on the cover) moves on through openNextActivity. Without a
 * loaded ad, or on premium data (isactive "3"), showFullAd moves on at once.
 */
public class AdsFullScreen {
    public Activity activity;
    public FrameLayout frameLayout;
    /**
     * False by default, so moving on starts the stored intent.
     */
    public boolean isResult;
    public Intent intent;
    public InterstitialAd interstitialAd;

    public AdsFullScreen(Activity activity, FrameLayout frameLayout) {
        this.activity = activity;
        this.frameLayout = frameLayout;
    }

    /**
     * true for a screen that returns a result: moving on finishes it. false: moving on starts the
     * intent given to showFullAd.
     */
    public void setIsResult(boolean isResult) {
        this.isResult = isResult;
    }

    public void loadFullAd() {
        // Without settings, or with premium data, nothing is requested. interstitialAd then stays
        // null, and showFullAd moves on at once.
        if (!showsAds()) {
            return;
        }
        InterstitialAd.load(activity, AdConfig.getAppData.getInterstitial(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // The request is asynchronous, so a showFullAd call made before this callback runs
                // finds null and skips the ad.
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialAd = null;
            }
        });
    }

    public void showFullAd(Intent intent) {
        this.intent = intent;
        // If a load is still in flight, this move goes ahead without an ad.
        if (interstitialAd == null || !showsAds()) {
            openNextActivity();
            return;
        }
        // frameLayout stays visible until the dismiss callback hides it.
        frameLayout.setVisibility(View.VISIBLE);
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                frameLayout.setVisibility(View.GONE);
                openNextActivity();
            }
        });
        interstitialAd.show(activity);
        // an ad shows once; the next one is loaded for the next move
        interstitialAd = null;
        loadFullAd();
    }

    public void openNextActivity() {
        // When isResult is true, the stored intent is ignored.
        if (isResult) {
            activity.finish();
        } else {
            // Starts the intent saved by the most recent showFullAd call.
            activity.startActivity(intent);
        }
    }

    /**
     * The gate shared by loadFullAd and showFullAd: settings must be present and isactive must not
     * be "3".
     */
    private boolean showsAds() {
        AppData appData = AdConfig.getAppData;
        return appData != null && !appData.getIsactive().equals("3");
    }
}
