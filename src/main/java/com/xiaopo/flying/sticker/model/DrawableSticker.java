/*
 * Stretches the drawable over the sticker's box on each draw; StickerView has already applied the
 * matrix, so bounds start at 0,0, and the int casts drop fractions, 99.7 becoming 99.
 */
package com.xiaopo.flying.sticker.model;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.xiaopo.flying.sticker.Sticker;

/**
 * An image layer: the drawable is stretched over the sticker's box.
 */
public class DrawableSticker extends Sticker {

    public Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.setBounds(0, 0, (int) width, (int) height);
        drawable.draw(canvas);
    }
}
