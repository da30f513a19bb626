package app.festival.adapter;

import android.view.View;

import com.xiaopo.flying.sticker.Sticker;

public final class ActionItemClickListener implements View.OnClickListener {
    public final TemplateStickerAdapter handler;
    public final Sticker token;

    public ActionItemClickListener(TemplateStickerAdapter handler, Sticker token) {
        this.handler = handler;
        this.token = token;
    }

    @Override
    public final void onClick(View v) {
        this.handler.onApplyStickerClick(this.token, v);
    }
}
