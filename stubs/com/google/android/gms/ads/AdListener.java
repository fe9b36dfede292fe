// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): AdListener. A plain stand-in.
package com.google.android.gms.ads;

/** Told what happens to an ad loaded by an AdLoader. Each method does nothing unless overridden. */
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
}
