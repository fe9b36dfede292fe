// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): InterstitialAd. A plain stand-in: loading always
// succeeds (on the main looper); show() reports shown, impression, paid and dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.FullScreenAd;
import com.google.android.gms.ads.internal.PlainAds;

public class InterstitialAd extends FullScreenAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        // Never fails to load, unlike the real SDK.
        PlainAds.deliverLoaded(loadCallback, new InterstitialAd());
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
