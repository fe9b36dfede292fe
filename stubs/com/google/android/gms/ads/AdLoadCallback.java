// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): AdLoadCallback. A plain stand-in.
package com.google.android.gms.ads;

/** Told, on the main thread, when an ad has loaded or failed to load. */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
