/*
 * Reads the display width in pixels from the context's current resources.
 */
package com.solsalin.diwaliphotoframes.classes;

import android.content.Context;

/**
 * Screen size helpers.
 */
public class ScreenUtils {

    public static int getDisplayWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
