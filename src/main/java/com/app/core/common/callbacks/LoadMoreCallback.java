/*
 * Called by EndlessScrollListener when the last item is visible and no load is pending.
 */
package com.app.core.common.callbacks;

public interface LoadMoreCallback {
    void onLoadMore();
}
