/*
 * A scroll listener built around one flag, loading, shared by onScrolled and reset. onScrolled
 * sets the flag before calling the callback, and the caller's reset clears it once a page has
 * arrived.
 */
package com.app.core.common.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.core.common.callbacks.LoadMoreCallback;

/**
 * Asks for the next page once the last item comes into view, then waits for reset() before asking
 * again.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public LinearLayoutManager layoutManager;
    public LoadMoreCallback loadMoreCallback;
    /**
     * Stays true after a trigger until reset is called; without reset, no further loads are
     * requested.
     */
    public boolean loading;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setLoadMoreCallback(LoadMoreCallback loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    public void reset() {
        loading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!loading && loadMoreCallback != null
                && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            // Set before the callback, so a callback that scrolls the list again cannot trigger a
            // second load.
            loading = true;
            loadMoreCallback.onLoadMore();
        }
    }
}
