/*
 * Fills a horizontal strip with background thumbnails and lets a tap open the full image. Each
 * thumbnail is loaded through Glide from FestApp.imageUrl + FestApp.thBackgroundUrl + the item's
 * medium name. A tap asks the hosting DailyPostListActivity to show the image built from
 * FestApp.tempBackgroundUrl and the item's image name. The list is used as passed in, not copied.
 */
package app.festival.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.festival.DailyPostListActivity;
import com.obdanix.bestwishes.festivalpost.festival.model.DailyPostBackground;

import java.util.ArrayList;

public class FestListAdapter extends RecyclerView.Adapter<FestListAdapter.FestViewHolder> {

    public Context context;
    public ArrayList<DailyPostBackground> items;


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are only reused for the same position.
        return position;
    }

    public FestListAdapter(Context context, ArrayList<DailyPostBackground> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(FestViewHolder holder, int position) {
        final DailyPostBackground background = items.get(position);
        com.bumptech.glide.Glide.with(context).load(FestApp.imageUrl + FestApp.thBackgroundUrl + background.getMedium()).into(holder.thumbnail);
        // The pro badge is always hidden in this adapter, whatever the background.
        holder.proIcon.setVisibility(View.GONE);
        // The click casts context to DailyPostListActivity, so this adapter has to be created with
        // that activity as its context.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DailyPostListActivity) context).showThumbnail(FestApp.imageUrl + FestApp.tempBackgroundUrl + background.getImage());
            }
        });
    }

    @Override
    public FestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fest_list, parent, false);



        return new FestViewHolder(itemLayoutView);
    }


    /* *
     * ViewHolder class
     */
    public class FestViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView proIcon;

        public FestViewHolder(View itemLayoutView) {

            super(itemLayoutView);
            thumbnail = itemLayoutView.findViewById(R.id.iv_image);
            proIcon = itemLayoutView.findViewById(R.id.img_pro);


        }

    }

}
