package app.festival.adapter;

import android.view.View;

import app.dimens.sticker.widget.StickerItem;

public final class FirstActionClickListener implements View.OnClickListener {
    public final StickerItem handler;
    public final TemplateStickerAdapter.StickerViewHolder actionItem;


    public FirstActionClickListener(StickerItem handler, TemplateStickerAdapter.StickerViewHolder item) {
        this.handler = handler;
        this.actionItem = item;
    }

    @Override
    public final void onClick(View v) {
        TemplateStickerAdapter.toggleVisibility(this.handler, this.actionItem, v);
    }
}
