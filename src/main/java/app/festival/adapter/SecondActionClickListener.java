package app.festival.adapter;

import android.view.View;

import com.xiaopo.flying.sticker.Sticker;

public final class SecondActionClickListener implements View.OnClickListener {
    public final Sticker handler;
    public final TemplateStickerAdapter.StickerViewHolder actionItem;


    public SecondActionClickListener(Sticker handler, TemplateStickerAdapter.StickerViewHolder item) {
        this.handler = handler;
        this.actionItem = item;
    }

    @Override
    public final void onClick(View v) {
        TemplateStickerAdapter.toggleLock(this.handler, this.actionItem, v);
    }
}
