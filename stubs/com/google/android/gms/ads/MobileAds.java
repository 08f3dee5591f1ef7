// Stand-in for the Google Mobile Ads API (no network, no real ads): hands out rewarded-video ads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {

    private MobileAds() {
    }

    /** A new ad for every call, so each screen keeps its own listener and loaded state. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
