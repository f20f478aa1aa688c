package com.solsalin.diwaliphotoframes.sticker;

/**
 * Told when the user finishes zooming a sticker with its handle.
 */
public interface OnStickerOperationListener {
    void onStickerZoomFinished(Sticker sticker);
}
