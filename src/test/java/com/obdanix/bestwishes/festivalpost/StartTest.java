package com.obdanix.bestwishes.festivalpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.obdanix.bestwishes.festivalpost.appmanage.AdConfig;
import com.obdanix.bestwishes.festivalpost.festival.MainActivity;
import com.obdanix.bestwishes.festivalpost.festival.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.FestivalServer;

public class StartTest extends AppTestBase {

    @Test
    public void splashFillsAdConfigFromServerAndOpensMain() throws Exception {
        AdConfig.mainAdmanage = null;
        launch(MainActivity.class);
        assertNotNull(AdConfig.mainAdmanage);
        assertEquals("stub-banner", AdConfig.getAppData.getBanner());
        assertEquals("1", AdConfig.getAppData.getIsactive());
    }

    @Test
    public void failedFetchFallsBackToFreeData() throws Exception {
        FestivalServer.stop();
        AdConfig.mainAdmanage = null;
        launch(MainActivity.class);
        assertNull(AdConfig.mainAdmanage);
        assertEquals("1", AdConfig.getAppData.getIsactive());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.banner_ad_unit_id), AdConfig.getAppData.getBanner());
    }

    @Test
    public void noNetworkShowsRetryThatOpensMainOnceOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1500);
        assertEquals(View.VISIBLE, splash.noInternetLayout.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(online);
        click(splash, R.id.btn_retry);
        assertEquals(View.VISIBLE, splash.splashLayout.getVisibility());
        open(splash, MainActivity.class);
    }
}
