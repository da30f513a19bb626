/*
 * Loads a list of days through DaysListViewModel and shows it in a vertical list, and opens
 * SinagleCatActivity with a category's posters when one is requested. observeData starts the days
 * request and registers the observers. The days observer builds the adapter and hides the loading
 * overlay, and the single-category observer starts the next screen only for a non-empty result.
 * loadWithLoading shows the overlay and calls requestPage, whose result comes back through that
 * observer rather than as a return value.
 */
package com.obdanix.bestwishes.festivalpost.festival;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.client.core.base.repository.FestivalRepository;
import app.festival.adapter.DaysMainAdapter;
import app.festival.viewmodel.DaysListViewModel;
import app.festival.viewmodel.DaysListViewModelFactory;

import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.appmanage.AdConfig;
import com.obdanix.bestwishes.festivalpost.appmanage.ads.AdsBanner;
import com.obdanix.bestwishes.festivalpost.festival.model.Poster;

import java.util.ArrayList;

public class DayWisePostListActivity extends AppCompatActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public DaysListViewModel viewModel;
    public DaysMainAdapter adapter;
    public RelativeLayout loadingLayout;
    public ArrayList<Poster> posters = new ArrayList<>();
    public RelativeLayout backButton;

    public RelativeLayout adLayout;

    @Override
    public void onClick(View v) {
            switch (v.getId()) {
            }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_days_post_list);

        int type = getIntent().getIntExtra("type", 2);

        // ViewModelProvider uses the factory and the repository only when no DaysListViewModel
        // exists yet for this activity; otherwise it returns the existing one. The repository's
        // cache lives in the app cache directory and is sized 10 * 1024 * 1024 = 10,485,760 bytes.
        viewModel = new ViewModelProvider(this, new DaysListViewModelFactory(this, new io.reactivex.disposables.CompositeDisposable(), new FestivalRepository(FestApp.baseUrl, getApplication().getCacheDir(), 10 * 1024 * 1024L)))
                .get(DaysListViewModel.class);
        // observeData runs before bindViews. This works because LiveData delivers to this activity
        // only once it has started, after onCreate has looked up the views.
        observeData();
        bindViews();

        adLayout = findViewById(R.id.rl_layout);
        RelativeLayout adContainer = findViewById(R.id.rl_ad);
        new AdsBanner(DayWisePostListActivity.this, adContainer, adLayout).loadBannerAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // FestivelPostListActivity sets isactive to "3" after a purchase. Checking on every resume
        // also hides this banner when the user returns here.
        if (AdConfig.getAppData != null && AdConfig.getAppData.getIsactive().equals("3")) {
            adLayout.setVisibility(View.GONE);
        }
    }

    public final void requestPage(int categoryId) {

        viewModel.loadSingleCat(categoryId);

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
     * loadingLayout is hidden again when the result or an error comes back.
     */
    public void loadWithLoading(int categoryId) {
        loadingLayout.setVisibility(View.VISIBLE);
        requestPage(categoryId);

    }

    public final void observeData() {
        viewModel.loadDaysList();
        // Every emission builds a new layout manager and adapter from response.getData().
        viewModel.getDaysList().observe(this, response -> {

            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new DaysMainAdapter(this, response.getData());
            recyclerView.setAdapter(adapter);
            loadingLayout.setVisibility(View.GONE);
        });

        viewModel.getErrorMessage().observe(this, message -> {
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(this, R.string.err_load, Toast.LENGTH_SHORT).show();
        });

        viewModel.getSingleCat().observe(this, singleCat -> {

            // The field is replaced by the latest result, and its list is what gets passed on
            // under "data".
            posters = singleCat.getData();
            loadingLayout.setVisibility(View.GONE);

            // An empty result opens nothing.
            if (posters.size() > 0) {

                Intent intent = new Intent(DayWisePostListActivity.this, SinagleCatActivity.class);
                intent.putParcelableArrayListExtra("data", posters);
                startActivity(intent);

            }
        });
        viewModel.getErrorMessage().observe(this, message -> {

        });
    }
}
