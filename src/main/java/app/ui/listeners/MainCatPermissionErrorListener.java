/*
 * Receives errors from the permission library's request flow and hands them to the MainCatActivity
 * given at construction, which decides how to respond.
 */
package app.ui.listeners;

import com.obdanix.bestwishes.festivalpost.festival.MainCatActivity;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public final class MainCatPermissionErrorListener implements PermissionRequestErrorListener {
    public final MainCatActivity mActivity;

    public MainCatPermissionErrorListener(MainCatActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public final void onError(DexterError error) {
        this.mActivity.onPermissionError(error);
    }
}
