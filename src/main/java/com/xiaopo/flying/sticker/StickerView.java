/*
 * Keeps one layer list for drawing and hit testing: onDraw walks it first to last so later layers
 * paint over earlier ones, and a down touch walks it last to first so the layer painted on top is
 * picked. The picked layer gets the border and the drags.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the poster's layers in list order (the last on top), skipping hidden ones. A touch
 * selects the topmost visible layer under it and drags it unless it is locked.
 */
public class StickerView extends View {

    public List<Sticker> stickers = new ArrayList<>();
    /**
     * Null after a down touch that hits no visible layer, or once that layer is removed.
     */
    public Sticker handlingSticker;
    /**
     * Updated on every event, so each move shifts by the distance since the event before, the
     * first move from the down point.
     */
    public float lastX;
    public float lastY;
    public Paint borderPaint = new Paint();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        invalidate();
    }

    public void remove(Sticker sticker) {
        stickers.remove(sticker);
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        invalidate();
    }

    /**
     * Moves a layer from oldPos to newPos. Positions count from the topmost layer, as the layers
     * panel lists them.
     */
    public void swapLayers(int oldPos, int newPos) {
        int last = stickers.size() - 1;
        // Index is last minus position; with four layers, oldPos 0 and newPos 2 takes index 3 and
        // inserts it at index 1. last is taken before the removal, so newPos 0 inserts at the new
        // size, which appends.
        stickers.add(last - newPos, stickers.remove(last - oldPos));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            if (sticker.isVisible) {
                // save and restore keep each layer's matrix from adding onto the next one's.
                canvas.save();
                canvas.concat(sticker.matrix);
                sticker.draw(canvas);
                if (sticker == handlingSticker) {
                    // Drawn after the concat, so the border turns and moves with the box.
                    canvas.drawRect(0, 0, sticker.width, sticker.height, borderPaint);
                }
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            handlingSticker = null;
            for (int i = stickers.size() - 1; i >= 0 && handlingSticker == null; i--) {
                if (stickers.get(i).isVisible && stickers.get(i).contains(x, y)) {
                    handlingSticker = stickers.get(i);
                }
            }
            invalidate();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && handlingSticker != null && !handlingSticker.isLocked) {
            handlingSticker.matrix.postTranslate(x - lastX, y - lastY);
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
