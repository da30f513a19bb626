/*
 * Receives errors from the permission library's request flow and hands them to the MainActivity
 * given at construction, which decides how to respond.
 */
package app.ui.listeners;

import com.obdanix.bestwishes.festivalpost.festival.MainActivity;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public final class MainPermissionErrorListener implements PermissionRequestErrorListener {
    public final MainActivity mActivity;

    public MainPermissionErrorListener(MainActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public final void onError(DexterError error) {
        this.mActivity.onPermissionError(error);
    }
}
