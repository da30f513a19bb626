/*
 * Lists font file names, draws each row in its own typeface loaded from the assets "font/" folder,
 * and lets the user pick one font or clear the pick. The selection is kept in three places: the
 * static selectedItems map and selectedPosition, shared by all instances, and the per-instance
 * selectedFont name. A tap updates all three and reports the choice through FontSelectionCallback;
 * a deselect reports an empty name with Typeface.DEFAULT. Since the constructor replaces the
 * static map, building a new adapter drops the marks left by an earlier one.
 */
package app.festival.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.AbstractFontBinding;
import app.festival.post.ui.callback.FontSelectionCallback;

import com.obdanix.bestwishes.festivalpost.R;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontViewHolder> {


    /**
     * Static, so the last picked row survives across adapter instances; it starts at 0.
     */
    public static int selectedPosition = 0;
    public FontSelectionCallback selectionCallback;
    public final String[] fontNames;
    public int lastPosition = -1;

    public Context context;
    /**
     * Taken from data.length in the constructor; the row count does not change afterwards.
     */
    public int count;

    public Handler handler = null;

    public LayoutInflater inflater;
    /**
     * In single-choice mode, picking a row unmarks the row picked before it.
     */
    public static int selectionMode = AbsListView.CHOICE_MODE_SINGLE;
    public ViewDataBinding binding;

    public static SparseBooleanArray selectedItems;
    public String selectedFont = "";

    public FontListAdapter(String[] data, Context context, FontSelectionCallback selectionCallback) {
        this.fontNames = data;
        this.selectionCallback = selectionCallback;
        this.context = context;
        selectedItems = new SparseBooleanArray();
        count = data.length;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());

        // Each holder makes its own binding from this root through DataBindingUtil.bind, so the
        // field only keeps the most recently inflated one.
        binding = DataBindingUtil.inflate(inflater, R.layout.adapter_font, null, false);
        return new FontViewHolder(binding.getRoot());
    }


    @Override
    public void onBindViewHolder(FontViewHolder holder, final int position) {

        if (selectedItems.get(position)) {
            holder.binding.fontText.setTextColor(context.getResources().getColor(R.color.button_bg));
        } else {
            holder.binding.fontText.setTextColor(context.getResources().getColor(R.color.primary));
        }
        // This check runs after the map check and always sets the colour again, so a row shows the
        // accent colour exactly when its name equals selectedFont.
        if (selectedFont.equals(fontNames[position])) {
            holder.binding.fontText.setTextColor(context.getResources().getColor(R.color.button_bg));
        } else {
            holder.binding.fontText.setTextColor(context.getResources().getColor(R.color.primary));
        }

        if (position < fontNames.length) {
            // If a font file is missing or cannot be read, the row keeps its default typeface and
            // the bind still completes.
            try {
                holder.binding.fontText.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/" + fontNames[position]));
            } catch (Exception ignored) {
            }
        }

        // Runs the binding's pending work now instead of waiting for the next frame.
        holder.binding.executePendingBindings();
    }

    /**
     * Only acts in single-choice mode: it records the row and redraws all rows so the old pick
     * goes back to the normal colour.
     */
    public void selectPosition(int position) {

        if (selectionMode == AbsListView.CHOICE_MODE_SINGLE) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AbstractFontBinding binding;

        public FontViewHolder(View itemLayoutView) {

            super(itemLayoutView);
            binding = DataBindingUtil.bind(itemLayoutView);
            binding.fontText.setOnClickListener(this);


        }


        @Override
        public void onClick(View view) {

            try {
                // Tapping the row that is already marked clears it: the mark is removed, the
                // colour is reset, and the callback gets an empty name and the default typeface.
                if (getSelectedItems().get(getAdapterPosition(), false)) {
                    getSelectedItems().delete(getAdapterPosition());
                    binding.fontText.setTextColor(getContext(FontListAdapter.this).getResources().getColor(R.color.primary));
                    selectionCallback.onFontSelected("", Typeface.DEFAULT);
                    setSelectedFont(FontListAdapter.this, "");
                } else {

                    if (getSelectionMode() == AbsListView.CHOICE_MODE_SINGLE) {

                        // The previous pick is unmarked first; with row 2 picked, tapping row 5
                        // stores 2 as false and 5 as true, and selectedPosition then becomes 5.
                        getSelectedItems().put(getSelectedPosition(), false);
                    }

                    getSelectedItems().put(getAdapterPosition(), true);
                    binding.fontText.setTextColor(getContext(FontListAdapter.this).getResources().getColor(R.color.button_bg));
                    // If the asset fails to load, the exception is thrown before the callback
                    // runs, so the mark and colour are already changed while the callback,
                    // selectedFont and selectedPosition stay as they were.
                    selectionCallback.onFontSelected(getFontNames(FontListAdapter.this)[getAdapterPosition()], Typeface.createFromAsset(getContext(FontListAdapter.this).getAssets(), "font/" + getFontNames(FontListAdapter.this)[getAdapterPosition()]));
                    setSelectedFont(FontListAdapter.this, getFontNames(FontListAdapter.this)[getAdapterPosition()]);
                    selectPosition(getAdapterPosition());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Static accessors used by the inner holder to reach the adapter's state.
     */
    public static String[] getFontNames(FontListAdapter fontListAdapter) {
        return fontListAdapter.fontNames;
    }

    public static String setSelectedFont(FontListAdapter fontListAdapter, String selectedFont) {
        return fontListAdapter.selectedFont = selectedFont;
    }

    public static Context getContext(FontListAdapter fontListAdapter) {
        return fontListAdapter.context;
    }

    public static SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    public static int getSelectedPosition() {
        return selectedPosition;
    }

    public static int getSelectionMode() {
        return selectionMode;
    }
}
