/*
 * Stateless singleton that forwards a finished media scan, with its path and content Uri, to the
 * static DailyPostSinagleCatActivity.handleScanResult.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.obdanix.bestwishes.festivalpost.festival.DailyPostSinagleCatActivity;

public final class SingleCatScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final SingleCatScanListener INSTANCE = new SingleCatScanListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        DailyPostSinagleCatActivity.handleScanResult(path, uri);
    }
}
