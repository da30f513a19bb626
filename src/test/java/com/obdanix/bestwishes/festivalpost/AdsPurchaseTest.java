/*
 * Drives the app under Robolectric from its start to the festival poster list and checks what free
 * and premium data do to ad slots and taps. loadedAd gives an InterstitialAd whose show only
 * counts up adsShown, so a test can tell whether a tap went through an ad. The purchase tests open
 * the dialog from the paid poster, pick a plan, pay through BillingClient and check that premium
 * status reaches the list, the poster badges and the daily screen. The last test borrows
 * DailyPostTest's navigation helpers.
 */
package com.obdanix.bestwishes.festivalpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.obdanix.bestwishes.festivalpost.appmanage.AdConfig;
import com.obdanix.bestwishes.festivalpost.billing.InAppScreenFragmentDialog;
import com.obdanix.bestwishes.festivalpost.festival.DailyPostListActivity;
import com.obdanix.bestwishes.festivalpost.festival.FestivelPostListActivity;
import com.obdanix.bestwishes.festivalpost.festival.MainActivity;
import com.obdanix.bestwishes.festivalpost.festival.MainCatActivity;
import com.obdanix.bestwishes.festivalpost.festival.SaveImagesListActivity;
import com.obdanix.bestwishes.festivalpost.festival.ShareActivity;
import com.obdanix.bestwishes.festivalpost.festival.TemplateActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The ad slots' no-ad and premium branches, the purchase dialog and a test purchase. */
public class AdsPurchaseTest extends AppTestBase {
    /**
     * Kept from posterList so a test can go on to the daily screen from the same category screen.
     */
    private MainCatActivity cat;
    /**
     * Counts show calls across all loaded ads of one test; JUnit makes a new instance per test, so
     * each starts at 0.
     */
    private int adsShown;

