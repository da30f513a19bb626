/*
 * Shows one row per category, with the category name as a header above a horizontal strip of
 * poster thumbnails drawn by a PosterAdapter built for that row. The rows shown come from
 * filteredCategories. getFilter replaces that list with the rows whose names contain the query,
 * ignoring case, and then refreshes the whole list. Tapping a row's header opens
 * SinagleCatActivity with that category's poster list as a parcelable extra. The context given
 * here is also handed to every PosterAdapter, whose clicks cast it to FestivelPostListActivity.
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
import com.obdanix.bestwishes.festivalpost.festival.SinagleCatActivity;
import com.obdanix.bestwishes.festivalpost.festival.model.Categories;
import com.obdanix.bestwishes.festivalpost.festival.model.Poster;

import java.util.ArrayList;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoriesViewHolder> implements Filterable {


    public Context context;
    public ArrayList<Categories> categories;
    /**
     * Starts as the very same list object as categories, so until a filter runs, the rows shown
     * are the caller's list as it stands.
     */
    public ArrayList<Categories> filteredCategories;
    /**
     * Holds only the adapter made by the most recent bind; each bind replaces it.
     */
    public PosterAdapter posterAdapter;


    public CategoriesAdapter(Context context, ArrayList<Categories> categories) {

        this.context =context;
        this.categories = categories;

        this.filteredCategories = categories;
    }
    @Override
    public CategoriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_list, parent, false);
        return new CategoriesViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CategoriesViewHolder holder, final int position) {
        // Indexes filteredCategories, the same list getItemCount counts, so positions stay in
        // range after filtering.
        final Categories category = filteredCategories.get(position);

        holder.header.setText(""+category.getCatName());
        holder.recyclerView.setHasFixedSize(true);
        // Each bind builds a new horizontal layout manager and poster adapter, so a recycled row
        // carries nothing over from its previous category.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        final ArrayList<Poster> posters = category.getPoster();

        posterAdapter=new PosterAdapter(context, posters);
        holder.recyclerView.setAdapter(posterAdapter);

        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SinagleCatActivity.class);
                // Sent under the key "data"; putParcelableArrayListExtra needs Poster to be
                // Parcelable.
                intent.putParcelableArrayListExtra("data",posters );
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return filteredCategories.size();

    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports its own view type, so a row's holder is only reused for that same
        // position.
        return position;
    }

    public class CategoriesViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public TextView header ;
        public LinearLayout topLayout ;

        public CategoriesViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            topLayout = itemView.findViewById(R.id.ll_top);
            recyclerView = itemView.findViewById(R.id.recycler_view);



        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                ArrayList<Categories> result;
                // An empty query hands back the full categories list itself, undoing any earlier
                // filter.
                if (charString.isEmpty()) {
                    result = categories;
                } else {
                    ArrayList<Categories> filteredList = new ArrayList<>();
                    // Example: the query "DI" matches "Diwali" because both sides are lowercased
                    // first.
                    for (Categories row : categories) {

                        // case-insensitive match on the category name
                        if (row.getCatName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // Filter runs performFiltering off the main thread and publishResults on it, so
                // the list swap below happens on the UI thread.
                filterResults.values = result;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                filteredCategories = (ArrayList<Categories>) results.values;
                notifyDataSetChanged();
            }
        };
    }



    }
