/*
 * Callbacks for the down, move and up phases of a touch, each given the sticker view and its
 * event.
 */
package com.solsalin.diwaliphotoframes.sticker;

import android.view.MotionEvent;

public interface StickerActionListener {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
