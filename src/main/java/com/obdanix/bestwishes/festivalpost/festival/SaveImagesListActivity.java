/*
 * Lists the images saved under DCIM/FestivalPost in a two-column staggered grid and opens a share
 * screen for a tapped one, with full-screen and banner ads around it. onCreate sets up the ads,
 * computes imageWidth and calls loadImages, whose LoadImagesTask runs scanImages on a background
 * thread and then builds the SavedPostAdapter on the main thread. On API 29 and above the images
 * come from a MediaStore query as content URIs in imageUris; below it they come from listing the
 * directory into the static images array. Which list is filled decides how openShareScreen turns a
 * position into a URI, so both places read it behind the same version check.
 */
package com.obdanix.bestwishes.festivalpost.festival;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.festival.adapter.SavedPostAdapter;
import com.app.core.common.utils.DimensionUtil;

import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.appmanage.ads.AdsBanner;
import com.obdanix.bestwishes.festivalpost.appmanage.ads.AdsFullScreen;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressWarnings("deprecation")
public class SaveImagesListActivity extends AppCompatActivity {

    /**
     * Filled only below API 29, by scanImages, sorted newest first; loadImages resets it to null,
     * so on API 29 and above it is still null when handed to the adapter.
     */
    public static File[] images;
    public AdsFullScreen fullScreenAd;
    public RelativeLayout backButton;
    public RecyclerView recyclerView;
    public FrameLayout adContainer;
    public SavedPostAdapter adapter;
    /**
     * imageWidth is set in onCreate from the screen width; imageCount is the number of images
     * found by the last scan and stays 0 when nothing matched.
     */
    public int imageWidth, imageCount = 0;
    /**
     * Content URIs found on API 29 and above; created lazily on the first matching row, so it
     * stays null when the query returns no rows.
     */
    public ArrayList<Uri> imageUris;

    // Newest file first
    public static int compareByLastModified(File file, File other) {
        long otherModified = other.lastModified();
        long fileModified = file.lastModified();
        // For a file modified at 200 and another at 100, other < file gives -1, so the newer file
        // sorts before the older one; equal times give 0.
        return otherModified < fileModified ? -1 : (otherModified == fileModified ? 0 : 1);
    }

    /**
     * Static accessors that let LoadImagesTask read and set this activity's fields from the inner
     * class.
     */
    public static RecyclerView getRecyclerView(SaveImagesListActivity activity) {
        return activity.recyclerView;
    }

    public static ArrayList getImageUris(SaveImagesListActivity activity) {
        return activity.imageUris;
    }

    public static SavedPostAdapter getAdapter(SaveImagesListActivity activity) {
        return activity.adapter;
    }

    public static SavedPostAdapter setAdapter(SaveImagesListActivity activity, SavedPostAdapter adapter) {
        return activity.adapter=adapter;
    }

    public static int getImageWidth(SaveImagesListActivity activity) {
        return activity.imageWidth;
    }

    public static void attachAdListenerFor(SaveImagesListActivity activity) {
        activity.attachAdListener();
    }

    /**
     * Nothing happens when from is null or empty; otherwise the intent carries the chosen image as
     * the "uri" extra.
     */
    private void openShareScreen(final ArrayList files, final Integer position,String from, Context context) {
        if (!TextUtils.isEmpty(from)) {
            Intent intent = new Intent(SaveImagesListActivity.this, ShareActivity.class);
            // position indexes the list the adapter was built from: content URIs on API 29 and
            // above, files below. It must be in range for that list.
            intent.putExtra("uri", Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? imageUris.get(position) : Uri.fromFile(new File(images[position].getAbsolutePath())));
            // Both are set in onCreate, so once onCreate has run the intent is handed to
            // showFullAd instead of being started here.
            if (fullScreenAd != null && adContainer != null)
                fullScreenAd.showFullAd(intent);
            else
                startActivity(intent);
        }
    }

    public void loadImages() {
        // Only images is cleared before rescanning; imageUris keeps its entries and scanImages
        // appends to it, and the scan runs asynchronously, so the grid is filled later in
        // onPostExecute.
        images = null;
        new LoadImagesTask().execute();
    }

