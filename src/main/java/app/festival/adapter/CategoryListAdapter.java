/*
 * Shows a searchable list of post categories, each row holding a category title and a horizontal
 * strip of that category's backgrounds. The full list lives in categories and the shown list in
 * filteredCategories; both start as the same list object, and the Filter replaces
 * filteredCategories with a new list, or with categories again, then redraws every row. Binding a
 * row builds a new FestListAdapter over a reversed copy of the category's backgrounds. Tapping the
 * row's top area opens DailyPostSinagleCatActivity with that same reversed list. The static
 * accessors read or replace the two lists from outside the adapter.
 */
package app.festival.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.festival.DailyPostSinagleCatActivity;
import com.obdanix.bestwishes.festivalpost.festival.model.DailyPostCategory;

import java.util.ArrayList;
import java.util.Collections;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> implements Filterable {
    public Context context;
    public ArrayList<DailyPostCategory> categories;
    /**
     * The RecyclerView always indexes into this list, so the positions given to onBindViewHolder
     * and getItemCount refer to it, not to categories.
     */
    public ArrayList<DailyPostCategory> filteredCategories;



    public CategoryListAdapter(Context context, ArrayList<DailyPostCategory> categories) {
        this.context = context;
        this.categories = categories;
        // Starts as the same object as categories, so until a filter runs every category is shown.
        this.filteredCategories = categories;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {

        final ArrayList backgroundList;
        DailyPostCategory item = filteredCategories.get(position);
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        holder.categoryName.setText("" + item.getCatName());

        // A new horizontal layout manager and inner adapter are set on every bind, so a recycled
        // holder never keeps the strip of the category it showed before.
        holder.innerRecycler.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.innerRecycler.setLayoutManager(horizontalLayoutManager);
        // The list is copied before reversing so the category's own list keeps its order;
        // backgrounds A, B, C appear here as C, B, A.
        backgroundList = new ArrayList(item.getBackgroundList());
        Collections.reverse(backgroundList);
        FestListAdapter adapter = new FestListAdapter(context, backgroundList);
        holder.innerRecycler.setAdapter(adapter);
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, DailyPostSinagleCatActivity.class);
                // The click sends the reversed copy, so the opened screen gets the same order as
                // the strip.
                i.putParcelableArrayListExtra("data", backgroundList);
                context.startActivity(i);
            }
        });


    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_list, parent, false);


        return new CategoryViewHolder(itemLayoutView);
    }


    @Override
    public int getItemCount() {
        return filteredCategories.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring test: the query "FAIR" keeps a category
                // named "Spring Fair" and drops "Harvest".
                String charString = charSequence.toString();
                ArrayList<DailyPostCategory> result;
                if (charString.isEmpty()) {
                    // An empty query gives back the original list object, not a copy.
                    result = categories;
                } else {
                    ArrayList<DailyPostCategory> filteredList = new ArrayList<DailyPostCategory>();
                    for (DailyPostCategory category : categories) {

                        if (category.getCatName().toLowerCase().contains(charString.toLowerCase())) {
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
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter runs publishResults on the main thread, where swapping the list and
                // notifying the RecyclerView is allowed.
                filteredCategories = (ArrayList<DailyPostCategory>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;
        public LinearLayout topLayout;
        public RecyclerView innerRecycler;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.header);
            topLayout = itemView.findViewById(R.id.ll_top);
            innerRecycler = itemView.findViewById(R.id.recycler_view);
        }
    }

    /**
     * These static accessors let other classes reach the two lists without going through the
     * adapter's fields.
     */
    public static ArrayList getFilteredCategories(CategoryListAdapter categoryAdapter) {
        return categoryAdapter.filteredCategories;
    }

    public static ArrayList setFilteredCategories(CategoryListAdapter categoryAdapter, ArrayList categories) {
        // Replaces the shown list without calling notifyDataSetChanged, so the caller has to
        // trigger the redraw.
        return categoryAdapter.filteredCategories = categories;
    }

    public static ArrayList getCategories(CategoryListAdapter categoryAdapter) {
        return categoryAdapter.categories;
    }
}
