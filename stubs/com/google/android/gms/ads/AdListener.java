// Stand-in for the Google Mobile Ads API (no network, no real ads): callbacks of an interstitial ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
