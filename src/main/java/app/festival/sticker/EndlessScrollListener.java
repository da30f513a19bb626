/*
 * Scroll listener that asks a subclass to load the next page once the last item scrolls into view.
 * Subclasses supply the paging state (`isLastPage`, `isLoading`, `getTotalPageCount`) and the
 * loading action.
 */
package app.festival.sticker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void loadMore();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    public abstract int getTotalPageCount();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (!isLastPage() && !isLoading()) {
            // For example, with 10 items, 4 visible and the first visible at 6, the sum 6+4=10
            // reaches the end. `firstVisibleItem` is -1 when nothing is laid out, which blocks
            // loading.
            if (visibleItemCount + firstVisibleItem >= totalItemCount && firstVisibleItem >= 0 && totalItemCount >= getTotalPageCount()) {
                loadMore();
            }
        }
    }
}
