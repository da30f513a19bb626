package app.festival.adapter;

import android.view.View;

public final class FontPositionClickListenerAlt implements View.OnClickListener {
    public final SavedPostAdapter handler;
    public final int position;

    public FontPositionClickListenerAlt(SavedPostAdapter handler, int i) {
        this.handler = handler;
        this.position = i;
    }

    @Override
    public final void onClick(View v) {
        this.handler.onItemFlagged(this.position, v);
    }
}
