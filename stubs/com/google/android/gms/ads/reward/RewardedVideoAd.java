// Stand-in for the Google Mobile Ads rewarded-video API (no network, no real ads): loads at once and, when shown, plays through to the reward.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Does nothing unless loaded; otherwise uses up the ad and reports opened, started,
     * completed, the reward and closed, in that order.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener == null) {
            return;
        }
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new Reward("reward", 1));
        listener.onRewardedVideoAdClosed();
    }

    private static final class Reward implements RewardItem {

        private final String type;
        private final int amount;

        Reward(String type, int amount) {
            this.type = type;
            this.amount = amount;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public int getAmount() {
            return amount;
        }
    }
}
