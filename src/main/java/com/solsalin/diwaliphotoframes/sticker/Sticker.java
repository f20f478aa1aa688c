package com.solsalin.diwaliphotoframes.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * An item of a StickerView, drawn through its own matrix; its corners mapped through that matrix
 * give its on-screen bounds.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();

    public Matrix getMatrix() {
        return matrix;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    /**
     * Top-left, top-right, bottom-right and bottom-left corners as x,y pairs, in view coordinates.
     */
    public float[] getMappedCorners() {
        float[] corners = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    /**
     * Upright rectangle around the mapped corners; its centre is also the sticker's centre.
     */
    public RectF getMappedBound() {
        return TrapUtils.trapToRect(getMappedCorners());
    }
}
