/*
 * Adapts the untyped SaveImagesCallback.save to SaveImagesListActivity.shareImage by casting its
 * four arguments to a list, an Integer, a String and a Context. Arguments of any other type fail
 * with ClassCastException.
 */
package app.ui.listeners;

import android.content.Context;

import com.obdanix.bestwishes.festivalpost.festival.SaveImagesListActivity;

import java.util.ArrayList;

import app.festival.post.ui.callback.SaveImagesCallback;

public final class SaveImagesCallbackListener implements SaveImagesCallback {
    public final SaveImagesListActivity mActivity;

    public SaveImagesCallbackListener(SaveImagesListActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public final void save(Object files, Object position, Object from, Object context) {
        this.mActivity.shareImage((ArrayList) files, (Integer) position, (String) from, (Context) context);
    }
}
