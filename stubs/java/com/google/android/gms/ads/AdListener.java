// Stand-in for Google Mobile Ads (play-services-ads): the SDK is not on Maven Central and needs
// Play services; offline no ad ever fills, so every load ends in its failure callback.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
