package app.festival.adapter;

import android.view.View;

import app.dimens.sticker.widget.StickerItem;

public final class ActionItemClickListener implements View.OnClickListener {
    public final TemplateStickerAdapter handler;
    public final StickerItem token;

    public ActionItemClickListener(TemplateStickerAdapter handler, StickerItem token) {
        this.handler = handler;
        this.token = token;
    }

    @Override
    public final void onClick(View v) {
        this.handler.onApplyStickerClick(this.token, v);
    }
}
