// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): OnInitializationCompleteListener. A plain stand-in.
package com.google.android.gms.ads.initialization;

/** Told, on the main thread, when MobileAds has started. */
public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
