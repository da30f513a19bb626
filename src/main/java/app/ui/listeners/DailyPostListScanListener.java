/*
 * Stateless singleton that forwards a finished media scan, with its path and content Uri, to the
 * static DailyPostListActivity.handleResult.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.obdanix.bestwishes.festivalpost.festival.DailyPostListActivity;

public final class DailyPostListScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final DailyPostListScanListener INSTANCE = new DailyPostListScanListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        DailyPostListActivity.handleResult(path, uri);
    }
}
