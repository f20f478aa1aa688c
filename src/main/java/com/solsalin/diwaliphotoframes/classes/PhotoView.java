package com.solsalin.diwaliphotoframes.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * A photo that moves itself inside its parent: one finger drags it, two fingers scale and rotate
 * it about its centre. The bitmap is drawn scaled into the view's bounds.
 */
public class PhotoView extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private int mode = MODE_NONE;
    private Bitmap bitmap;
    private final Rect bounds = new Rect();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Pointer positions in the parent's coordinates, which stay still while the view moves.
     */
    private final float[] points = new float[4];
    private float startX, startY, startTranslationX, startTranslationY;
    private float oldDistance, oldRotation, startScale, startRotation;

    public PhotoView(Context context) {
        super(context);
    }

    /**
     * Swaps the bitmap; position, scale and rotation stay.
     */
    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * Places the photo's centre at (x, y) of the parent; the layout params must already hold its
     * size.
     */
    public void setXY(int x, int y) {
        setTranslationX(x - getLayoutParams().width / 2f);
        setTranslationY(y - getLayoutParams().height / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }

    /**
     * The parent only sends touches that land on the photo, so every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mapToParent(event);
                startX = points[0];
                startY = points[1];
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                mode = MODE_DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mapToParent(event);
                oldDistance = distance();
                oldRotation = rotation();
                startScale = getScaleX();
                startRotation = getRotation();
                mode = MODE_ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                mapToParent(event);
                if (mode == MODE_DRAG) {
                    setTranslationX(startTranslationX + points[0] - startX);
                    setTranslationY(startTranslationY + points[1] - startY);
                } else if (mode == MODE_ZOOM) {
                    float scale = startScale * distance() / oldDistance;
                    setScaleX(scale);
                    setScaleY(scale);
                    setRotation(startRotation + rotation() - oldRotation);
                }
                break;
            // Lifting any pointer ends the gesture, as in CanvasBitmapZoom.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = MODE_NONE;
                break;
        }
        return true;
    }

    /**
     * Maps the first one or two pointers from this view's coordinates to the parent's.
     */
    private void mapToParent(MotionEvent event) {
        int count = Math.min(2, event.getPointerCount());
        for (int i = 0; i < count; i++) {
            points[2 * i] = event.getX(i);
            points[2 * i + 1] = event.getY(i);
        }
        getMatrix().mapPoints(points, 0, points, 0, count);
        for (int i = 0; i < count; i++) {
            points[2 * i] += getLeft();
            points[2 * i + 1] += getTop();
        }
    }

    private float distance() {
        return (float) Math.hypot(points[0] - points[2], points[1] - points[3]);
    }

    /**
     * Degrees of the line from pointer 1 to pointer 0.
     */
    private float rotation() {
        return (float) Math.toDegrees(Math.atan2(points[1] - points[3], points[0] - points[2]));
    }
}
