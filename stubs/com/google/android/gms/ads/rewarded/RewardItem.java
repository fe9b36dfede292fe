// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): RewardItem. A plain stand-in; the app reads nothing of the reward.
package com.google.android.gms.ads.rewarded;

/** The reward a rewarded ad gives. */
public final class RewardItem {
}
