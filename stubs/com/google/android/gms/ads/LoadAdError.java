// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): LoadAdError. A plain stand-in.
package com.google.android.gms.ads;

/** Why an ad could not be loaded. Every load succeeds here, so none is ever made. */
public abstract class LoadAdError extends AdError {
}
