/* Stand-in for the Google Mobile Ads SDK, which is not served here: no ad ever loads. */
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
