// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): the plumbing its plain ads share. There is no ad server:
// every load succeeds with a plain ad, delivered on the main looper, and a shown ad reports what a
// fully watched ad reports, also on the main looper.
package com.google.android.gms.ads.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;

public final class PlainAds {

    /** A plain ad earns nothing; AdValue's precision type UNKNOWN. */
    public static final int PRECISION_UNKNOWN = 0;
    public static final String CURRENCY = "USD";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlainAds() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Tells the callback, on the main looper, that the ad has loaded. */
    public static <T> void deliverLoaded(AdLoadCallback<T> callback, T ad) {
        post(() -> callback.onAdLoaded(ad));
    }

    public static ResponseInfo responseInfo() {
        return new ResponseInfo(new AdapterResponseInfo(ResponseInfo.PLAIN_AD_SOURCE));
    }

    public static AdValue paidValue() {
        return new AdValue(PRECISION_UNKNOWN, CURRENCY, 0L);
    }
}
