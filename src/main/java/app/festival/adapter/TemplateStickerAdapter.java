/*
 * Lists the stickers on a template in a draggable, optionally swipeable list built on
 * DragItemAdapter, each item a Pair of an id and a Sticker. Rows preview a drawable sticker's
 * image or a text sticker's styled text. They also carry lock, visibility and delete controls that
 * change the Sticker object directly and report visibility, selection and removal to
 * TemplateActivity.Stickers. Selection lives in static fields shared by every instance, and each
 * constructor call replaces the selection array, so the static getters return the newest adapter's
 * selection.
 */
package app.festival.adapter;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.festival.TemplateActivity;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.swipe.ListSwipeItem;
import com.xiaopo.flying.sticker.model.DrawableSticker;

import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

import java.util.ArrayList;
import java.util.List;

public class TemplateStickerAdapter extends DragItemAdapter<Pair<Long, Sticker>, TemplateStickerAdapter.StickerViewHolder> {


    /**
     * Keys are adapter positions, not sticker ids, so a selection stays on a position rather than
     * following a sticker that is dragged.
     */
    public static SparseBooleanArray selectedItems;
    public boolean swipeEnabled;
    public OnItemSelectedListener listener;
    public int layoutId;
    public int swipeLayoutId;
    public Activity activity;
    /**
     * May be null; removeSticker checks before calling it.
     */
    public OnStickerChangedListener stickerListener; // Callback interface

    // Define a listener interface for sticker changes
    public interface OnStickerChangedListener {
        void onStickerChanged();
    }

    public TemplateStickerAdapter(Activity activity, ArrayList<Pair<Long, Sticker>> stickers, int layoutId, int swipeLayoutId, boolean swipeEnabled, OnStickerChangedListener stickerListener) {
        super();
        this.layoutId = layoutId;
        this.swipeLayoutId = swipeLayoutId;
        this.activity = activity;
        this.swipeEnabled = swipeEnabled;

        this.stickerListener = stickerListener;
        selectedItems = new SparseBooleanArray();
        setItemList(stickers);
    }



    @Override
    public long getUniqueItemId(int position) {
        // The Pair's first value is the id the drag library uses for this row, so each sticker
        // needs a distinct one.
        return mItemList.get(position).first;
    }

    public static int selectionMode = AbsListView.CHOICE_MODE_SINGLE;
    /**
     * Defaults to 0 and is changed only through setSelectedPosition, not by clicks.
     */
    public static int selectedPosition;

    /**
     * Changing the mode drops every current selection.
     */
    public void setSelectionMode(int selectionMode) {
        TemplateStickerAdapter.selectionMode = selectionMode;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Ignored outside single-choice mode.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectionMode == AbsListView.CHOICE_MODE_SINGLE) {
            TemplateStickerAdapter.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }
    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Positions with no entry read as unselected.
        holder.swipeItem.setSelected(selectedItems.get(position, false));

        Sticker sticker = mItemList.get(position).second;

        try {
            // The two type checks are independent: a drawable sticker gets its image and a blank
            // text, and a text sticker gets its text centred at 10sp.
            if (sticker instanceof DrawableSticker) {
                holder.stickerImage.setImageDrawable(((DrawableSticker) sticker).getDrawable());
                holder.stickerImage.setRotationY(sticker.getRotation());
                holder.stickerImage.setTag(mItemList.get(position));
                holder.stickerImage.setAlpha(1.0f);
                holder.editText.setText(" ");

            }
            if (sticker instanceof TextSticker) {
                holder.editText.setText(((TextSticker) sticker).getText());
                holder.editText.setTypeface(((TextSticker) sticker).getTypeface());
                holder.editText.setTextColor(((TextSticker) sticker).getTextColor());
                holder.editText.setGravity(Gravity.CENTER);
                holder.editText.setTextSize(10);


            }
        } catch (Exception e) {
            // Any failure while filling the preview is printed, and binding goes on to the
            // controls below.
            e.printStackTrace();
        }

        //  If a sticker, set up the lock icon
        if (sticker instanceof Sticker) {
            // For a Sticker-typed value this check is false only when it is null, so a null
            // sticker skips both icon updates.
            holder.lockImage.setImageResource(sticker.isLocked ? R.drawable.ic_lock : R.drawable.ic_unlock);
        }

        // If a sticker, set up the visibility icon
        if (sticker instanceof Sticker) {
            holder.visibilityImage.setImageResource(sticker.isVisible ? R.drawable.ic_visible : R.drawable.ic_invisible);
        }

