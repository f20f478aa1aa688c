/* Stand-in for the Google Mobile Ads SDK, which is not served here: no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner size; it carries nothing.
 */
public class AdSize {

    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        return new AdSize();
    }
}
