// Stand-in for the Google Mobile Ads rewarded-video API (no network, no real ads): what a watched video grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {

    String getType();

    int getAmount();
}
