// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): AdError. A plain stand-in.
package com.google.android.gms.ads;

/** Why an ad could not be loaded or shown. */
public abstract class AdError {
}
