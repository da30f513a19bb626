/*
 * Feeds a paged grid from one shared list of mixed entries. A null entry is the loading row, the
 * string "Ads" is a native ad slot, and anything else is a Poster. removeProgress drops whatever
 * entry is last, so it must follow addProgress before new items are added. Binding a poster loads
 * its thumbnail and shows a free or paid badge based on the ad settings. A tap on the poster
 * either asks the hosting activity for a purchase or opens the template screen.
 */
package app.festival.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.appmanage.AdConfig;
import com.obdanix.bestwishes.festivalpost.appmanage.ads.AdsNative;
import com.obdanix.bestwishes.festivalpost.appmanage.model.AppData;
import com.obdanix.bestwishes.festivalpost.festival.SinagleCatActivity;
import com.obdanix.bestwishes.festivalpost.festival.TemplateActivity;
import com.obdanix.bestwishes.festivalpost.festival.model.Poster;

import java.util.ArrayList;
import java.util.List;

public class PosterGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String tag = PosterGridAdapter.class.getSimpleName();

    /**
     * The list is held by reference, not copied. Changes the caller makes show up here, and the
     * adapter's own add and remove calls change the caller's list.
     */
    public ArrayList<Object> items;
    public Activity activity;

    /**
     * These view type codes are returned by getItemViewType and used by onCreateViewHolder to pick
     * the layout and holder class.
     */
    private static final int VIEW_PROG = 0;
    private static final int VIEW_ITEM = 1;
    private static final int VIEW_ADS = 2;

    public PosterGridAdapter(ArrayList<Object> item, Activity activity) {
        this.items = item;
        this.activity = activity;
    }

    public void addProgress() {
        // The insert is posted to the calling thread's Looper, so it runs after the current
        // callback, such as a scroll event, returns. new Handler() requires the calling thread to
        // have a Looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                items.add(null);
                notifyItemInserted(items.size() - 1);
            }
        });
    }

    public void removeProgress() {
        // Removes the last entry whatever it is, expecting the null added by addProgress; on an
        // empty list, remove(-1) throws IndexOutOfBoundsException. After removal, size() equals
        // the old last index, which is the position passed to notifyItemRemoved.
        items.remove(items.size() - 1);
        notifyItemRemoved(items.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Null is checked first because calling equals on a null entry would throw. Any entry
        // equal to the string "Ads" becomes an ad row.
        return items.get(position) == null ? VIEW_PROG :
                items.get(position).equals("Ads") ?
                        VIEW_ADS : VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The progress row has no case here because it has nothing to bind.
        switch (getItemViewType(position)) {
            case VIEW_ITEM:
                PosterHolder posterHolder = (PosterHolder) holder;
                Poster posterT = (Poster) items.get(position);
                // The thumbnail URL is FestApp.baseUrl, then FestApp.thumbUrl, then the poster's
                // thumb name, joined with no separator. The same string is passed to the template
                // screen on tap.
                com.bumptech.glide.Glide.with(activity).load(FestApp.baseUrl + FestApp.thumbUrl + posterT.getPostThumb()).into(posterHolder.thumb);

                // With no ad settings loaded (null), the badges follow the poster's paid flag.
                // With isactive "3", both badges are hidden, so taps never reach the purchase
                // dialog.
                AppData appData = AdConfig.getAppData;
                if (appData != null && appData.getIsactive().equals("3")) {
                    posterHolder.paidBadge.setVisibility(View.GONE);
                    posterHolder.freeBadge.setVisibility(View.GONE);
                } else {
                    // Any paid value other than 1, such as 0, counts as free.
                    if (posterT.getPaid().intValue() != 1) {
                        posterHolder.paidBadge.setVisibility(View.GONE);
                        posterHolder.freeBadge.setVisibility(View.VISIBLE);
                    } else {
                        posterHolder.paidBadge.setVisibility(View.VISIBLE);
                        posterHolder.freeBadge.setVisibility(View.GONE);
                    }
                }

                posterHolder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    // The paid badge's visibility, set during bind, is the only gate for the
                    // purchase path. The cast requires the adapter's activity to be a
                    // SinagleCatActivity; any other activity would throw ClassCastException.
                    boolean canshowInapp=posterHolder.paidBadge.getVisibility() == View.VISIBLE;
                        if (canshowInapp) {
                            ((SinagleCatActivity) activity).showPurchaseDialog();
                        } else {
                            // The template screen receives the poster id as extra "id" and the
                            // full thumbnail URL as extra "thumb".
                            Intent intent = new Intent(activity, TemplateActivity.class);
                            intent.putExtra("id", posterT.getId());
                            intent.putExtra("thumb", FestApp.baseUrl + FestApp.thumbUrl + posterT.getPostThumb());
                            activity.startActivity(intent);
                        }
                    }
                });
                break;
            case VIEW_ADS:
                AdHolder adHolder = (AdHolder) holder;
                // Each bind of an ad row creates a new AdsNative, which starts its own ad request
                // and refills the holder's container.
                if (items.get(position) == "Ads") {
                    new AdsNative(activity, adHolder.adContainer);

                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_PROG) {
            return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_view, parent, false));
        } else if (viewType == VIEW_ITEM) {
            return new PosterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_category, parent, false));
        } else if (viewType == VIEW_ADS) {
            return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_recyclerview, parent, false));
        }
        // Only reached for a view type other than the three codes, which getItemViewType never
        // returns.
        return null;
    }

    /**
     * Finds the child views of the item_single_category layout once, when the holder is created.
     */
    public static class PosterHolder extends RecyclerView.ViewHolder {

        public ImageView thumb, paidBadge, freeBadge;
        public ProgressBar progress;
        public CardView card;

        public PosterHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_image);
            paidBadge = itemView.findViewById(R.id.img_pro);
            freeBadge = itemView.findViewById(R.id.img_free);
            card = itemView.findViewById(R.id.cv_image);
            progress = itemView.findViewById(R.id.progressBar1);
        }
    }


    /**
     * Holds the FrameLayout that AdsNative fills with an ad.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        public FrameLayout adContainer;

        public AdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.frameLayout);
        }
    }

    public class ProgressHolder extends RecyclerView.ViewHolder {

        public ProgressHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Appends after whatever entry is last, so a pending progress null should be removed first;
     * otherwise it stays between the old and new items.
     */
    public void addItems(List<Object> posterList) {
        items.addAll(posterList);
        notifyDataSetChanged();
    }
}
