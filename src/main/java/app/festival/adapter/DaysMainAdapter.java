/*
 * Binds each Day to a header showing its name and a two-column grid of its categories. The grid is
 * drawn by a new DayCategoryAdapter, made on every bind with this adapter's context. Taps on those
 * cells are handled by DayCategoryAdapter, not here.
 */
package app.festival.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.festival.model.Day;
import com.obdanix.bestwishes.festivalpost.festival.model.DayCategory;

import java.util.ArrayList;

/**
 * One header per day section, each with a nested grid of DayCategory items.
 */
public class DaysMainAdapter extends RecyclerView.Adapter<DaysMainAdapter.DaysMainViewHolder> {


    public Context context;
    public ArrayList<Day> items;


    public DaysMainAdapter(Context context, ArrayList<Day> items) {

        this.context =context;
        this.items = items;

    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DaysMainViewHolder holder, int position) {
        Day category = items.get(position);

        // A null day name shows as the text "null" rather than throwing.
        holder.header.setText(""+category.getName());

        // 2 is the column count; a fresh layout manager on each bind means a recycled row gets no
        // leftover grid state.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        holder.recyclerView.setLayoutManager(gridLayoutManager);

        // Passed to the nested adapter by reference and must not be null, since that adapter reads
        // its size.
        ArrayList <DayCategory> subItem = category.getCategory();

        DayCategoryAdapter dayCategoryAdapter = new DayCategoryAdapter(context,subItem );
        holder.recyclerView.setAdapter(dayCategoryAdapter);

    }

    @Override
    public DaysMainViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_days_main_list, viewGroup, false);
        return new DaysMainViewHolder(view);
    }
    public class DaysMainViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public TextView header ;
        public DaysMainViewHolder(View itemView) {
            super(itemView) ;
            recyclerView =itemView.findViewById(R.id.recycler_view) ;
            header =itemView.findViewById(R.id.header) ;
        }
    }




}
