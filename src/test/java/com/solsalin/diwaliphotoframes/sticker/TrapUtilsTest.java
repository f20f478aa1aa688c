package com.solsalin.diwaliphotoframes.sticker;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** TrapUtils.trapToRect: bounds of the x,y pairs rounded to 0.1, an odd tail ignored, no points infinite. */
@RunWith(RobolectricTestRunner.class)
public class TrapUtilsTest {
    @Test
    public void trapToRect() {
        assertEquals(new RectF(-1f, 3f, 3f, 7.5f), TrapUtils.trapToRect(new float[]{3.04f, 5f, -1f, 2.96f, 1f, 7.5f, 9f}));
        float inf = Float.POSITIVE_INFINITY;
        assertEquals(new RectF(-inf, -inf, inf, inf), TrapUtils.trapToRect(new float[0]));
    }
}
