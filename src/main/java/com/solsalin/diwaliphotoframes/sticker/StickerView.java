package com.solsalin.diwaliphotoframes.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.solsalin.diwaliphotoframes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer of stickers over the photo: a touch selects and drags a sticker, and the handle at the
 * bottom-right corner of the selected one zooms and rotates it.
 */
public class StickerView extends View {
    /**
     * Drawn with a border and the zoom handle; null when nothing is selected.
     */
    public Sticker selectedSticker;
    private Sticker currentSticker;
    private final List<Sticker> stickers = new ArrayList<>();
    private final StickerActionListener zoomHandler = new StickerZoomHandler();
    /**
     * Set while the handle is being dragged; null while a sticker is being moved.
     */
    private StickerActionListener currentAction;
    private OnStickerOperationListener onStickerOperationListener;
    private final Drawable zoomIcon;
    private final float handleRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Snapshot of the current sticker at the down; moves rebuild from it.
     */
    private final Matrix downMatrix = new Matrix();
    private float downX, downY, centerX, centerY, oldDistance, oldRotation;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomIcon = ContextCompat.getDrawable(context, R.drawable.sticker_zoom);
        handleRadius = 15 * getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Adds the sticker centred in the view, its longer side at most half the view's shorter side,
     * and selects it.
     */
    public void addSticker(Sticker sticker) {
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f
                / Math.max(sticker.getWidth(), sticker.getHeight()));
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.getMatrix().postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        selectedSticker = sticker;
        currentSticker = sticker;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (selectedSticker != null) {
            canvas.drawRect(selectedSticker.getMappedBound(), borderPaint);
            float[] corners = selectedSticker.getMappedCorners();
            zoomIcon.setBounds((int) (corners[4] - handleRadius), (int) (corners[5] - handleRadius),
                    (int) (corners[4] + handleRadius), (int) (corners[5] + handleRadius));
            zoomIcon.draw(canvas);
        }
    }

    /**
     * A down on the handle starts a zoom, a down on a sticker starts a drag, and any other down
     * is left to the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentAction = null;
                if (selectedSticker != null && isOnHandle(selectedSticker, event.getX(), event.getY())) {
                    currentSticker = selectedSticker;
                    currentAction = zoomHandler;
                } else {
                    currentSticker = findSticker(event.getX(), event.getY());
                    if (currentSticker == null) {
                        return false;
                    }
                    selectedSticker = currentSticker;
                }
                downMatrix.set(currentSticker.getMatrix());
                downX = event.getX();
                downY = event.getY();
                RectF bound = currentSticker.getMappedBound();
                centerX = bound.centerX();
                centerY = bound.centerY();
                oldDistance = distance(event);
                oldRotation = rotation(event);
                if (currentAction != null) {
                    currentAction.onActionDown(this, event);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentAction != null) {
                    currentAction.onActionMove(this, event);
                } else if (currentSticker != null) {
                    currentSticker.getMatrix().set(downMatrix);
                    currentSticker.getMatrix().postTranslate(event.getX() - downX, event.getY() - downY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentAction != null) {
                    currentAction.onActionUp(this, event);
                }
                currentAction = null;
                break;
        }
        return true;
    }

    /**
     * Scales and rotates the current sticker about its centre, relative to the down, so that its
     * handle stays under the finger.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        float scale = distance(event) / oldDistance;
        Matrix matrix = currentSticker.getMatrix();
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, centerX, centerY);
        matrix.postRotate(rotation(event) - oldRotation, centerX, centerY);
        invalidate();
    }

    private boolean isOnHandle(Sticker sticker, float x, float y) {
        float[] corners = sticker.getMappedCorners();
        return Math.hypot(x - corners[4], y - corners[5]) <= handleRadius;
    }

    /**
     * The topmost sticker whose bounds hold the point, or null.
     */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).getMappedBound().contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX() - centerX, event.getY() - centerY);
    }

    /**
     * Degrees of the line from the sticker centre to the finger.
     */
    private float rotation(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY() - centerY, event.getX() - centerX));
    }
}
