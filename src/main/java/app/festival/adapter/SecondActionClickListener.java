package app.festival.adapter;

import android.view.View;

import app.dimens.sticker.widget.StickerItem;

public final class SecondActionClickListener implements View.OnClickListener {
    public final StickerItem handler;
    public final TemplateStickerAdapter.StickerViewHolder actionItem;


    public SecondActionClickListener(StickerItem handler, TemplateStickerAdapter.StickerViewHolder item) {
        this.handler = handler;
        this.actionItem = item;
    }

    @Override
    public final void onClick(View v) {
        TemplateStickerAdapter.toggleLock(this.handler, this.actionItem, v);
    }
}
