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
    public final void save(Object p0, Object p1, Object p2, Object p3) {
        this.mActivity.shareImage((ArrayList) p0, (Integer) p1, (String) p2, (Context) p3);
    }
}
