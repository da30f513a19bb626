/*
 * Five category buttons share one click handler, which picks a list screen and its extras. The
 * resulting intent then goes through the same storage check as the home screen. Dexter requests
 * read and write external storage and starts the intent only when both are granted. A permanent
 * denial shows a dialog that leads to this app's settings page. A denial that is not permanent
 * does nothing, so tapping again asks once more.
 */
package com.obdanix.bestwishes.festivalpost.festival;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.ui.listeners.MainCatDialogClickListener;
import app.ui.listeners.MainCatPermissionErrorListener;
import app.ui.listeners.MainCatStaticDialogClickListener;

import com.obdanix.bestwishes.festivalpost.R;

import java.util.List;

/**
 * Main categories: festival posts (type 0 and 1), wishes (type 2), daily posts and day-wise posts,
 * each opened once storage access is granted.
 */
public class MainCatActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_cat);
        // All five buttons use this activity as listener, so onClick decides by view id which
        // screen to open.
        findViewById(R.id.btn_festival).setOnClickListener(this);
        findViewById(R.id.btn_festival2).setOnClickListener(this);
        findViewById(R.id.btn_wishes).setOnClickListener(this);
        findViewById(R.id.btn_daily).setOnClickListener(this);
        findViewById(R.id.btn_days).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The three FestivelPostListActivity buttons differ only in their "type" extra, 0, 1 or 2,
        // which the list screen receives unchanged; the daily and day-wise screens get no extra at
        // all.
        switch (v.getId()) {
            case R.id.btn_festival:
                intent = new Intent(this, FestivelPostListActivity.class).putExtra("type", 0);
                break;
            case R.id.btn_festival2:
                intent = new Intent(this, FestivelPostListActivity.class).putExtra("type", 1);
                break;
            case R.id.btn_wishes:
                intent = new Intent(this, FestivelPostListActivity.class).putExtra("type", 2);
                break;
            case R.id.btn_daily:
                intent = new Intent(this, DailyPostListActivity.class);
                break;
            // default also covers btn_days, the only other registered button; a view added later
            // without its own case would open the day-wise list.
            default:
                intent = new Intent(this, DayWisePostListActivity.class);
                break;
        }
        // The intent is only prepared here; whether it is ever started depends on the permission
        // result.
        checkPermission(intent);
    }

    // Opens the next screen when storage access is granted; a permanent denial offers the settings.
    public void checkPermission(final Intent intent) {
        // onSameThread delivers the callbacks on the calling thread, the main thread here, so
        // startActivity and the dialog run on the UI thread. Each click issues a new request for
        // both permissions together.
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Both permissions must be granted; a mix of granted and denied counts as
                        // not granted. A denial that is not permanent falls through both branches
                        // and leaves the user on this screen.
                        if (report.areAllPermissionsGranted()) {
                            startActivity(intent);
                        } else if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues without any explanation, so the system permission dialog shows
                        // at once.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new MainCatPermissionErrorListener(this))
                .onSameThread()
                .check();
    }

    public void onPermissionError(DexterError error) {
        // Shows the DexterError, for example a request made while one is still pending, in a short
        // toast.
        Toast.makeText(this, "Error: " + error, Toast.LENGTH_SHORT).show();
    }

    public void showSettingsDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Need Permissions")
                .setMessage("Storage permission is needed to save and show posters. Grant it in the app settings.")
                .setPositiveButton("Go to settings", new MainCatDialogClickListener(new MainCatDialogHandler(this)))
                .setNegativeButton("Cancel", MainCatStaticDialogClickListener.INSTANCE)
                .show();
    }

    /**
     * Binds the settings action to one activity instance; the static onStaticDialogClick needs
     * none, since it only closes the dialog.
     */
    public static class MainCatDialogHandler {
        public final MainCatActivity activity;

        public MainCatDialogHandler(MainCatActivity activity) {
            this.activity = activity;
        }

        public void onDialogClick(DialogInterface dialog, int which) {
            dialog.cancel();
            // ACTION_APPLICATION_DETAILS_SETTINGS with a package:<this app's package name> uri
            // opens this app's page in system settings, where storage can be granted by hand.
            // Cancelling first keeps the dialog from still showing on return.
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
        }

        public static void onStaticDialogClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }
}
