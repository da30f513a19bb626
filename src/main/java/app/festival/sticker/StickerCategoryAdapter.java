/*
 * Shows sticker category names with a text filter and a single highlighted selection. Tapping a
 * row highlights it and passes that category's sticker list to
 * `StickerForActivity.setupStickerList`. `filteredCategories` starts as the same list as
 * `categories`. Filtering replaces it with a matching subset, and binding always reads from the
 * filtered list.
 */
package app.festival.sticker;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.festival.model.StickerCategory;
import com.obdanix.bestwishes.festivalpost.festival.stickerlist.StickerForActivity;

import java.util.ArrayList;

public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.CategoryHolder> implements Filterable {

    /**
     * An index into `filteredCategories`, not `categories`; it starts at 0, so the first row is
     * highlighted initially.
     */
    public int selectedPosition = 0;
    public ArrayList<StickerCategory> categories, filteredCategories;
    public Activity activity;


    public StickerCategoryAdapter(Activity activity, ArrayList<StickerCategory> categories) {
        this.activity = activity;
        this.categories = categories;
        // Both fields refer to the same list until the first filter result is published.
        this.filteredCategories = categories;
    }

    @Override
    public int getItemCount() {
        return filteredCategories.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String query = constraint.toString();
                ArrayList<StickerCategory> result;
                // An empty query restores the full, unfiltered list.
                if (query.isEmpty()) {
                    result = categories;
                } else {
                    ArrayList<StickerCategory> filteredList = new ArrayList<>();
                    for (StickerCategory category : categories) {
                        // Case-insensitive substring match, so for example the query "WAL" matches
                        // a category named "Diwali".
                        if (category.getCatName().toLowerCase().contains(query.toLowerCase())) {
                            filteredList.add(category);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // `selectedPosition` is not reset here, so the highlight stays on the same index
                // in the new list.
                filteredCategories = (ArrayList<StickerCategory>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, final int position) {
        final StickerCategory category = filteredCategories.get(position);
        holder.nameText.setText("" + category.getCatName());
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full refresh is needed so that both the previously highlighted row and the new
                // one are recolored.
                selectedPosition = position;
                notifyDataSetChanged();
                ((StickerForActivity) activity).setupStickerList(category.getStickerList());
            }
        });
        // The selected row gets the primary color with white text; every other row gets a white
        // background with black text.
        if (selectedPosition == position) {
            holder.card.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.nameText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.card.setBackgroundColor(activity.getResources().getColor(R.color.white));
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.black));
        }
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_name, parent, false);
        return new CategoryHolder(v);
    }


    public class CategoryHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public CardView card;

        public CategoryHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cv_category);
            nameText = itemView.findViewById(R.id.txt_cat_name);
        }
    }
}
