/*
 * Checks the home screens and the storage-permission path. MainActivity leads to the saved list
 * and to MainCatActivity, whose buttons open every list. The three festival-style buttons all open
 * FestivelPostListActivity, told apart by a "type" extra. settingsDialog takes a button through
 * Dexter's permission screen to a permanent denial, then checks both choices of the dialog that
 * follows.
 */
package com.obdanix.bestwishes.festivalpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.DexterActivity;
import com.obdanix.bestwishes.festivalpost.festival.DailyPostListActivity;
import com.obdanix.bestwishes.festivalpost.festival.DayWisePostListActivity;
import com.obdanix.bestwishes.festivalpost.festival.FestivelPostListActivity;
import com.obdanix.bestwishes.festivalpost.festival.MainActivity;
import com.obdanix.bestwishes.festivalpost.festival.MainCatActivity;
import com.obdanix.bestwishes.festivalpost.festival.SaveImagesListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

    /**
     * Both storage permissions, granted or denied together through the shadow application.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void homeScreensLeadToEveryList() throws Exception {
        MainActivity main = launch(MainActivity.class);
        shadowOf(main.getApplication()).grantPermissions(STORAGE);
        click(main, R.id.btn_saved);
        open(main, SaveImagesListActivity.class);
        click(main, R.id.btn_start);
        MainCatActivity cat = open(main, MainCatActivity.class);
        int[] types = {R.id.btn_festival, R.id.btn_festival2, R.id.btn_wishes};
        for (int i = 0; i < types.length; i++) {
            click(cat, types[i]);
            // The "type" extra equals the button's index in types (0, 1, 2); -1 would mean the
            // extra is missing.
            assertEquals(i, open(cat, FestivelPostListActivity.class).getIntent().getIntExtra("type", -1));
        }
        click(cat, R.id.btn_daily);
        open(cat, DailyPostListActivity.class);
        click(cat, R.id.btn_days);
        open(cat, DayWisePostListActivity.class);
    }

    @Test
    public void permanentDenialOffersSettings() throws Exception {
        MainActivity main = launch(MainActivity.class);
        settingsDialog(main, R.id.btn_saved);
        shadowOf(main.getApplication()).grantPermissions(STORAGE);
        click(main, R.id.btn_start);
        MainCatActivity cat = open(main, MainCatActivity.class);
        // Denied again once MainCatActivity is open, so its buttons also reach the settings
        // dialog.
        shadowOf(main.getApplication()).denyPermissions(STORAGE);
        settingsDialog(cat, R.id.btn_days);
    }

    /** Denies through Dexter's own screen (no rationale, so permanently); cancel starts nothing, settings opens the app's page. */
    static void settingsDialog(Activity activity, int button) throws Exception {
        Intent next = null;
        // Runs the whole denial twice, cancel first and settings second; next keeps only the
        // second run's intent for the checks after the loop.
        for (int which : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            click(activity, button);
            DexterActivity dexter = open(activity, DexterActivity.class);
            // A second tap while the request is still open starts nothing new; Dexter reports
            // REQUEST_ONGOING as a toast.
            click(activity, button);
            assertEquals("Error: REQUEST_ONGOING", ShadowToast.getTextOfLatestToast());
            ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
            // Two denials, one for each permission in STORAGE.
            dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Cleared so that any started activity can only come from the dialog button.
            shadowOf(activity).clearNextStartedActivities();
            dialog.getButton(which).performClick();
            idle(100);
            assertFalse(dialog.isShowing());
            next = shadowOf(activity).getNextStartedActivity();
            assertEquals(which == DialogInterface.BUTTON_POSITIVE, next != null);
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The settings page is aimed at this app through a "package:" URI.
        assertEquals("package:" + activity.getPackageName(), next.getDataString());
    }
}
