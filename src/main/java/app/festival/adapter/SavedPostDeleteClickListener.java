/*
 * Binds a row position to a SavedPostAdapter, so a tap calls onDeleteClick with that position and
 * the tapped view. The position is fixed when the listener is created.
 */
package app.festival.adapter;

import android.view.View;

public final class SavedPostDeleteClickListener implements View.OnClickListener {
    public final SavedPostAdapter adapter;
    public final int position;

    public SavedPostDeleteClickListener(SavedPostAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.onDeleteClick(this.position, v);
    }
}
