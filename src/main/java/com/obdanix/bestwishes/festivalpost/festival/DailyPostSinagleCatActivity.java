/*
 * Shows a two-column grid of daily posts received through the intent, with an "Ads" placeholder
 * entry after every six posts, and lets the user preview one post and save it as a PNG before
 * sharing it. onCreate copies the posts into displayItems, inserts the placeholders, hands the
 * list to a PageProvider and gives DailyPostAdapter the first page. From then on the
 * EndlessScrollListener calls loadMore, which appends the next page after a delay. loadThumbnail
 * opens a preview overlay and fills the shared bitmap field through Glide, and saveAndShare writes
 * that bitmap to DCIM/FestivalPost and opens ShareActivity with the saved Uri. Back presses close
 * the preview first, then the ad frame, and only then leave the screen.
 */
package com.obdanix.bestwishes.festivalpost.festival;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.core.common.callbacks.LoadMoreCallback;
import app.festival.adapter.DailyPostAdapter;
import com.app.core.common.utils.GridSpacingItemDecoration;
import com.app.core.common.utils.EndlessScrollListener;

import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.appmanage.ads.AdsFullScreen;
import com.obdanix.bestwishes.festivalpost.appmanage.ads.AdsNative;
import com.obdanix.bestwishes.festivalpost.festival.model.DailyPostBackground;
import com.obdanix.bestwishes.festivalpost.festival.model.PageProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class DailyPostSinagleCatActivity extends AppCompatActivity {

    public ArrayList<DailyPostBackground> posts = new ArrayList<>();
    public DailyPostAdapter adapter;
    public ArrayList<Object> displayItems = new ArrayList<>();
    /**
     * computeAdPositions sets both: originalCount is the number of posts before placeholders go
     * in, and adCount is how many full groups of six they make.
     */
    public int originalCount = 0, adCount;
    public GridLayoutManager gridLayoutManager;
    public RecyclerView recyclerView;
    public EndlessScrollListener scrollListener;
    public RelativeLayout backButton;
    public PageProvider dataProvider;
    public TextView editText;
    /**
     * Holds the image most recently delivered to loadThumbnail, or null while one is loading;
     * saveAndShare compresses whatever is here.
     */
    public Bitmap bitmap;
    /**
     * Uri of the last saved image: a MediaStore content Uri on Android 10 and later, a file Uri
     * before that.
     */
    public Uri savedUri ;
    public ImageView thumbView;
    /**
     * savingLayout is the preview overlay and loadLayout its loading indicator. loadThumbnail
     * shows both, and only loadLayout is hidden once the image arrives.
     */
    public RelativeLayout savingLayout, loadLayout;

    /**
     * When both are non-null, saveAndShare hands its ShareActivity intent to fullScreenAd instead
     * of starting it, and onBackPressed treats a visible adFrameLayout as an open ad.
     */
    public AdsFullScreen fullScreenAd;
    public FrameLayout adFrameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sinagle_cat);


        // The posts arrive as a parcelable list under the "data" extra; this screen makes no
        // request of its own.
        posts=getIntent().getParcelableArrayListExtra("data");


        //Ad_Code
        adFrameLayout = findViewById(R.id.frameLayoutCustomAd);
        fullScreenAd = new AdsFullScreen(this, adFrameLayout);
        fullScreenAd.setIsResult(false);
        fullScreenAd.loadFullAd();

        FrameLayout adNativeFrameLayout = findViewById(R.id.fl_adplaceholder);
        new AdsNative(this, adNativeFrameLayout);

        loadLayout= findViewById(R.id.rl_load);
        savingLayout = findViewById(R.id.rl_loading_save);
        thumbView = findViewById(R.id.img_thumb);

        editText = findViewById(R.id.txt_edit);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndShare();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);


        if (posts.size() > 0) {
            displayItems.addAll(posts);
        }

        dataProvider = new PageProvider();
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setHasFixedSize(true);
        // Placeholders must be inserted before setPosterList, so the provider pages through the
        // list with the ads already in place.
        computeAdPositions();
        dataProvider.setPosterList(displayItems);
        // Items whose view type is not 1 take the full row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter field is read each time a span is requested, so this picks up the
                // adapter assigned further down. With 2 spans, a view type 1 item takes half a
                // row.
                return adapter.getItemViewType(position) != 1 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 5, true));

        scrollListener = new EndlessScrollListener(gridLayoutManager);
        // Each load-more signal from the listener runs loadMore, which resets the listener after
        // the page has been added.
        scrollListener.setLoadMoreCallback(new LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setLayoutManager(gridLayoutManager);
        if (displayItems != null && recyclerView != null) {
                // The adapter starts with only the provider's first page; later pages come through
                // loadMore.
                adapter = new DailyPostAdapter(dataProvider.getFirstPage(), this);
                recyclerView.setAdapter(adapter);
        }



        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open preview and stays on the screen. If no preview is open
        // but the ad frame is visible, it hides the frame and calls openNextActivity on the ad.
        if(savingLayout.getVisibility()== View.VISIBLE) {
            savingLayout.setVisibility(View.GONE);
        } else if (fullScreenAd != null && adFrameLayout != null && adFrameLayout.getVisibility() == View.VISIBLE) {
            adFrameLayout.setVisibility(View.GONE);
            fullScreenAd.openNextActivity();
        }else {
            super.onBackPressed();
        }
    }



    public final void loadMore() {
        // A loading row is shown at once. It is removed just before the next page is added, so it
        // never stays among the posts.
        adapter.showLoadingItem();
        // New items are applied only after a fixed 3000 ms delay. reset comes last, so the
        // listener is reset only once the new items are in place.
        new android.os.Handler().postDelayed(() -> {
            adapter.removeLoadingItem();
            adapter.addItems(dataProvider.getNextPage());
            scrollListener.reset();
        }, 3000);
    }

    // Inserts an "Ads" placeholder at every seventh position.
    public final void insertAdPlaceholders() {
        // j runs one ahead of i, so placeholders go in at indices 6, 13, 20 and so on, and each
        // insert shifts the later posts. This leaves six posts between ads. With 12 posts, adCount
        // is 2 and i runs to 13: "Ads" lands at 6, then at 13, the end of the now 13-item list,
        // giving 14 items.
        for (int i = 0, j = 1; i < originalCount + adCount; ++i, ++j) {
            if (j % 7 == 0) {
                try {
                    displayItems.add(i, "Ads");
                } catch (IndexOutOfBoundsException e) {
                    displayItems.add(i, "Ads");
                    e.printStackTrace();
                }
            }
        }
    }

    public final void computeAdPositions() {

        originalCount = 0;
        originalCount = displayItems.size();
        // Integer division: 5 posts give 0 ads and 13 posts give 2. The loop bound originalCount +
        // adCount covers the list as it grows.
        adCount = originalCount / 6;
        insertAdPlaceholders();
    }

    /**
     * Shows both overlays and clears the old image and bitmap so a previous thumbnail is neither
     * shown nor saved while the new one loads.
     */
    public void loadThumbnail(String thumbUrl) {
        savingLayout.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.VISIBLE);
        thumbView.setImageBitmap(null);
        bitmap = null;
        // Glide delivers the decoded bitmap on the main thread, so onResourceReady can update the
        // views directly.
        com.bumptech.glide.Glide.with(DailyPostSinagleCatActivity.this)
                .asBitmap()
                .load(thumbUrl)
                .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable drawable) {

                    }

                    @Override

                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        // saveAndShare writes this field. Saving before this callback has run finds
                        // it null and fails with a message.
                        bitmap = resource;

                        thumbView.setImageBitmap(bitmap);
                        loadLayout.setVisibility(View.GONE);
                    }

                });
    }


    /**
     * Writes the current bitmap as a PNG to the public DCIM/FestivalPost folder, records savedUri
     * and opens ShareActivity with it under the "uri" extra. Every path dismisses the progress
     * dialog, and every failure shows err_save.
     */
    public final void saveAndShare() {

        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.plzwait));
        // The dialog is not cancelable, so the user cannot dismiss it while the image is being
        // written.
        dialog.setCancelable(false);
        dialog.show();

        try {

            // The name is built from the current time in milliseconds, so saves made in different
            // milliseconds get different names.
            String filename = "Photo_" + System.currentTimeMillis() + ".png";

            // The preview overlay is hidden before writing, so it is gone whether or not the save
            // succeeds.
            savingLayout.setVisibility(View.GONE);
            // From Android 10 the image goes through MediaStore, which places it under the
            // relative path; earlier versions write the file directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {

                    ContentResolver resolver = getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + "FestivalPost");
                    // insert creates the gallery entry and returns the Uri that the PNG is then
                    // streamed into.
                    Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                    // try-with-resources closes the stream even when compress or flush throws.
                    try (OutputStream fos = resolver.openOutputStream(imageUri)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    }
                    savedUri = imageUri;

                    Intent intent = new Intent(DailyPostSinagleCatActivity.this, ShareActivity.class);
                    intent.putExtra("uri", savedUri);
                    // The dialog is closed before the ad or the next screen appears.
                    dialog.dismiss();
                    if (fullScreenAd != null && adFrameLayout != null) {
                        fullScreenAd.showFullAd(intent);
                    } else {
                        startActivity(intent);
                    }


                } catch (IOException e) {
                    // This catch takes only IOException. Other exceptions, such as one from a null
                    // bitmap, fall through to the outer catch, which also dismisses the dialog and
                    // shows err_save.
                    e.printStackTrace();
                    dialog.dismiss();
                    Toast.makeText(this, R.string.err_save, Toast.LENGTH_SHORT).show();
                }

            } else {
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                // The target is DCIM/FestivalPost on shared storage, the same folder the
                // MediaStore branch uses.
                File imageFolder = new File(path.toString() + File.separator + "FestivalPost");

                if (!imageFolder.exists()) {
                    // mkdir creates only this last folder level, so it relies on DCIM already
                    // existing.
                    imageFolder.mkdir();
                }

                File file = new File(imageFolder, filename);
                try {
                    try (FileOutputStream output = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                        output.flush();
                    }
                    savedUri = Uri.fromFile(file);
                    // The scan targets the new file, and handleScanResult ignores the result.
                    MediaScannerConnection.scanFile(DailyPostSinagleCatActivity.this, new String[]{file.toString()}, null, DailyPostSinagleCatActivity::handleScanResult);
                    // The broadcast carries a FileProvider content Uri whose authority is the
                    // package name plus ".fileprovider". If getUriForFile rejects the path, the
                    // catch below reports a failure even though the file has already been written.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProvider.getUriForFile(DailyPostSinagleCatActivity.this, getApplicationContext().getPackageName()
                            + ".fileprovider", file)));
                    Intent intent = new Intent(DailyPostSinagleCatActivity.this, ShareActivity.class);
                    intent.putExtra("uri", savedUri);

                    dialog.dismiss();
                    if (fullScreenAd != null && adFrameLayout != null) {
                        fullScreenAd.showFullAd(intent);
                    } else {
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    // Any exception from the write, the scan, the broadcast or the ad call lands
                    // here.
                    e.printStackTrace();
                    dialog.dismiss();
                    Toast.makeText(this, R.string.err_save, Toast.LENGTH_SHORT).show();
                }
            }


        } catch (Exception error) {
            try {
                error.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This handler is reached for any exception the inner handlers let through, so the
            // dialog is still closed and the error shown.
            dialog.dismiss();
            Toast.makeText(this, R.string.err_save, Toast.LENGTH_SHORT).show();
        }

    }



    // Nothing to do once the media scan finishes.
    public static void handleScanResult(final String srcPath, final Uri dstUri) {
    }

}
