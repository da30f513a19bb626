/*
 * Shows the stickers placed on the shared `TemplateActivity.stickerView` as a draggable list of
 * layers, with the topmost sticker first, and lets the user reorder them by dragging.
 * `onCreateView` sets up the drag list and stores the empty-state views. `reloadLayers` then
 * rebuilds the layer lists from the sticker view and recreates the adapter. The adapter's change
 * callback also triggers `reloadLayers`. `reloadLayers` needs `dragListView` and `textLayout`, so
 * it must only run after `onCreateView`. A finished drag swaps the two layers directly on the
 * sticker view and redraws it.
 */
package app.festival.layers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.decoration.DividerDecoration;
import app.festival.adapter.TemplateStickerAdapter;
import com.app.core.common.helpers.ViewHelper;
import app.util.FontHelper;
import com.xiaopo.flying.sticker.Sticker;

import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.festival.TemplateActivity;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

public class LayerListFragment extends Fragment implements TemplateStickerAdapter.OnStickerChangedListener, TemplateStickerAdapter.OnItemSelectedListener {

    /**
     * Static, so every instance shares the most recently inflated view; reassigned on each
     * `onCreateView`.
     */
    public static View hintView;
    public static RelativeLayout textLayout;

    public DragListView dragListView;

    public TemplateStickerAdapter adapter;

    /**
     * Holds the same stickers in the same topmost-first order as `indexedLayers`, without indices;
     * only `indexedLayers` is passed to the adapter.
     */
    public ArrayList<Sticker> layers = new ArrayList<>();

    /**
     * Each key is the sticker's index in the sticker view's list. For example, with three stickers
     * s0, s1 and s2 the entries are (2,s2), (1,s1), (0,s0).
     */
    public ArrayList<Pair<Long, Sticker>> indexedLayers = new ArrayList<>();

    @Override
    public void onItemSelected(int position) {
        // The adapter exists only after `setupRecyclerView` has run, so a selection before the
        // first reload is ignored.
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
    }

    @Override
    public void onStickerChanged() {
        reloadLayers();
    }

    public void reloadLayers() {
        // Both lists are cleared first so that repeated reloads do not append duplicate rows.
        layers.clear();
        indexedLayers.clear();

        // With no stickers, the empty-state layout is shown instead and the list gets an empty
        // adapter.
        if (TemplateActivity.stickerView.getStickers().size() != 0) {
            textLayout.setVisibility(View.GONE);

            // topmost sticker first
            for (int i = TemplateActivity.stickerView.getStickers().size() - 1; i >= 0; i--) {
                indexedLayers.add(new Pair(Long.valueOf(i), TemplateActivity.stickerView.getStickers().get(i)));
                layers.add(TemplateActivity.stickerView.getStickers().get(i));
            }
        } else {
            textLayout.setVisibility(View.VISIBLE);
        }

        // The adapter is recreated on every reload rather than notified, so any previous selection
        // is dropped.
        setupRecyclerView();

    }

    public final void setupRecyclerView() {

        dragListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives `indexedLayers` itself, so later changes to that list are what the
        // adapter sees.
        adapter = new TemplateStickerAdapter(getActivity(), indexedLayers, R.layout.list_item, R.id.layer, false, this);
        dragListView.setAdapter(adapter, true);
        dragListView.setCanDragHorizontally(false);
        adapter.setListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_layer_layout, container, false);

        ViewHelper.init();
        dragListView = view.findViewById(R.id.drag_list_view);
        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        DividerDecoration dividerItemDecoration = new DividerDecoration(getActivity());
        dragListView.getRecyclerView().addItemDecoration(dividerItemDecoration);
        dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {

                // Dropping an item back where it started changes nothing, so no swap or redraw
                // happens.
                if (fromPosition != toPosition) {
                    // List positions are passed unchanged to `swapLayers`, even though the list is
                    // ordered topmost first.
                    TemplateActivity.stickerView.swapLayers(fromPosition, toPosition);

                    // `requestLayout` re-measures and `postInvalidate` schedules a redraw, so the
                    // canvas shows the new stacking order.
                    TemplateActivity.stickerView.requestLayout();
                    TemplateActivity.stickerView.postInvalidate();

                    if (adapter != null) {
                        adapter.setSelectionMode(AbsListView.CHOICE_MODE_SINGLE);
                    }
                }
            }

            @Override
            public void onItemDragStarted(int itemPosition) {

            }
        });

        TextView txt_empty = view.findViewById(R.id.txt_Nolayers);
        txt_empty.setTypeface(FontHelper.getTypeface(getActivity()));
        // Kept in the static field that `reloadLayers` later toggles between visible and gone.
        textLayout = view.findViewById(R.id.lay_text);
        hintView = view.findViewById(R.id.HintView);

        return view;


    }
}
