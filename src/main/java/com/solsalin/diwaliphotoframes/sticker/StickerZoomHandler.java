/*
 * Touch handler that, on each move, has the sticker view zoom and rotate its current sticker, and
 * on release tells the view's operation listener, if one is set, that zooming finished.
 */
package com.solsalin.diwaliphotoframes.sticker;

import android.view.MotionEvent;

public class StickerZoomHandler implements StickerActionListener {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView
                    .getOnStickerOperationListener()
                    .onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }
}
