// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): FullScreenContentCallback. A plain stand-in.
package com.google.android.gms.ads;

/** Told, on the main thread, what a full-screen ad does once show() is called. Each method does nothing unless overridden. */
public abstract class FullScreenContentCallback {

    /** The code of the error told when an ad is shown a second time. */
    public static final int ERROR_CODE_AD_REUSED = 1;

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
