/*
 * Stateless singleton that forwards a finished media scan's path and content Uri to the static
 * TemplateActivity.onResultUri.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.obdanix.bestwishes.festivalpost.festival.TemplateActivity;

public final class TemplateScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final TemplateScanListener INSTANCE = new TemplateScanListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        TemplateActivity.onResultUri(path, uri);
    }
}
