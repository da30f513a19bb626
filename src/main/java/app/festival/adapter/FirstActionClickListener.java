package app.festival.adapter;

import android.view.View;

import com.xiaopo.flying.sticker.Sticker;

public final class FirstActionClickListener implements View.OnClickListener {
    public final Sticker handler;
    public final TemplateStickerAdapter.StickerViewHolder actionItem;


    public FirstActionClickListener(Sticker handler, TemplateStickerAdapter.StickerViewHolder item) {
        this.handler = handler;
        this.actionItem = item;
    }

    @Override
    public final void onClick(View v) {
        TemplateStickerAdapter.toggleVisibility(this.handler, this.actionItem, v);
    }
}
