/*
 * Shows the posters passed in the "data" intent extra in a two-column grid, with an "Ads" string
 * at every seventh position, and pages through them as the user scrolls. onCreate copies the
 * posters into items, computeAdPositions inserts the placeholders, and the mixed list goes to
 * PageProvider, whose first page builds the PosterGridAdapter. When EndlessScrollListener asks for
 * more, loadNextPage shows a progress row, appends the provider's next page three seconds later
 * and resets the listener. The purchase-dialog callbacks and onResume refresh the adapter when the
 * shared AdConfig.getAppData reports isactive "3".
 */
package com.obdanix.bestwishes.festivalpost.festival;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.core.common.callbacks.LoadMoreCallback;
import app.festival.adapter.PosterGridAdapter;
import com.app.core.common.utils.EndlessScrollListener;
import com.app.core.common.utils.GridSpacingItemDecoration;

import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.appmanage.AdConfig;
import com.obdanix.bestwishes.festivalpost.appmanage.model.AppData;
import com.obdanix.bestwishes.festivalpost.billing.InAppScreenFragmentDialog;
import com.obdanix.bestwishes.festivalpost.festival.model.Poster;
import com.obdanix.bestwishes.festivalpost.festival.model.PageProvider;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class SinagleCatActivity extends AppCompatActivity implements InAppScreenFragmentDialog.InAppScreenFragmentDialogListner {

    /**
     * Replaced in onCreate by the intent's parcelable list; items holds the same posters plus
     * "Ads" strings, which is why it is typed Object.
     */
    public ArrayList<Poster> posters = new ArrayList<>();
    public ArrayList<Object> items = new ArrayList<>();
    public PageProvider dataProvider;
    public EndlessScrollListener endlessScrollListener;
    public GridLayoutManager gridLayoutManager;
    public RecyclerView recyclerView;
    public PosterGridAdapter posterAdapter;
    public RelativeLayout backButton;
    /**
     * posterCount is the number of entries before ads are inserted and adCount is posterCount / 6;
     * together they bound the insertAds loop.
     */
    public int posterCount = 0;
    public int adCount;

    /**
     * Static bridges used by the anonymous callbacks below.
     */
    public static void loadNextPage(SinagleCatActivity activity) {
        activity.loadNextPage();
    }

    public static EndlessScrollListener getEndlessScrollListener(SinagleCatActivity activity) {
        return activity.endlessScrollListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sinagle_cat);
        posters = getIntent().getParcelableArrayListExtra("data");
        recyclerView = findViewById(R.id.recyclerView);
        if (posters.size() > 0) {
            items.addAll(posters);
        }
        dataProvider = new PageProvider();
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setHasFixedSize(true);
        // Ads are inserted before setPosterList, so the pages served by the provider already
        // contain the placeholders.
        computeAdPositions();
        dataProvider.setPosterList(items);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 1 takes one of the two columns; any other type from the adapter spans
                // the full row. The lookup reads posterAdapter, which is assigned further down in
                // onCreate, before the grid lays out any rows.
                return (posterAdapter.getItemViewType(position) == 1) ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 5, true));
        endlessScrollListener = new EndlessScrollListener(gridLayoutManager);
        endlessScrollListener.setLoadMoreCallback(new LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                // The next page is loaded through loadNextPage when the scroll listener asks for more.
                loadNextPage(SinagleCatActivity.this);
            }
        });
        recyclerView.addOnScrollListener(endlessScrollListener);
        recyclerView.setLayoutManager(gridLayoutManager);
        if (items != null && recyclerView != null) {
            // The adapter starts with only the first page; later pages arrive through
            // loadNextPage.
            posterAdapter = new PosterGridAdapter(dataProvider.getFirstPage(), this);
            recyclerView.setAdapter(posterAdapter);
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
    public void onProgressCancelled() {
        dismissPurchaseDialog();
    }

    @Override
    public void onProgressPurchaseSuceess() {
        dismissPurchaseDialog();
        // The shared app data is changed in place, so any code reading AdConfig.getAppData
        // afterwards sees "3".
        if (AdConfig.getAppData != null)
            AdConfig.getAppData.setIsactive("3");
        posterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume while isactive is "3", so rows rebind with the current
        // AdConfig state whenever this screen returns.
        if (AdConfig.getAppData != null && AdConfig.getAppData.getIsactive().equals("3")) {
            posterAdapter.notifyDataSetChanged();
        }
    }

    public final void loadNextPage() {
        // Each call adds a progress row and, 3000 ms later on the main thread, swaps it for the
        // next page; reset lets the scroll listener fire again for the page after that.
        posterAdapter.addProgress();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                posterAdapter.removeProgress();
                posterAdapter.addItems(dataProvider.getNextPage());
                getEndlessScrollListener(SinagleCatActivity.this).reset();
            }
        }, 3000);
    }

    public void dismissPurchaseDialog() {
        // Skipped while finishing; the dialog is found by the "INAPP_DIALOG" tag that
        // showPurchaseDialog uses, and nothing happens if it is not attached.
        if (isFinishing())
            return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null)
            return;
        InAppScreenFragmentDialog d = (InAppScreenFragmentDialog) fragmentManager.findFragmentByTag("INAPP_DIALOG");
        if (d != null)
            getSupportFragmentManager().beginTransaction().remove(d).commit();
    }

    // Inserts an "Ads" placeholder at every seventh position
    public final void insertAds() {
        // index is always i + 1, so "Ads" goes in at positions 6, 13, 20 and so on. With 14
        // posters, adCount is 2 and the loop runs i from 0 to 15: it inserts at 6, shifting the
        // posters right, then at 13, leaving six posters between placeholders. With 6 posters,
        // adCount is 1 and the insert at 6 appends at the end; with 5, adCount is 0 and nothing is
        // inserted.
        int index = 1;
        for (int i = 0; i < posterCount + adCount; i++) {
            if (index % 7 == 0) {
                try {
                    items.add(i, "Ads");
                } catch (IndexOutOfBoundsException e) {
                    items.add(i, "Ads");
                    e.printStackTrace();
                }
            }
            index++;
        }
    }

    public final void computeAdPositions() {
        posterCount = 0;
        posterCount = items.size();
        // Integer division, so adCount only widens the loop bound enough to reach the later
        // insertion points.
        adCount = posterCount / 6;
        insertAds();
    }

    public void showPurchaseDialog() {
        // Added under the tag that dismissPurchaseDialog looks up.
        InAppScreenFragmentDialog d = InAppScreenFragmentDialog.getInstance();
        getSupportFragmentManager().beginTransaction().add(d, "INAPP_DIALOG").commit();
    }
}
