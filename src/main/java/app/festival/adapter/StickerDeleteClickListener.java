/*
 * Binds a Sticker to a TemplateStickerAdapter, so a tap calls onDeleteStickerClick with that
 * sticker and the tapped view. The listener is keyed on the sticker object rather than a row
 * position.
 */
package app.festival.adapter;

import android.view.View;

import com.xiaopo.flying.sticker.Sticker;

public final class StickerDeleteClickListener implements View.OnClickListener {
    public final TemplateStickerAdapter adapter;
    public final Sticker sticker;

    public StickerDeleteClickListener(TemplateStickerAdapter adapter, Sticker sticker) {
        this.adapter = adapter;
        this.sticker = sticker;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.onDeleteStickerClick(this.sticker, v);
    }
}
