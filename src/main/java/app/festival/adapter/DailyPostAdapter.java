/*
 * Backs a paged list of daily post backgrounds that can also hold a loading row and native ad
 * rows, all stored in one shared items list. Callers grow the list with addItems and wrap each
 * page load in showLoadingItem and removeLoadingItem, which add and remove a trailing null. Post
 * thumbnails load through Glide from the medium image path, and a tap hands the full image URL
 * back to the hosting DailyPostSinagleCatActivity. Ad rows build an AdsNative inside their
 * container on each bind.
 */
package app.festival.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.appmanage.ads.AdsNative;
import com.obdanix.bestwishes.festivalpost.festival.DailyPostSinagleCatActivity;
import com.obdanix.bestwishes.festivalpost.festival.model.DailyPostBackground;

import java.util.ArrayList;
import java.util.List;

/**
 * Mixes three row kinds in one list: a null entry is the loading row, an entry equal to "Ads" is a
 * native ad slot, and anything else must be a DailyPostBackground or binding throws
 * ClassCastException.
 */
public class DailyPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity ;
    /**
     * The caller's list, kept by reference; addItems and the loading-row methods change it in
     * place.
     */
    public ArrayList<Object> items ;
    public String tag= DailyPostAdapter.class.getSimpleName() ;




    public  DailyPostAdapter(ArrayList<Object>  items,  Activity activity){
        this.items = items ;
        this.activity= activity ;


    }

    /**
     * Appends after whatever entry is last, so the loading row should be removed first or it stays
     * in the middle of the list.
     */
    public void addItems(List<Object> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * new Handler() uses the calling thread's Looper, so the null is added on a later pass of that
     * loop rather than during this call; removeLoadingItem must not run before that pass.
     */
    public void showLoadingItem() {
        // A null entry is shown as the loading row
        new Handler().post(new Runnable() {
            public void run() {
                items.add(null);
                // The new row sits at the old size: with 10 items the null lands at index 10.
                notifyItemInserted(items.size() - 1);
            }
        });
    }

    public void removeLoadingItem() {
        // Assumes the last entry is the loading row; an empty list throws
        // IndexOutOfBoundsException here.
        this.items.remove(this.items.size() - 1);
        // After removal the size equals the removed index: 11 entries become 10, and index 10 is
        // reported.
        this.notifyItemRemoved(this.items.size());
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int index) {
        // Ids are just positions, so an item's id changes whenever entries before it are added or
        // removed.
        return index;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);

        // 0 = loading row, 1 = post, 2 = native ad
        if (item == null) {
            return 0;
        }
        else if (item.equals("Ads")) {
            // Chosen by String equality, so only an entry whose equals accepts "Ads" becomes an ad
            // row.
            return 2;
        }

        else {
            return 1;
        }



    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        if (viewType == 1) {
            final PostViewHolder postHolder = (PostViewHolder) holder;

            final DailyPostBackground post = (DailyPostBackground) items.get(position);

            // Shows the medium file under the thumbnail background path; the tap below passes the
            // full image under the temp background path instead.
            Glide.with(activity)
                    .load(FestApp.imageUrl+FestApp.thBackgroundUrl +post.getMedium())
                    .into(postHolder.image);



            // The pro badge is never shown for daily posts.
            postHolder.proIcon.setVisibility(View.GONE);

            // The click casts activity to DailyPostSinagleCatActivity, so hosting this adapter
            // anywhere else throws ClassCastException on tap.
            postHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((DailyPostSinagleCatActivity)activity).loadThumbnail(FestApp.imageUrl+FestApp.tempBackgroundUrl +post.getImage());
                }
            });

        } else if (viewType == 2) {
            AdViewHolder adHolder = (AdViewHolder) holder;

            if (items.get(position) == "Ads") {
                new AdsNative(activity, adHolder.adContainer);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_view, parent, false);
            return new ProgressViewHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_single_category, parent, false);
            return new PostViewHolder(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_ad_recyclerview, parent, false);
            return new AdViewHolder(v);
        }
        // getItemViewType only returns 0, 1 or 2, so this line is not reached for items in the
        // list.
        return null;

    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder{
        public ProgressViewHolder(View view) {
            super(view);

        }
    }

    /**
     * Static, unlike the other holders, so it keeps no reference to the adapter.
     */
    public static class PostViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public ImageView proIcon;
        public CardView cardView ;
        public ProgressBar progressBar ;

        public PostViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.iv_image);
            proIcon  = view.findViewById(R.id.img_pro);
            cardView = view.findViewById(R.id.cv_image) ;
            progressBar = view.findViewById(R.id.progressBar1) ;

        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder{


        public FrameLayout adContainer ;

        public AdViewHolder(View view) {
            super(view);

            adContainer= view.findViewById(R.id.frameLayout) ;

        }
    }


}