    /** An ad as the ad service would hand it over, which the stand-in never does: shown, it covers the screen until closed. */
    private InterstitialAd loadedAd() {
        return new InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            @Override
            public void show(Activity activity) {
                adsShown++;
            }
        };
    }

    /** The purchase's premium data is a static: the next test class starts without it. */
    @After
    public void dropPremium() {
        AdConfig.getAppData = null;
    }

    /** From the app's start to the type 0 poster list (category 1 first), storage granted. */
    private FestivelPostListActivity posterList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the system's sticky network broadcast, which a receiver gets as it registers
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.btn_start);
        cat = open(main, MainCatActivity.class);
        click(cat, R.id.btn_festival);
        FestivelPostListActivity list = open(cat, FestivelPostListActivity.class);
        // Time for the categories and their poster rows to load before tiles are looked up.
        idle(1500);
        return list;
    }

    /** The n-th poster tile of category 1 (n 0 is poster 101, n 1 the paid 102). */
    private static View poster(FestivelPostListActivity list, int n) {
        // The outer list's first row holds category 1; its inner RecyclerView holds the poster
        // tiles, and getChildAt counts only tiles laid out.
        RecyclerView row = list.recyclerView.getChildAt(0).findViewById(R.id.recycler_view);
        return row.getChildAt(n);
    }

    @Test
    public void freeDataSlotsTakeTheirNoAdBranch() throws Exception {
        FestivelPostListActivity list = posterList();
        // Isactive "1" is the free data, and rl_layout stays hidden with it.
        assertEquals("1", AdConfig.getAppData.getIsactive());
        assertEquals(View.GONE, list.findViewById(R.id.rl_layout).getVisibility());
        poster(list, 0).findViewById(R.id.iv_image).performClick();
        // A free poster opens without the ad frame, and the intent waiting in fullScreenAd already
        // carries poster 101.
        assertEquals(View.GONE, list.adFrameLayout.getVisibility());
        assertEquals(101, list.fullScreenAd.intent.getIntExtra("id", 0));
        // Consumes that first start, so the Back check below has to see a new one.
        open(list, TemplateActivity.class);
        // while an ad's frame covers the screen, Back hands on through openNextActivity
        list.adFrameLayout.setVisibility(View.VISIBLE);
        list.onBackPressed();
        assertEquals(View.GONE, list.adFrameLayout.getVisibility());
        assertEquals(TemplateActivity.class.getName(), nextIntent(list).getComponent().getClassName());
    }

    private static InAppScreenFragmentDialog purchaseDialog(FestivelPostListActivity list) throws Exception {
        // The pro badge proves tile 1 is a paid poster before it is tapped.
        assertEquals(View.VISIBLE, poster(list, 1).findViewById(R.id.img_pro).getVisibility());
        poster(list, 1).findViewById(R.id.iv_image).performClick();
        // Lets the dialog fragment's transaction run so findFragmentByTag can see it.
        idle(500);
        return (InAppScreenFragmentDialog) list.getSupportFragmentManager().findFragmentByTag("INAPP_DIALOG");
    }

    @Test
    public void purchaseDialogListsPricesAndPayStartsTheFlow() throws Exception {
        FestivelPostListActivity list = posterList();
        InAppScreenFragmentDialog dialog = purchaseDialog(list);
        // Four plan prices, then the pay button, which starts on the one-month price.
        assertEquals("$0.99 $2.49 $4.49 $7.99 $0.99", dialog.txt1Month.getText() + " " + dialog.txt3Month.getText() + " "
                + dialog.txt6Month.getText() + " " + dialog.txt1Year.getText() + " " + dialog.txtPay.getText());
        dialog.rl6Month.performClick();
        assertEquals("$4.49", dialog.txtPay.getText().toString());
        dialog.llPay.performClick();
        // The six-month plan's product id reaches the flow, but no purchase has been made, so the
        // data stays free.
        assertEquals("festy_app_six_month", BillingClient.lastFlowSku);
        assertEquals("1", AdConfig.getAppData.getIsactive());
        dialog.imgClose.performClick();
        // The dismissal is committed on the looper, so the fragment lingers until the idle.
        idle(200);
        assertNull(list.getSupportFragmentManager().findFragmentByTag("INAPP_DIALOG"));
    }

    @Test
    public void testPurchaseMakesTheAppPremium() throws Exception {
        FestivelPostListActivity list = posterList();
        InAppScreenFragmentDialog dialog = purchaseDialog(list);
        dialog.llPay.performClick();
        // Completes the purchase the pay tap started; the app then turns the data premium ("3"),
        // closes the dialog and hides ads and badges.
        BillingClient.addPurchaseForTest("festy_app_one_month");
        idle(300);
        assertEquals("3", AdConfig.getAppData.getIsactive());
        assertNull(list.getSupportFragmentManager().findFragmentByTag("INAPP_DIALOG"));
        assertEquals(View.GONE, list.AdLayout.getVisibility());
        assertEquals(View.GONE, poster(list, 1).findViewById(R.id.img_pro).getVisibility());
        // premium data: the paid poster now opens its template at once, and no slot shows on the way, even with an ad at hand
        list.fullScreenAd.interstitialAd = loadedAd();
        poster(list, 1).findViewById(R.id.iv_image).performClick();
        assertEquals(View.GONE, list.adFrameLayout.getVisibility());
        assertEquals(0, adsShown);
        assertEquals(102, shadowOf(list).getNextStartedActivity().getIntExtra("id", 0));
        // cat is the category screen from posterList, still live, so the daily list opens with the
        // premium data too.
        click(cat, R.id.btn_daily);
        DailyPostListActivity daily = open(cat, DailyPostListActivity.class);
        assertEquals(View.GONE, daily.findViewById(R.id.rl_layout).getVisibility());
        assertEquals(View.GONE, daily.findViewById(R.id.fl_adplaceholder).getVisibility());
    }

    /** Free data, an ad at hand: saving a daily background and opening a saved poster show it; Back on it opens the share screen instead of leaving. */
    @Test
    public void backOnAFullScreenAdHandsNavigationOn() throws Exception {
        // A second test instance used only for its helpers; the server started for this instance
        // serves both.
        DailyPostTest daily = new DailyPostTest();
        DailyPostListActivity list = daily.dailyList();
        list.adsFullScreen.interstitialAd = loadedAd();
        DailyPostTest.preview(list, 0);
        click(list, R.id.txt_edit);
        // The ad is shown before the save moves on, so the share screen waits behind it.
        assertEquals(1, adsShown);
        assertEquals(View.VISIBLE, list.frameLayout.getVisibility());
        assertNull(shadowOf(list).getNextStartedActivity());
        // Back hides the ad frame and lets the postponed share screen start instead of finishing
        // the list.
        list.onBackPressed();
        assertEquals(View.GONE, list.frameLayout.getVisibility());
        assertFalse(list.isFinishing());
        ShareActivity share = open(list, ShareActivity.class);

        click(daily.main, R.id.btn_saved);
        SaveImagesListActivity saved = open(daily.main, SaveImagesListActivity.class);
        idle(500);
        saved.fullScreenAd.interstitialAd = loadedAd();
        // Tile 0 is the poster just saved, as saved images list newest first.
        saved.recyclerView.getChildAt(0).findViewById(R.id.ivItem).performClick();
        assertEquals(2, adsShown);
        assertNull(shadowOf(saved).getNextStartedActivity());
        saved.onBackPressed();
        assertEquals(View.GONE, saved.adContainer.getVisibility());
        assertFalse(saved.isFinishing());
        // The share screen opened after Back shows that same file.
        assertEquals(share.uri, open(saved, ShareActivity.class).uri);
    }
}