    @Override
    public void onBackPressed() {
        // While the ad container is visible, back hides it and calls openNextActivity on the ad
        // object instead of leaving this screen.
        if (fullScreenAd != null && adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
            adContainer.setVisibility(View.GONE);
            fullScreenAd.openNextActivity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        adContainer = findViewById(R.id.frameLayoutCustomAd);
        // The full-screen ad is created and starts loading here, before any share tap can reach
        // openShareScreen.
        fullScreenAd = new AdsFullScreen(this, adContainer);
        fullScreenAd.setIsResult(false);
        fullScreenAd.loadFullAd();
        AdsBanner adsBanner = new AdsBanner(this, findViewById(R.id.rl_ad), findViewById(R.id.rl_layout));
        adsBanner.loadBannerAd();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Screen width in pixels minus what DimensionUtil.dpToPx returns for 10; if that is 30 on
        // a 1080-pixel-wide display, imageWidth is 1050, and the adapter receives it when built.
        imageWidth = width - DimensionUtil.dpToPx(this, 10);
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Find the recycler view
        recyclerView = findViewById(R.id.rvPosters);
        // Must come after recyclerView is found, since onPostExecute sets the layout manager and
        // adapter on it.
        loadImages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing while no adapter exists, so the task calls it right after setting the adapter.
     */
    public final void attachAdListener() {
        if (adapter != null) {
            adapter.setListener(new app.ui.listeners.SaveImagesCallbackListener(this));
        }
    }

    /**
     * Runs on the background thread of LoadImagesTask.
     */
    public void scanImages() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String[] projection_10_above = {
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DATE_TAKEN,
                    MediaStore.Images.ImageColumns.TITLE,
                    MediaStore.Images.ImageColumns.MIME_TYPE,
                    MediaStore.Images.ImageColumns.RELATIVE_PATH};
            String selection_path = "relative_path like ? ";
            // The LIKE pattern matches any relative path containing DCIM/FestivalPost, so folders
            // below it match too.
            String[] selectionArgs_path = new String[]{"%" + "DCIM/FestivalPost" + "%"};
            // Newest first, as below API 29.
            String sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";
            // If the resolver returns a null cursor, moveToFirst throws NullPointerException,
            // which doInBackground catches, leaving imageUris as it was.
            Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection_10_above, selection_path, selectionArgs_path, sortOrder);
            if (query.moveToFirst()) {
                int columnIndex = query.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
                do {
                    if (imageUris == null) {
                        imageUris = new ArrayList<Uri>();
                    }
                    // Each content URI is the external images URI with the row's _ID appended, so
                    // an ID of 42 gives that base URI followed by /42.
                    Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, query.getString(columnIndex));
                    imageUris.add(imageUri);
                } while (query.moveToNext());
                // Only set when at least one row was read; an empty result leaves imageCount and
                // imageUris unchanged.
                imageCount = imageUris.size();
            }
            query.close();
        } else {
            File mediaStorage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/FestivalPost");
            if (mediaStorage.isDirectory()) {
                // listFiles returns every entry in the folder, not only images, and returns null
                // on an I/O error, in which case images.length throws and doInBackground catches
                // it.
                images = mediaStorage.listFiles();
                imageCount = images.length;
                Arrays.sort(images, SaveImagesListActivity::compareByLastModified);
            }
        }
    }

    /**
     * Public entry for share requests; it forwards all four arguments to openShareScreen
     * unchanged.
     */
    public void shareImage(ArrayList files, Integer position, String from, Context context) {
        openShareScreen(files, position, from, context);
    }

    /**
     * Load saved images in background task
     */
    public class LoadImagesTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // A NullPointerException from scanning is swallowed here, so onPostExecute still
                // runs with whatever lists were filled.
                scanImages();
            } catch (NullPointerException e) {
            }
            return "yes";
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // A fresh two-column vertical staggered grid is installed on every run, before the
                // empty-list checks, so it is set even when no adapter follows.
                StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                getRecyclerView(SaveImagesListActivity.this).setLayoutManager(mStaggeredGridLayoutManager);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // When no scan has found an image, imageUris is null, so this size call throws
                    // NullPointerException, which the catch below prints; either way no adapter is
                    // set.
                    if (getImageUris(SaveImagesListActivity.this).size() <= 0)
                        return;
                    // The adapter gets both lists; on this branch images is null and imageUris
                    // holds the entries.
                    setAdapter(SaveImagesListActivity.this, new SavedPostAdapter(SaveImagesListActivity.this, images, getImageUris(SaveImagesListActivity.this), getImageWidth(SaveImagesListActivity.this)));
                    getRecyclerView(SaveImagesListActivity.this).setAdapter(getAdapter(SaveImagesListActivity.this));
                    attachAdListenerFor(SaveImagesListActivity.this);
                } else {
                    // Below API 29, a missing directory or a failed listing leaves images null and
                    // the grid empty.
                    if (images == null) {
                        return;
                    }
                    setAdapter(SaveImagesListActivity.this, new SavedPostAdapter(SaveImagesListActivity.this, images, getImageUris(SaveImagesListActivity.this), getImageWidth(SaveImagesListActivity.this)));
                    getRecyclerView(SaveImagesListActivity.this).setAdapter(getAdapter(SaveImagesListActivity.this));
                    attachAdListenerFor(SaveImagesListActivity.this);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
