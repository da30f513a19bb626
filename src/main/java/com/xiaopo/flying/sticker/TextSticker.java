/*
 * Builds a new StaticLayout for each try on every draw, so text, typeface or colour changed
 * through the public fields show on the next draw.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text layer. The text size is the largest (from the box height down, in 10% steps) whose
 * wrapped lines fit the box; the lines are centred vertically.
 */
public class TextSticker extends Sticker {

    public String text;
    public Typeface typeface = Typeface.DEFAULT;
    public int textColor = Color.BLACK;
    public int alpha = 255;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    public TextSticker(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getTextColor() {
        return textColor;
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setTypeface(typeface);
        paint.setColor(textColor);
        // setColor also sets the alpha from the colour, so alpha has to follow it.
        paint.setAlpha(alpha);
        StaticLayout layout;
        float size = height;
        do {
            paint.setTextSize(size);
            layout = new StaticLayout(text, paint, (int) width, alignment, 1f, 0f, false);
            // Shrunk after the build, so the layout kept is the one of the last size tried: with
            // height 100 the sizes are 100, 90, 81 and on.
            size *= 0.9f;
        } while (layout.getHeight() > height && size > 1);
        canvas.save();
        canvas.translate(0, (height - layout.getHeight()) / 2);
        layout.draw(canvas);
        canvas.restore();
    }
}
