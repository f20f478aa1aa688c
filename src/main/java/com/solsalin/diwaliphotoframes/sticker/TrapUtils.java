/*
 * Computes the axis-aligned bounding rectangle of a flat array of x,y pairs, with each coordinate
 * rounded to one decimal.
 */
package com.solsalin.diwaliphotoframes.sticker;

import android.graphics.RectF;

abstract class TrapUtils {

    public static RectF trapToRect (float[] trap) {
        // Starts inverted so the first point sets all four edges; a trailing unpaired value is
        // skipped by the loop.
        final RectF r = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1; i < trap.length; i += 2)
        {
            // round each coordinate to one decimal place
            float x = Math.round(trap[i - 1] * 10.0f) / 10.0f, y = Math.round(trap[i] * 10.0f) / 10.0f;
            r.left = Math.min(r.left, x);
            r.top = Math.min(r.top, y);
            r.right = Math.max(r.right, x);
            r.bottom = Math.max(r.bottom, y);
        }
        r.sort(); // just in case
        return r;
    }

}
