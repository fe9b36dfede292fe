// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): RewardedAdLoadCallback. A plain stand-in.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/** Told, on the main thread, when a RewardedAd has loaded or failed to load. */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
