/*
 * Two buttons both go through checkPermission before their screen opens. onClick builds the target
 * intent, and Dexter asks for read and write external storage. The intent starts only when both
 * permissions are granted. A permanent denial instead shows a dialog whose settings button is
 * built around a MainDialogHandler holding this activity. A denial that is not permanent does
 * nothing, so the user can simply tap again.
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

import app.ui.listeners.MainDialogClickListener;
import app.ui.listeners.MainPermissionErrorListener;
import app.ui.listeners.MainStaticDialogClickListener;

import com.obdanix.bestwishes.festivalpost.R;

import java.util.List;

/**
 * Home screen: leads to the categories and to the saved posters, each once storage access is
 * granted.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both buttons share this activity as their click listener, so onClick tells them apart by
        // view id.
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_saved).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_start opens MainCatActivity; every other view, which here can only be
        // btn_saved, opens SaveImagesListActivity. The intent is built first and held until the
        // permission check passes.
        checkPermission(new Intent(this, v.getId() == R.id.btn_start ? MainCatActivity.class : SaveImagesListActivity.class));
    }

    // Opens the next screen when storage access is granted; a permanent denial offers the settings.
    public void checkPermission(final Intent intent) {
        // onSameThread makes Dexter call the listener on the thread that called check, here the
        // main thread, so startActivity and the dialog run on the UI thread. Every click starts a
        // new request covering both permissions together.
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Both permissions must be granted: one granted and one denied counts as
                        // not granted. A denial that is not permanent matches neither branch and
                        // leaves the user on this screen.
                        if (report.areAllPermissionsGranted()) {
                            startActivity(intent);
                        } else if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Skips any explanation and lets the system permission dialog appear
                        // straight away.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new MainPermissionErrorListener(this))
                .onSameThread()
                .check();
    }

    public void onPermissionError(DexterError error) {
        // Shows the DexterError, such as a request made while another is still pending, as a short
        // toast.
        Toast.makeText(this, "Error: " + error, Toast.LENGTH_SHORT).show();
    }

    public void showSettingsDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Need Permissions")
                .setMessage("Storage permission is needed to save and show posters. Grant it in the app settings.")
                .setPositiveButton("Go to settings", new MainDialogClickListener(new MainDialogHandler(this)))
                .setNegativeButton("Cancel", MainStaticDialogClickListener.INSTANCE)
                .show();
    }

    /**
     * Binds the settings action to one activity instance; onStaticDialogClick needs no instance
     * because it only closes the dialog.
     */
    public static class MainDialogHandler {
        public final MainActivity activity;

        public MainDialogHandler(MainActivity activity) {
            this.activity = activity;
        }

        public void onDialogClick(DialogInterface dialog, int which) {
            dialog.cancel();
            // A package:<this app's package name> uri with ACTION_APPLICATION_DETAILS_SETTINGS
            // opens this app's page in system settings, where storage can be granted by hand. The
            // dialog is cancelled first so it is gone on return.
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
        }

        public static void onStaticDialogClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }
}
