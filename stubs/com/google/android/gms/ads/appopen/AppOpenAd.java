// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): AppOpenAd. A plain stand-in: loading always succeeds
// (on the main looper); show() reports shown, impression, paid and dismissed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.FullScreenAd;
import com.google.android.gms.ads.internal.PlainAds;

public class AppOpenAd extends FullScreenAd {

    /** Told, on the main thread, when an AppOpenAd has loaded or failed to load. */
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, AppOpenAdLoadCallback loadCallback) {
        // Ignores the unit id and request; never reports a load failure.
        PlainAds.deliverLoaded(loadCallback, new AppOpenAd());
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
