/* Stand-in for the Google Mobile Ads SDK, which is not served here: no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.WeakHashMap;

/**
 * Hands out the rewarded ad object: one per context, the same one on every call with that context.
 */
public class MobileAds {

    private static final WeakHashMap<Context, RewardedVideoAd> instances = new WeakHashMap<>();

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        RewardedVideoAd ad = instances.get(context);
        if (ad == null) {
            ad = new RewardedVideoAd();
            instances.put(context, ad);
        }
        return ad;
    }
}
