package com.solsalin.diwaliphotoframes.activities;

import com.google.android.gms.ads.AdListener;

/**
 * The creations screen's interstitial listener: when the ad closes it loads the next one.
 */
public class CreationsAdListener extends AdListener {
    private final CreationsActivity activity;

    public CreationsAdListener(CreationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.loadInterstitialAd();
    }
}
