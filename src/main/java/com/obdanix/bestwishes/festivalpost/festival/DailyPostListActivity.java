/*
 * Shows a list of daily post categories loaded through a view model, with a search box that
 * filters it, and loads banner, native and full-screen ads. A tapped image can be shown in an
 * overlay with showThumbnail, which loads it with Glide into the shared bitmap field. saveImage
 * then writes that bitmap as a PNG and passes its Uri to ShareActivity. The bitmap field links the
 * two: saveImage reads whatever showThumbnail last stored, which is null while an image is still
 * loading. The adapter field stays null until the first data arrives, and search input is ignored
 * until then.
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
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.festival.adapter.CategoryListAdapter;
import app.client.core.base.repository.FestivalRepository;
import app.festival.viewmodel.DailyPostViewModel;
import app.festival.viewmodel.DailyPostViewModelFactory;

import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.appmanage.ads.AdsBanner;
import com.obdanix.bestwishes.festivalpost.appmanage.ads.AdsFullScreen;
import com.obdanix.bestwishes.festivalpost.appmanage.ads.AdsNative;
import com.obdanix.bestwishes.festivalpost.festival.model.DailyPostCategory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class DailyPostListActivity extends AppCompatActivity {

    public AdsFullScreen adsFullScreen;
    public FrameLayout frameLayout;
    public TextView txt_edit;
    public ImageView img_thumb;
    public RelativeLayout rl_load, rl_loading_save;
    public RelativeLayout rl_loading;
    public RelativeLayout img_back;
    public RecyclerView recyclerView;
    public DailyPostViewModel viewModel;
    public CategoryListAdapter adapter;
    /**
     * Holds the image decoded by showThumbnail. It is reset to null at the start of each load and
     * read by saveImage.
     */
    public Bitmap bitmap;
    @Override
    public void onBackPressed() {
        if(rl_loading_save.getVisibility()==View.VISIBLE) {
            rl_loading_save.setVisibility(View.GONE);
        }else {
            if (adsFullScreen != null && frameLayout!=null && frameLayout.getVisibility()==View.VISIBLE) {
                frameLayout.setVisibility(View.GONE);
                adsFullScreen.openNextActivity();
            } else super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fest_post_list);
        // Defaults to 0 when the launching intent has no "type" extra.
        int type=getIntent().getIntExtra("type",0);
        initViewModel();
        // Observing before initViews works because LiveData only delivers once the activity is
        // started, after onCreate has assigned recyclerView and rl_loading.
        observeData(type);
        frameLayout= findViewById(R.id.frameLayoutCustomAd);
        adsFullScreen = new AdsFullScreen(DailyPostListActivity.this, frameLayout);
        adsFullScreen.setIsResult(false);
        adsFullScreen.loadFullAd();
        AdsBanner adsBanner = new AdsBanner(DailyPostListActivity.this, findViewById(R.id.rl_ad),
                findViewById(R.id.rl_layout));
        adsBanner.loadBannerAd();
        new AdsNative(DailyPostListActivity.this, findViewById(R.id.fl_adplaceholder));
        initViews();
    }

    private void initViewModel() {
        // The repository gets a 10 * 1024 * 1024 = 10,485,760 byte cache in the app cache
        // directory. ViewModelProvider returns the existing view model after a configuration
        // change, so the factory and its new CompositeDisposable are then not used.
        viewModel = new ViewModelProvider(this, new DailyPostViewModelFactory(this, new io.reactivex.disposables.CompositeDisposable(),new FestivalRepository(FestApp.baseUrl,getApplication().getCacheDir(), 10 * 1024 * 1024L))).get(DailyPostViewModel.class);

        }

    public void initViews() {
        rl_loading = findViewById(R.id.rl_loading);
        recyclerView = findViewById(R.id.recyclerView);
        img_back=findViewById(R.id.img_back);
        rl_load=findViewById(R.id.rl_load);
        rl_loading_save=findViewById(R.id.rl_loading_save);
        img_thumb=findViewById(R.id.img_thumb);
        txt_edit=findViewById(R.id.txt_edit);
        setupSearch();
        // Saving uses the bitmap currently held, so it should follow a finished showThumbnail
        // load.
        txt_edit.setOnClickListener(v -> saveImage());
        img_back.setOnClickListener(v -> finish());
    }

    public void showThumbnail(String url){
        rl_loading_save.setVisibility(View.VISIBLE);
        rl_load.setVisibility(View.VISIBLE);
        // Clearing the old image and bitmap first means a save tapped before the new load finishes
        // never writes the previous picture.
        img_thumb.setImageBitmap(null);
        bitmap = null;
        Glide.with(this)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                       // Stored on the activity so saveImage can read it later. The spinner is
                       // hidden only once the bitmap is in place.
                       DailyPostListActivity.this.bitmap =resource;
                       img_thumb.setImageBitmap(bitmap);
                       rl_load.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    /**
     * Set by saveImage: on Android 10 and above this is a MediaStore content Uri, below that a
     * file Uri.
     */
    public Uri savedUri;

    /**
     * Writes the current bitmap as a PNG under DCIM/FestivalPost, then opens ShareActivity with
     * the saved Uri. On any exception the dialog is dismissed, a message is shown and no screen
     * is started.
     */
    public final void saveImage() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {
            // The name comes from the current time in milliseconds, so a time of 123456 gives
            // Photo_123456.png.
            String fileName = "Photo_" + System.currentTimeMillis() + ".png";

            // The overlay is hidden before writing, so the list is visible again while the
            // progress dialog runs.
            rl_loading_save.setVisibility(View.GONE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Scoped Storage for Android 10+
                ContentResolver resolver = getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                // With RELATIVE_PATH set, MediaStore places the file in DCIM/FestivalPost and
                // creates that folder itself.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/FestivalPost");

                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // try-with-resources closes the stream before the Uri is handed on, so the
                // receiving screen sees a fully written file.
                try (OutputStream stream = resolver.openOutputStream(imageUri)) {
                    // Quality 100 is ignored for PNG, which is lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                }

                savedUri = imageUri;

            } else {
                // Legacy Storage for Android 9 and below
                String savedImagePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).toString() + File.separator + "FestivalPost";
                File dir = new File(savedImagePath);
                // mkdir creates only the last folder level, under the public DCIM directory.
                if (!dir.exists()) dir.mkdir();

                File file = new File(savedImagePath, fileName);
                try (FileOutputStream fOut = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                }

                savedUri = Uri.fromFile(file);

                // The scan registers the new file so gallery apps list it. Its completion callback
                // does nothing.
                MediaScannerConnection.scanFile(DailyPostListActivity.this, new String[]{file.getPath()}, null, (path, scannedUri) -> {});
                // The content Uri uses the authority formed from the package name plus
                // ".fileprovider".
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProvider.getUriForFile(DailyPostListActivity.this, getApplicationContext().getPackageName() + ".fileprovider", file)));
            }

            Intent intent = new Intent(DailyPostListActivity.this, ShareActivity.class);
            // Uri is Parcelable, so ShareActivity can read it back under the "uri" key.
            intent.putExtra("uri", savedUri);

            progressDialog.dismiss();
            // Both ad fields are assigned in onCreate, so from a tap the intent goes to
            // showFullAd.
            if (adsFullScreen != null && frameLayout != null) {
                adsFullScreen.showFullAd(intent);
            } else {
                startActivity(intent);
            }

        } catch (IOException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(this, R.string.err_save, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(this, R.string.err_save, Toast.LENGTH_SHORT).show();
        }
    }

    public final void setupSearch() {
        SearchView searchView = findViewById(R.id.search_bar);
        // Expanding the view and then clearing focus shows the text field without raising the
        // keyboard when the screen opens.
        searchView.setIconified(false);
        searchView.setQueryHint("Mod by: Jordan \uD83D\uDE0E\uD83D\uDE0E\uD83D\uDE0E\uD83D\uDE0E");
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Submit and each keystroke both filter the current adapter. Returning false leaves
            // the default handling to the SearchView.
            @Override public boolean onQueryTextSubmit(String query) {
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                }
                return false;
            }

            @Override public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });
    }


    /**
     * Each emission of the post list builds a new layout manager and adapter, replacing the old
     * ones. A new adapter starts unfiltered, and later searches filter it.
     */
    public final void observeData(int type) {
        // Starts the fetch. Results and failures arrive only through the two LiveData observers
        // below.
        viewModel.loadDailyPost();
        viewModel.getDailyPost().observe(this, response -> {
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(DailyPostListActivity.this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            ArrayList<DailyPostCategory> categories = new ArrayList<>(response.getData());
            // A copy is reversed, so rows appear in the opposite order from the response, also
            // when the retained view model hands the same response to a re-created screen.
            Collections.reverse(categories);
            // With response data [A, B, C], the rows show C, B, A. This adapter also supplies the
            // filter used by setupSearch.
            adapter = new CategoryListAdapter(this, categories);
            recyclerView.setAdapter(adapter);
            rl_loading.setVisibility(View.GONE);
        });
        // Any error only hides the spinner and shows a fixed toast. The error text itself is not
        // displayed, and the list keeps whatever it showed before.
        viewModel.getErrorMessage().observe(this, errorMessage -> {
            rl_loading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.err_load, Toast.LENGTH_SHORT).show();
        });
    }

    // Nothing to do once the media scan finishes.
    public static void handleResult(String path, Uri uri) {
    }
}
