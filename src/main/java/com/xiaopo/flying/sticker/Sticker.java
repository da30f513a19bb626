/*
 * Base of the poster layers: place sets a box and a matrix, StickerView concatenates that matrix
 * before calling draw, and contains maps a touch back through the inverse matrix to test it
 * against the box.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One layer of the poster: drawn by subclasses into a width x height box that matrix places on
 * the sticker view. Hidden layers (isVisible false) are neither drawn nor touched; locked ones
 * (isLocked true) can be selected but not dragged.
 */
public abstract class Sticker {

    public boolean isVisible = true;
    public boolean isLocked;
    public float width;
    public float height;
    public float rotation;
    public Matrix matrix = new Matrix();

    public abstract void draw(Canvas canvas);

    /**
     * Sizes the box and puts its top-left corner at (left, top), turned by rotation degrees
     * around its centre.
     */
    public void place(float left, float top, float width, float height, float rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        // Rotation first, about the box centre, then the move; with width 100, height 50, rotation
        // 0, left 10 and top 20 the box spans (10,20) to (110,70).
        matrix.setRotate(rotation, width / 2, height / 2);
        matrix.postTranslate(left, top);
    }

    public float getRotation() {
        return rotation;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Points on the edges count as inside.
        return point[0] >= 0 && point[0] <= width && point[1] >= 0 && point[1] <= height;
    }
}
