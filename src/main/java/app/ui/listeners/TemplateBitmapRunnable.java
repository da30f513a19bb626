/*
 * Holds an activity, a finished bitmap and its progress dialog, and on run() passes the bitmap and
 * dialog to TemplateActivity.onPhotoReady. Because the fields are final, every run delivers the
 * same values.
 */
package app.ui.listeners;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import com.obdanix.bestwishes.festivalpost.festival.TemplateActivity;

public final class TemplateBitmapRunnable implements Runnable {
    public final TemplateActivity activity;
    public final Bitmap bitmap;
    public final ProgressDialog progressDialog;

    public TemplateBitmapRunnable(TemplateActivity activity, Bitmap bitmap, ProgressDialog progressDialog) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        this.activity.onPhotoReady(this.bitmap, this.progressDialog);
    }
}
