// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): OnPaidEventListener. A plain stand-in.
package com.google.android.gms.ads;

/** Told what an ad earned when it made an impression. */
public interface OnPaidEventListener {

    void onPaidEvent(AdValue adValue);
}
