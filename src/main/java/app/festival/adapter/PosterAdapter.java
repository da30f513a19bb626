/*
 * Shows poster thumbnails for one category in a horizontal strip, each marked with a pro badge, a
 * free badge or neither. The badge is chosen from the shared app data in AdConfig and the poster's
 * paid flag. The tap handler reads the pro badge's visibility back to decide between showing the
 * in-app dialog and opening the template. Clicks cast context to FestivelPostListActivity, so
 * CategoriesAdapter must be given that activity as its context.
 */
package app.festival.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.appmanage.AdConfig;
import com.obdanix.bestwishes.festivalpost.appmanage.model.AppData;
import com.obdanix.bestwishes.festivalpost.festival.FestivelPostListActivity;
import com.obdanix.bestwishes.festivalpost.festival.model.Poster;

import java.util.ArrayList;

public  class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.PosterViewHolder> {



    public Context context;
    public ArrayList<Poster> posters;

    public PosterAdapter(Context context, ArrayList<Poster> posters) {

        this.context =context;
        this.posters = posters;

    }
    @Override
    public int getItemCount() {
        return posters.size();
    }

    @Override
    public void onBindViewHolder(PosterViewHolder holder, final int position) {
        final Poster poster = posters.get(position);
        Glide.with(context).
                load(FestApp.imageUrl+FestApp.thumbUrl +poster.getPostThumb()).
                into(holder.posterImage);


        // Read on every bind, so a change to the shared app data shows once rows are rebound.
        AppData appData = AdConfig.getAppData;

        // When isactive is "3", both badges are hidden, so every poster opens its template on tap.
        if (appData != null && appData.getIsactive().equals("3")) {
            holder.progressImage.setVisibility(View.GONE);
            holder.freeImage.setVisibility(View.GONE);

        } else if (poster.getPaid() != 1) {

            // Any paid value other than 1, such as 0 or 2, shows the free badge; only 1 shows the
            // pro badge.
            holder.progressImage.setVisibility(View.GONE);
            holder.freeImage.setVisibility(View.VISIBLE);


        }

        else{
            holder.progressImage.setVisibility(View.VISIBLE);
            holder.freeImage.setVisibility(View.GONE);
        }


        holder.posterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FestivelPostListActivity festivelPostListActivity = (FestivelPostListActivity) context;

                // The badge state set above decides the tap, so the two branches must stay in
                // step.
                if (holder.progressImage.getVisibility() == View.VISIBLE) {
                    festivelPostListActivity.showInAppDialog();
                } else {
                    festivelPostListActivity.openTemplate(poster.getId(),FestApp.imageUrl+FestApp.thumbUrl +poster.getPostThumb());
                }

            }


        });








    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fest_list, parent, false);
        return new PosterViewHolder(view);
    }

    public class PosterViewHolder extends RecyclerView.ViewHolder {
        public ImageView posterImage;
        public ImageView progressImage;
        public ImageView freeImage;
        public PosterViewHolder(View view) {
            super(view);

            posterImage = view.findViewById(R.id.iv_image);
            progressImage = view.findViewById(R.id.img_pro);
            freeImage = view.findViewById(R.id.img_free);

        }
    }



}