        //  Set up listeners for the lock, visibility, and delete buttons
        holder.deleteImage.setOnClickListener(new StickerDeleteClickListener(this, mItemList.get(position).second));
        // The listeners capture the Sticker itself rather than the position, so they act on that
        // sticker wherever it has moved.
        holder.lockImage.setOnClickListener(new StickerLockClickListener(mItemList.get(position).second, holder));
        holder.visibilityImage.setOnClickListener(new StickerVisibilityClickListener(mItemList.get(position).second, holder));
    }


    /**
     * Changes the Sticker object before the call to TemplateActivity, so setStickerVisibility
     * receives the new state.
     */
    public static void toggleVisibility(Sticker sticker, StickerViewHolder holder, View view) {
        if (sticker.isVisible) {
            sticker.isVisible = false;
            holder.visibilityImage.setImageResource(R.drawable.ic_invisible);

        } else {
            sticker.isVisible = true;
            holder.visibilityImage.setImageResource(R.drawable.ic_visible);

        }
        TemplateActivity.Stickers.setStickerVisibility(sticker);
    }

    /**
     * Unlike toggleVisibility, this only changes the flag and the icon and calls nothing in
     * TemplateActivity.
     */
    public static void toggleLock(Sticker sticker, StickerViewHolder holder, View view) {
        if (sticker.isLocked) {
            sticker.isLocked = false;
            holder.lockImage.setImageResource(R.drawable.ic_unlock);

        } else {
            sticker.isLocked = true;
            holder.lockImage.setImageResource(R.drawable.ic_lock);

        }
    }

    public class StickerViewHolder extends DragItemAdapter.ViewHolder {
        public ImageView  stickerImage;

        public ImageView lockImage;

        public ImageView deleteImage;
        public TextView title;

        public ImageView visibilityImage;
        public ListSwipeItem swipeItem;
        public TextView editText;


        public StickerViewHolder(View itemView) {
            // Inner rather than static so it can read this adapter's swipeLayoutId and
            // swipeEnabled for the library's constructor.
            super(itemView, swipeLayoutId, swipeEnabled);
               swipeItem = itemView.findViewById(R.id.main_view);
            title = itemView.findViewById(R.id.text);
            stickerImage = itemView.findViewById(R.id.image1);
            lockImage =  itemView.findViewById(R.id.img_lock);
            deleteImage = itemView.findViewById(R.id.img_delete);
            editText = itemView.findViewById(R.id.auto_fit_edit_text);
            visibilityImage = itemView.findViewById(R.id.img_visible);
        }

        @Override
        public void onItemClicked(View view) {
            // Tapping a selected row deselects it; the listener below is called either way.
            if (selectedItems.get(getAdapterPosition(), false)) {
                selectedItems.delete(getAdapterPosition());
                swipeItem.setSelected(false);
            } else {
                if (selectionMode == AbsListView.CHOICE_MODE_SINGLE) {
                    // In single-choice mode only the entry at selectedPosition is cleared, so the
                    // caller keeps selectedPosition on the last selection through
                    // setSelectedPosition.
                    selectedItems.put(selectedPosition, false);
                }
                selectedItems.put(getAdapterPosition(), true);
                swipeItem.setSelected(true);
                Sticker sticker = mItemList.get(getAdapterPosition()).second;
                // Only a new selection is pushed to TemplateActivity; deselecting does not tell
                // it.
                TemplateActivity.Stickers.selectSticker(sticker);
            }
            // Throws NullPointerException if setListener has not been called.
            listener.onItemSelected(getAdapterPosition());
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returns true so the long click counts as handled.
            return true;
        }

    }
    private void removeSticker(Sticker sticker, View view) {
        // Removes the sticker from the poster only. This adapter's item list is not changed here,
        // so the listener is how the caller learns to refresh it.
        TemplateActivity.Stickers.removeFromPoster(sticker);
        if (stickerListener != null) {
            stickerListener.onStickerChanged(); // Notify the listener about the changes
        }

    }

    public void onDeleteStickerClick(Sticker sticker, View view) {
        removeSticker(sticker, view);
    }

    public static SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    public static int getSwipeLayoutId(TemplateStickerAdapter templateStickerAdapter) {
        return templateStickerAdapter.swipeLayoutId;
    }

    public static boolean isSwipeEnabled(TemplateStickerAdapter templateStickerAdapter) {
        return templateStickerAdapter.swipeEnabled;
    }

    public static int getSelectionMode() {
        return selectionMode;
    }

    /**
     * Returns the adapter's own item list itself, as a raw List.
     */
    public static List getItems(TemplateStickerAdapter adapter) {
        return adapter.mItemList;
    }

    public static int getSelectedPosition() {
        return selectedPosition;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
    public interface OnItemSelectedListener {
        void onItemSelected(int position);

    }
}
