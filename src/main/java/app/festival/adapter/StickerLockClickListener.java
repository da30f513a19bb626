/*
 * Routes a tap to the static TemplateStickerAdapter.toggleLock, passing the sticker and the row's
 * StickerViewHolder fixed at creation plus the tapped view. No adapter instance is needed.
 */
package app.festival.adapter;

import android.view.View;

import com.xiaopo.flying.sticker.Sticker;

public final class StickerLockClickListener implements View.OnClickListener {
    public final Sticker sticker;
    public final TemplateStickerAdapter.StickerViewHolder holder;


    public StickerLockClickListener(Sticker sticker, TemplateStickerAdapter.StickerViewHolder holder) {
        this.sticker = sticker;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        TemplateStickerAdapter.toggleLock(this.sticker, this.holder, v);
    }
}
