/*
 * Lists categories of the type passed in the intent, filters them by the search text and opens
 * TemplateActivity for a chosen poster. onCreate sets the title from the type, builds
 * DataCategoryViewModel on a FestivalRepository and calls loadCategories, whose observer creates
 * CategoriesAdapter and hides the loading overlay. setupSearch forwards query changes and submits
 * to the adapter's filter. The screen also hosts the purchase dialog under the tag "INAPP_DIALOG":
 * showInAppDialog adds it, the listener callbacks remove it, and a successful purchase sets
 * AdConfig's isactive to "3", which hides the banner and refreshes the list.
 */
package com.obdanix.bestwishes.festivalpost.festival;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import app.client.core.base.repository.FestivalRepository;
import app.festival.adapter.CategoriesAdapter;
import app.festival.viewmodel.DataCategoryViewModel;
import app.festival.viewmodel.DataCategoryViewModelFactory;

import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.appmanage.AdConfig;
import com.obdanix.bestwishes.festivalpost.appmanage.ads.AdsBanner;
import com.obdanix.bestwishes.festivalpost.appmanage.ads.AdsFullScreen;
import com.obdanix.bestwishes.festivalpost.billing.InAppScreenFragmentDialog;

public class FestivelPostListActivity extends AppCompatActivity implements InAppScreenFragmentDialog.InAppScreenFragmentDialogListner {
    public RecyclerView recyclerView;
    public DataCategoryViewModel viewModel;
    public CategoriesAdapter adapter;
    public RelativeLayout loadingLayout;
    public TextView titleText;
    public RelativeLayout backButton;

    public AdsFullScreen fullScreenAd;
    public FrameLayout adFrameLayout;

    public RelativeLayout AdLayout;



    @Override
    public void onBackPressed() {
        // When the ad frame is visible, back closes it and calls openNextActivity instead of
        // leaving.
        if (fullScreenAd != null && adFrameLayout != null && adFrameLayout.getVisibility() == View.VISIBLE) {
            adFrameLayout.setVisibility(View.GONE);
            fullScreenAd.openNextActivity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fest_post_list);

        // Type 0 and type 1 both show "Festivel Post" and type 2 shows "Wishes Template"; any
        // other value keeps the layout's own title. The same type selects which categories load.
        int type = getIntent().getIntExtra("type", 0);
        titleText = findViewById(R.id.txt_title);
        switch (type) {
            case 0:
                titleText.setText("Festivel Post");
                break;
            case 1:
                titleText.setText("Festivel Post");
                break;
            case 2:
                titleText.setText("Wishes Template");
                break;

        }
        // The factory is used only when no DataCategoryViewModel exists yet for this activity.
        viewModel = new ViewModelProvider(this, new DataCategoryViewModelFactory(this, new io.reactivex.disposables.CompositeDisposable(), new FestivalRepository(FestApp.baseUrl, getApplication().getCacheDir(), 10 * 1024 * 1024L)))
                .get(DataCategoryViewModel.class);

        // loadCategories registers its observers before bindViews finds the views. LiveData holds
        // delivery until the activity has started, after onCreate.
        loadCategories(type);
        bindViews();
        setupSearch();


        // ads
        adFrameLayout = findViewById(R.id.frameLayoutCustomAd);
        fullScreenAd = new AdsFullScreen(this, adFrameLayout);
        fullScreenAd.setIsResult(false);
        fullScreenAd.loadFullAd();


        AdLayout = findViewById(R.id.rl_layout);
        RelativeLayout adContainer = findViewById(R.id.rl_ad);
        new AdsBanner(FestivelPostListActivity.this, adContainer, AdLayout).loadBannerAd();

    }

    /**
     * Both the cancel callback and the purchase-success callback remove the purchase dialog.
     */
    @Override
    public void onProgressCancelled() {
        dismissPurchaseDialog();
    }

    @Override
    public void onProgressPurchaseSuceess() {
        dismissPurchaseDialog();

        // Setting isactive to "3" also makes onResume here, and in other screens that check it,
        // hide the banner. notifyDataSetChanged() is called only on an adapter that exists.
        AdLayout.setVisibility(View.GONE);
        // If AdConfig.getAppData is null, only this screen's banner is hidden and nothing is
        // recorded for the onResume checks.
        if(AdConfig.getAppData != null){
            AdConfig.getAppData.setIsactive("3");
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (AdConfig.getAppData != null && AdConfig.getAppData.getIsactive().equals("3")) {
            AdLayout.setVisibility(View.GONE);
            // notifyDataSetChanged binds every row again after the status change.
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the fragment that showInAppDialog added, found by its "INAPP_DIALOG" tag. It does
     * nothing while the activity is finishing or when no such fragment is attached.
     */
    public void dismissPurchaseDialog() {

        if (isFinishing()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        InAppScreenFragmentDialog purchaseDailog = (InAppScreenFragmentDialog) fragmentManager.findFragmentByTag("INAPP_DIALOG");

        if (purchaseDailog != null) {


            getSupportFragmentManager().beginTransaction().remove(purchaseDailog).commit();
        }
    }


    public void bindViews() {
        loadingLayout = findViewById(R.id.rl_loading);
        recyclerView = findViewById(R.id.recyclerView);
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Passes the poster id under "id" and the thumbnail URL under "thumb". The intent goes to the
     * full-screen ad when both ad objects exist, and is started directly otherwise.
     */
    public void openTemplate(int posterId, String thumbUrl) {

        Intent intent = new Intent(FestivelPostListActivity.this, TemplateActivity.class);
        intent.putExtra("id", posterId);
        intent.putExtra("thumb", thumbUrl);



        if (fullScreenAd != null && adFrameLayout != null) {
            fullScreenAd.showFullAd(intent);
        } else {
            startActivity(intent);
        }

    }


    public final void setupSearch() {
        SearchView search = findViewById(R.id.search_bar);
        // setIconified(false) expands the search field, and clearFocus keeps it from taking focus
        // on arrival.
        search.setIconified(false);
        search.setQueryHint("Mod by: Jordan \uD83D\uDE0E\uD83D\uDE0E\uD83D\uDE0E\uD83D\uDE0E");
        search.clearFocus();
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Filtering is skipped until the categories have loaded and the adapter exists.
                // Returning false leaves SearchView's own handling in place.
                if (adapter != null)
                    adapter.getFilter().filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                if (adapter != null)
                    adapter.getFilter().filter(s);
                return false;
            }
        });


    }

    public final void loadCategories(int type) {
        viewModel.loadDataCategory(type);
        viewModel.getDataCategory().observe(this, dataCategory -> {
            // Each new category list gets a fresh layout manager and adapter, after which the
            // loading overlay is hidden.
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new CategoriesAdapter(this, dataCategory.getData());
            recyclerView.setAdapter(adapter);
            loadingLayout.setVisibility(View.GONE);
        });

        viewModel.getErrorMessage().observe(this, message -> {
            // An error also hides the overlay, then shows err_load.
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(this, R.string.err_load, Toast.LENGTH_SHORT).show();
        });
    }

    public void showInAppDialog(){
        InAppScreenFragmentDialog fragment = InAppScreenFragmentDialog.getInstance();
        // The tag must match the one dismissPurchaseDialog looks up, or the dialog cannot be
        // removed.
        getSupportFragmentManager().beginTransaction().add(fragment, "INAPP_DIALOG").commit();
    }

}
