/*
 * Drives app start-up through SplashActivity under Robolectric and checks what ends up in the
 * static AdConfig. It covers ad data fetched from the stub FestivalServer, the free fallback data
 * when the fetch fails or the answer can't be decrypted, and the no-network retry screen. Each
 * test clears AdConfig.mainAdmanage first because the field is static and outlives the previous
 * test; a null after launch marks the fallback path. The launch, idle, click and open helpers are
 * inherited from AppTestBase.
 */
package com.obdanix.bestwishes.festivalpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;

import com.obdanix.bestwishes.festivalpost.appmanage.AdConfig;
import com.obdanix.bestwishes.festivalpost.festival.MainActivity;
import com.obdanix.bestwishes.festivalpost.festival.SplashActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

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
        // "stub-banner" comes from the server's answer, so seeing it proves the fetched data was
        // stored rather than the fallback.
        assertEquals("stub-banner", AdConfig.getAppData.getBanner());
        assertEquals("1", AdConfig.getAppData.getIsactive());
    }

    @Test
    public void failedFetchFallsBackToFreeData() throws Exception {
        // With the stub server stopped the fetch fails, so the banner must be the app's own
        // banner_ad_unit_id resource and isactive still "1".
        FestivalServer.stop();
        AdConfig.mainAdmanage = null;
        launch(MainActivity.class);
        assertNull(AdConfig.mainAdmanage);
        assertEquals("1", AdConfig.getAppData.getIsactive());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.banner_ad_unit_id), AdConfig.getAppData.getBanner());
    }

    /** An answer with a payload but no token can't be decrypted: free data, and MainActivity opens. */
    @Test
    public void answerWithoutTokenFallsBackToFreeData() throws Exception {
        FestivalServer.stop();
        // Binds a JDK HTTP server to the host and port the app decodes from
        // FestApp.getNativeKeyAdManage, so the app's request reaches this handler instead of
        // FestivalServer.
        URI adManage = URI.create(new String(Base64.decode(FestApp.getNativeKeyAdManage(), Base64.DEFAULT)));
        HttpServer server = HttpServer.create(new InetSocketAddress(adManage.getHost(), adManage.getPort()), 0);
        server.createContext("/", exchange -> {
            // The data field is filled but the token is empty, which must lead to the same
            // fallback as a failed fetch.
            byte[] body = "{\"data\":\"c29tZQ==\",\"token\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            AdConfig.mainAdmanage = null;
            launch(MainActivity.class);
            assertNull(AdConfig.mainAdmanage);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.banner_ad_unit_id), AdConfig.getAppData.getBanner());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void noNetworkShowsRetryThatOpensMainOnceOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored for the retry; setting null
        // makes the app see no connection.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Gives the splash 1500 ms of looper time, then expects the retry layout shown and no
        // activity started.
        idle(1500);
        assertEquals(View.VISIBLE, splash.noInternetLayout.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Restoring the saved network before tapping retry must bring back the splash layout and
        // go on to MainActivity, which open checks.
        shadowOf(cm).setActiveNetworkInfo(online);
        click(splash, R.id.btn_retry);
        assertEquals(View.VISIBLE, splash.splashLayout.getVisibility());
        open(splash, MainActivity.class);
    }
}
