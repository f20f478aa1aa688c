/*
 * Draws a bitmap through a matrix the user changes by touch: one finger drags it, and two fingers
 * scale it about their midpoint and rotate it about the view centre. Each move rebuilds
 * currentMatrix from savedMatrix, which is captured when a pointer goes down, so moves replace
 * each other rather than accumulate. onDraw paints through currentMatrix. getBitmap reads back
 * only its scale to render a resized copy of the source.
 */
package com.solsalin.diwaliphotoframes.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class CanvasBitmapZoom extends View {
    float angle;
    private float[] matrixValues = new float[9];
    float scale;
    /**
     * Non-null only between a second finger landing and any finger lifting; it gates rotation in
     * ACTION_MOVE.
     */
    float[] touchPoints;
    private Matrix savedMatrix = new Matrix();
    private Matrix currentMatrix = new Matrix();

    /**
     * Static, so every instance of this view draws and replaces the same bitmap.
     */
    static Bitmap sourceBitmap;
    Matrix imageMatrix = new Matrix();

    PointF startPoint = new PointF();
    PointF midPoint = new PointF();

    int MODE_NONE = 0;
    int MODE_DRAG = 1;
    int MODE_ZOOM = 2;
    /**
     * Finger spacing when the second pointer went down; the zoom factor is the current spacing
     * divided by this.
     */
    float oldDistance = 1.0f;
    int mode = MODE_NONE;
    float oldRotation = 0.0f;

    private void calculateMidPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, in -180..180; only the difference
     * from oldRotation is applied.
     */
    private float calculateRotation(MotionEvent event) {
        return (float) Math.toDegrees(
                Math.atan2(
                        event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    private float calculateDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    Bitmap getBitmap() {
        // The x and y scale are the lengths of the columns (indices 0 and 3, 1 and 4), so a
        // rotation leaves them whole.
        currentMatrix.getValues(matrixValues);
        float scaleX = (float) Math.hypot(matrixValues[0], matrixValues[3]);
        float scaleY = (float) Math.hypot(matrixValues[1], matrixValues[4]);
        // Translation and rotation are dropped, so the result is the upright source resized; e.g.
        // a 200x100 source pinched to 1.5x gives 300x150. A size that truncates to 0 makes
        // createBitmap throw, and sourceBitmap must be set.
        int width = (int) (scaleX * sourceBitmap.getWidth());
        Bitmap bitmap = Bitmap.createBitmap(width, (int) (scaleY * sourceBitmap.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scaleX, scaleY);
        canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, null);
        return bitmap;
    }

    public Matrix getImageMatrix() {
        return this.imageMatrix;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap != null) {
            canvas.drawBitmap(sourceBitmap, this.currentMatrix, null);
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index so secondary-pointer down and up events reach their
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Snapshot so each drag move is an offset from the down position applied to this
                // matrix.
                this.savedMatrix.set(this.currentMatrix);
                this.startPoint.set(event.getX(), event.getY());
                this.mode = this.MODE_DRAG;
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture; the remaining finger does nothing until a new
            // ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                this.touchPoints = null;
                this.mode = this.MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mode != this.MODE_DRAG) {
                    if (this.mode == this.MODE_ZOOM) {
                        float newDistance = calculateDistance(event);
                        // Resetting to the snapshot makes scale and rotation relative to the
                        // gesture start, not to the previous move.
                        this.currentMatrix.set(this.savedMatrix);
                        // Spacings of 10 px or less skip scaling; otherwise spacing 150 after a
                        // start of 100 gives 1.5x about the starting midpoint.
                        if (newDistance > 10.0f) {
                            this.currentMatrix.set(this.savedMatrix);
                            float scaleFactor = newDistance / this.oldDistance;
                            this.scale = scaleFactor;
                            this.currentMatrix.postScale(scaleFactor, scaleFactor, this.midPoint.x, this.midPoint.y);
                        }
                        if (this.touchPoints != null) {
                            this.angle = calculateRotation(event);
                            // Rotation pivots on the view centre, not the finger midpoint, by the
                            // change in finger angle since the second finger landed.
                            this.currentMatrix.postRotate(this.angle - this.oldRotation, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                            break;
                        }
                    }
                } else {
                    this.currentMatrix.set(this.savedMatrix);
                    this.currentMatrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                    break;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Re-snapshotting here makes the zoom start from wherever the drag left the image.
                this.oldDistance = calculateDistance(event);
                this.savedMatrix.set(this.currentMatrix);
                calculateMidPoint(this.midPoint, event);
                this.mode = this.MODE_ZOOM;
                this.touchPoints = new float[4];
                this.touchPoints[0] = event.getX(0);
                this.touchPoints[1] = event.getX(1);
                this.touchPoints[2] = event.getY(0);
                this.touchPoints[3] = event.getY(1);
                this.oldRotation = calculateRotation(event);
                break;
        }
        // imageMatrix becomes the same object as currentMatrix, so later touches change a matrix
        // previously returned by getImageMatrix.
        setImageMatrix(this.currentMatrix);
        invalidate();
        return true;
    }

    public void setImageBitmap(Bitmap toCrop) {
        // Recycles the bitmap held so far before storing the new one; because the field is static
        // this affects every instance.
        if (this.sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        sourceBitmap = toCrop;
    }

    public void setImageMatrix(Matrix matrix) {
        this.imageMatrix = matrix;
    }

    public CanvasBitmapZoom(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
