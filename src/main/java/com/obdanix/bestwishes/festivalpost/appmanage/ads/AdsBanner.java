/*
 * The banner AdView is built only when loadBannerAd is called and is shown through its listener
 * callbacks. Until a load succeeds or fails, the strip keeps whatever visibility it had.
 */
package com.obdanix.bestwishes.festivalpost.appmanage.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.obdanix.bestwishes.festivalpost.appmanage.AdConfig;
import com.obdanix.bestwishes.festivalpost.appmanage.model.AppData;

/**
 * Banner slot: the ad goes into adContainer, and adLayout (the whole banner strip) shows only
 * while an ad is loaded. Premium data (isactive "3") shows no banner.
 */
public class AdsBanner {
    public Activity activity;
    public RelativeLayout adContainer;
    public RelativeLayout adLayout;

    public AdsBanner(Activity activity, RelativeLayout adContainer, RelativeLayout adLayout) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.adLayout = adLayout;
    }

    public void loadBannerAd() {
        // AdConfig.getAppData must already hold the settings. While it is null, the strip is
        // hidden, and this class makes no later retry.
        AppData appData = AdConfig.getAppData;
        if (appData == null || appData.getIsactive().equals("3")) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        // Each call creates a new AdView whose unit id comes from the settings' banner field.
        final AdView adView = new AdView(activity);
        adView.setAdUnitId(appData.getBanner());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Clearing first keeps a repeated loadBannerAd from stacking two banners. It also
                // lets the same adView be re-added if onAdLoaded fires again, since a view that
                // already has a parent cannot be added twice.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adLayout.setVisibility(View.GONE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
