/*
 * Draws a grid cell for each DayCategory with its image, loaded through Glide from the category
 * path, and its name. Tapping a cell calls loadWithLoading with the category id on the hosting
 * DayWisePostListActivity. DaysMainAdapter builds one of these for each day row and passes its own
 * context, so that context must be that activity.
 */
package app.festival.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.festival.DayWisePostListActivity;
import com.obdanix.bestwishes.festivalpost.festival.model.DayCategory;

import java.util.ArrayList;

public class DayCategoryAdapter extends RecyclerView.Adapter<DayCategoryAdapter.CategoryViewHolder> {


    public Context context;
    /**
     * Kept by reference; a null list throws once getItemCount is called.
     */
    public ArrayList<DayCategory> items;


    public DayCategoryAdapter(Context context, ArrayList<DayCategory> items) {

        this.context =context;
        this.items = items;

    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        final DayCategory category= items.get(position);
        Glide.with(context).
                load(FestApp.imageUrl+FestApp.catUrl +category.getImage()).
                into(holder.catImage);


        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        holder.categoryName.setText(""+category.getCatName());

        // The listener casts context to DayWisePostListActivity at tap time, so any other host
        // throws ClassCastException then.
        holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DayWisePostListActivity) context).loadWithLoading(category.getId());



            }
        });


    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_days_cat_list_new, viewGroup, false);
        return new CategoryViewHolder(view);
    }
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView catImage ;
        public TextView categoryName;
        public RelativeLayout categoryLayout ;
        public CategoryViewHolder(View itemView) {
            super(itemView) ;
            catImage =itemView.findViewById(R.id.img_cat) ;
            categoryName =itemView.findViewById(R.id.txt_cat) ;
            categoryLayout=itemView.findViewById(R.id.rl_cat) ;
        }
    }
}
