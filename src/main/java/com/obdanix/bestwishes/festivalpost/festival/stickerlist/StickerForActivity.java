/*
 * Lets the user pick a sticker from a category-grouped list loaded through a view model, or supply
 * their own image from the gallery or camera, and returns the choice to the caller as a "sticker"
 * extra with RESULT_OK. onCreate builds the view model, and each list emission rebuilds the
 * category list and shows the first category's stickers. Stickers are paged into a two-column grid
 * from a reversed copy of a category's list, with one-second delayed loads driven by an
 * EndlessScrollListener. Gallery and camera images go through uCrop first, and the cropped file's
 * path becomes the result. Banner and full-screen ads load on create, and a purchase callback
 * hides the banner and rebinds the grid.
 */
package com.obdanix.bestwishes.festivalpost.festival.stickerlist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.client.core.base.repository.FestivalRepository;
import app.festival.sticker.EndlessScrollListener;
import app.festival.sticker.StickerAdapter;
import app.festival.sticker.StickerCategoryAdapter;
import app.festival.viewmodel.StickerListViewModel;
import app.festival.viewmodel.StickerListViewModelFactory;
import com.yalantis.ucrop.UCrop;

import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.appmanage.AdConfig;
import com.obdanix.bestwishes.festivalpost.appmanage.ads.AdsBanner;
import com.obdanix.bestwishes.festivalpost.appmanage.ads.AdsFullScreen;
import com.obdanix.bestwishes.festivalpost.billing.InAppScreenFragmentDialog;
import com.obdanix.bestwishes.festivalpost.festival.model.StickerCategory;
import com.obdanix.bestwishes.festivalpost.festival.model.StickerItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class StickerForActivity extends AppCompatActivity implements View.OnClickListener, InAppScreenFragmentDialog.InAppScreenFragmentDialogListner {

    /**
     * Four toolbar buttons, each given this activity as its click listener in initView.
     */
    public RelativeLayout btnBack,
            btnColorPicker,
            btnTakePicture,
            btnGalleryPicker;

    public StickerListViewModel viewModel;

    public StickerCategoryAdapter categoryAdapter;

    public StickerAdapter imageAdapter;

    public RecyclerView categoryRecycler;
    public RecyclerView imageRecycler;

    public ProgressBar progressBar;

    public LinearLayoutManager gridLayoutManager;

    /**
     * Replaced wholesale by each sticker-list emission in observeViewModel.
     */
    public ArrayList<StickerCategory> categories = new ArrayList<>();

    /**
     * Reversed copy of the selected category's stickers that getStickerPage slices pages from.
     */
    public ArrayList<StickerItem> stickerList = new ArrayList<>();
    /**
     * Paging state read by the scroll listener; setupStickerList resets all of it for each
     * category shown.
     */
    public boolean isLoadingMore = false;
    public boolean isLastPage = false;
    public int totalPages = 3;
    public int pageSize = 20;
    public int currentPage = 0;

    /**
     * Either a string passed to selectSticker or the path of a cropped image; finishWithResult
     * returns it under "sticker".
     */
    public String selectedSticker = "";

    public FrameLayout adLayout;
    public RelativeLayout bannerLayout;
    /**
     * Checked in onBackPressed, which hides its layout instead of leaving while it is visible.
     */
    public AdsFullScreen fullScreenAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_for);
        // The repository gets the base URL, the cache directory and a size of 10 * 1024 * 1024 =
        // 10,485,760 bytes.
        viewModel = new ViewModelProvider(this,
                new StickerListViewModelFactory(this, new io.reactivex.disposables.CompositeDisposable(), new FestivalRepository(FestApp.baseUrl, getApplication().getCacheDir(), 10 * 1024 * 1024L))).get(StickerListViewModel.class);

        // Views are bound before the view model is observed, and the search bar is bound while
        // categoryAdapter may still be null, which its listener checks for.
        initView();
        observeViewModel();
        bindSearchBar();

        adLayout = findViewById ( R.id.frameLayoutCustomAd );
        fullScreenAd = new AdsFullScreen ( StickerForActivity.this, adLayout );
        fullScreenAd.setIsResult (true);
        fullScreenAd.loadFullAd ();

        // bannerLayout is kept as a field so onProgressPurchaseSuceess can hide it later.
        bannerLayout = findViewById(R.id.rl_layout);
        RelativeLayout mRootAdsBanner = findViewById ( R.id.rl_ad );
        AdsBanner ad = new AdsBanner (StickerForActivity.this,mRootAdsBanner,bannerLayout);
        ad.loadBannerAd ();
    }

    /**
     * Does nothing while the activity is finishing; otherwise removes the dialog found under the
     * same tag showInAppDialog adds it with.
     */
    public void hideInAppDialog() {
        if (isFinishing()) {
            return;
        }
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        if (fm == null) return;

        InAppScreenFragmentDialog dialogFrag = (InAppScreenFragmentDialog) fm.findFragmentByTag("INAPP_DIALOG");
        if (dialogFrag != null) {
            getSupportFragmentManager().beginTransaction().remove(dialogFrag).commit();
        }
    }

    /**
     * The "INAPP_DIALOG" tag is what hideInAppDialog looks up, so both must stay equal.
     */
    public void showInAppDialog() {
        InAppScreenFragmentDialog dialogFrag = InAppScreenFragmentDialog.getInstance();
        getSupportFragmentManager().beginTransaction().add(dialogFrag, "INAPP_DIALOG").commit();
    }


    public void initView() {

        btnBack = findViewById(R.id.btn_back);
        btnColorPicker = findViewById(R.id.btnColorPicker);
        btnGalleryPicker = findViewById(R.id.btnGalleryPicker);
        btnTakePicture = findViewById(R.id.btnTakePicture);

        btnBack.setOnClickListener(this);
        btnColorPicker.setOnClickListener(this);
        btnGalleryPicker.setOnClickListener(this);
        btnTakePicture.setOnClickListener(this);

    }

    /**
     * Picking a sticker ends the activity at once with that string as the result.
     */
    public void selectSticker(String str) {
        selectedSticker = str;
        finishWithResult();
    }

    /**
     * The result Intent is always set with RESULT_OK before finish, even when no extra is added.
     */
    public void finishWithResult() {
        Intent returnIntent = new Intent();
        if (selectedSticker != null) {
            returnIntent.putExtra("sticker", selectedSticker);
        }
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Called on every list emission, so each emission builds a new category adapter; a
     * LinearLayoutManager lays the categories out vertically by default.
     */
    public final void setupCategoryRecycler(ArrayList<StickerCategory> categories) {

        categoryRecycler = findViewById(R.id.rvCategoryName);

        categoryAdapter = new StickerCategoryAdapter(this, categories);

        RecyclerView.LayoutManager gridLayoutManager = new LinearLayoutManager(getApplicationContext());
        categoryRecycler.setLayoutManager(gridLayoutManager);
        categoryRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        categoryRecycler.setAdapter(categoryAdapter);
    }

    public final void observeViewModel() {
        // Loading starts before the observers attach; LiveData still hands the latest value to an
        // observer when it starts observing.
        viewModel.loadStickerList();

        viewModel.getStickerList().observe(this, response -> {
            categories = response.getData();

            setupCategoryRecycler(categories);

            // Expects at least one category, since the first one's stickers are shown on arrival.
            setupStickerList(categories.get(0).getStickerList());
        });

        viewModel.getErrorMessage().observe(this, errorMessage -> {
            // On a load error the spinner is hidden and a short toast shown; nothing retries.
            findViewById(R.id.main_progress).setVisibility(View.GONE);
            Toast.makeText(this, R.string.err_load, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9072 is the request code sent by selectImage; a null data Intent throws inside the try
        // and is only logged.
        if (resultCode == RESULT_OK && requestCode == 9072) {
            try {
                // The millisecond timestamp keeps each crop destination in the cache directory
                // distinct.
                String fileName = "SampleCropImage" + System.currentTimeMillis() + ".png";

                Uri fromUri = data.getData();
                Uri toUri;
                // On Android 10 (Q) and later the destination Uri is passed through
                // MediaStore.setRequireOriginal; older versions use the plain file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    toUri = MediaStore.setRequireOriginal(Uri.fromFile(new File(getCacheDir(), fileName)));
                } else {
                    toUri = Uri.fromFile(new File(getCacheDir(), fileName));
                }
                UCrop.Options options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                options.setFreeStyleCropEnabled(true);
                // uCrop returns with UCrop.REQUEST_CROP, which is handled further down in this
                // same method.
                UCrop.of(fromUri, toUri).withOptions(options).start(this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 9062 is the camera request from openCamera; the source is tempPhotoFile, so openCamera
        // must have set it before this result arrives.
        if (resultCode == RESULT_OK && requestCode == 9062) {
            try {
                String fileName = "SampleCropImage" + System.currentTimeMillis() + ".png";

                Uri toUri;
                toUri = Uri.fromFile(new File(getCacheDir(), fileName));

                UCrop.Options options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                options.setFreeStyleCropEnabled(true);
                UCrop.of(FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", tempPhotoFile), toUri).withOptions(options).start(this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Crop results go to handleCropResult; a crop error is checked for any request code.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            handleCropResult(data);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(this, "" + UCrop.getError(data), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The crop output Uri's path, a PNG in the cache directory, becomes the returned sticker.
     */
    public final void handleCropResult(Intent result) {
        selectedSticker = UCrop.getOutput(result).getPath();
        finishWithResult();
    }

    /**
     * While the full-screen ad layout is visible, back hides it and calls openNextActivity on the
     * ad instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        if (fullScreenAd != null && adLayout != null && adLayout.getVisibility () == View.VISIBLE) {
            adLayout.setVisibility ( View.GONE );
            fullScreenAd.openNextActivity ();
        } else
            super.onBackPressed();
    }

    /**
     * Back reuses onBackPressed, so the ad check applies to the toolbar button too.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed ();
                break;
            case R.id.btnGalleryPicker:
                selectImage();
                break;
            case R.id.btnTakePicture:
                openCamera();
                break;
        }
    }

    /**
     * The system chooser lets the user pick any image type; the result returns under code 9072.
     */
    public final void selectImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 9072);

    }

    /**
     * Set by openCamera and read when the camera result arrives under 9062.
     */
    public File tempPhotoFile;

    /**
     * Does nothing when no app can handle ACTION_IMAGE_CAPTURE; any failure creating the file or
     * URI shows the camera error toast.
     */
    public final void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                long timeStamp;
                timeStamp = System.currentTimeMillis();
                @SuppressLint("SimpleDateFormat") String timeStampStr = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(timeStamp));
                String imageFileName = "JPEG_" + timeStampStr + "_";
                File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // createTempFile creates an empty file whose unique name is the prefix, generated
                // characters and ".jpg", inside the app's external pictures directory.
                photoFile = File.createTempFile(
                        imageFileName,  /* prefix */
                        ".jpg",         /* suffix */
                        storageDir      /* directory */
                );
                tempPhotoFile = photoFile;

                if (photoFile != null) {
                    // The camera writes into this file through a content Uri from the app's
                    // ".fileprovider" authority.
                    Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, 9062);
                }
            } catch (Exception ex) {
                Toast.makeText(this, R.string.err_camera, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * setIconified(false) expands the field, and clearFocus right after keeps it from taking focus
     * on open.
     */
    public final void bindSearchBar() {
        SearchView searchView = findViewById(R.id.search_bar);
        searchView.setIconified(false);
        searchView.setQueryHint("Mod by: Alex \ud83d\ude0e\ud83d\ude0e\ud83d\ude0e\ud83d\ude0e");
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Filter the category list by the query
                if (categoryAdapter != null)
                    categoryAdapter.getFilter().filter(newText);
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override

            public boolean onQueryTextSubmit(String query) {
                // Filter the category list by the query
                if (categoryAdapter != null)
                    categoryAdapter.getFilter().filter(query);
                return false;
            }
        });
    }

    /**
     * Each call starts paging from scratch: counters reset and pageSize returns to 20.
     */
    public void setupStickerList(ArrayList<StickerItem> lst) {
        currentPage = 0;
        isLoadingMore = false;
        isLastPage = false;
        pageSize = 20;

        // Reverses a copy, so the category's own list keeps its order for the next pick.
        stickerList = new ArrayList<>(lst);
        Collections.reverse(stickerList);

        // Integer division, e.g. 45 stickers give totalPages 2 and 40 give 2; a list of 12 gives
        // pageSize 12 and totalPages 1.
        totalPages = stickerList.size() / pageSize;
        // Under 20 stickers, pageSize shrinks to the list size until the next call.
        if (stickerList.size() < 20) {
            pageSize = stickerList.size();
            totalPages = 1;
        }

        imageRecycler = findViewById(R.id.rvImageList);
        progressBar = findViewById(R.id.main_progress);

        // A fresh adapter starts empty; the first page is added by appendStickerPage after the
        // one-second delay below.
        imageAdapter = new StickerAdapter(this);

        // Two columns; the field is declared as LinearLayoutManager, which GridLayoutManager
        // extends.
        gridLayoutManager = new GridLayoutManager ( StickerForActivity.this, 2 );
        imageRecycler.setLayoutManager(gridLayoutManager);
        imageRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        imageRecycler.setAdapter(imageAdapter);

        imageRecycler.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {

            @Override
            public int getTotalPageCount() {
                return totalPages;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoadingMore;
            }

            @Override
            public void loadMore() {
                // Setting isLoadingMore first makes isLoading true so the listener does not
                // request another page before reloadStickerPage clears it.
                isLoadingMore = true;
                currentPage += 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadStickerPage();
                    }
                }, 1000);
            }
        });

        // The first page is posted one second later on this thread's Handler, and
        // appendStickerPage hides the spinner then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appendStickerPage();
            }
        }, 1000);
    }

    /**
     * Uses the adapter's item count as the offset, which is 0 on the first call since the adapter
     * is new.
     */
    public final void appendStickerPage() {
        ArrayList<StickerItem> lst = getStickerPage(imageAdapter.getItemCount());
        progressBar.setVisibility(View.GONE);
        imageAdapter.addItems(lst);

        // currentPage is 0 here, so a progress row is shown whenever totalPages is 0 or more, e.g.
        // for 45 stickers items 0 to 19 are added and the row appears.
        if (currentPage <= totalPages) {
            imageAdapter.showProgress();
        } else {
            isLastPage = true;
        }
    }

    /**
     * For 45 stickers, the call with currentPage 1 adds items 20 to 39 and shows the row again;
     * the call with currentPage 2 adds 40 to 44 and sets isLastPage.
     */
    public final void reloadStickerPage() {
        // The last row is the progress row, not a sticker.
        ArrayList<StickerItem> lst = getStickerPage(imageAdapter.getItemCount() - 1);
        imageAdapter.hideProgress();
        isLoadingMore = false;
        imageAdapter.addItems(lst);

        // Equality with totalPages ends paging, e.g. 12 stickers: the load with currentPage 1
        // finds no items at offset 12 and marks the last page.
        if (currentPage != totalPages) {
            imageAdapter.showProgress();
        } else {
            isLastPage = true;
        }
    }

    // Builds the next page of stickers from the given offset, the number of stickers shown.
    public ArrayList<StickerItem> getStickerPage(int itemCount) {
        ArrayList<StickerItem> lst = new ArrayList<>();
        // Indices past the end are skipped, so the final page can be shorter than pageSize and an
        // empty list yields an empty page.
        for (int i = 0; i < pageSize; i++) {
            if (itemCount + i < stickerList.size()) {
                lst.add(stickerList.get(itemCount + i));
            }
        }
        return lst;
    }

    @Override
    public void onProgressCancelled() {
        hideInAppDialog();
    }

    /**
     * After a purchase the dialog closes, the banner is hidden, the shared app data is set to "3"
     * when present, and the sticker grid rebinds all its items.
     */
    @Override
    public void onProgressPurchaseSuceess() {
        hideInAppDialog();
        bannerLayout.setVisibility(View.GONE);
        if (AdConfig.getAppData != null) {
            AdConfig.getAppData.setIsactive("3");
        }
        imageAdapter.notifyDataSetChanged();
    }
}
