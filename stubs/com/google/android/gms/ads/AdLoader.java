// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): AdLoader. A plain stand-in: loadAd() always succeeds,
// giving the native-ad listener a plain NativeAd on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.PlainAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {

    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private final AdListener adListener;

    AdLoader(NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener, AdListener adListener) {
        this.nativeAdLoadedListener = nativeAdLoadedListener;
        this.adListener = adListener;
    }

    /**
     * Always hands the listener an ad and never calls onAdFailedToLoad, unlike the real SDK, which
     * can fail.
     */
    public void loadAd(AdRequest adRequest) {
        PlainAds.post(() -> {
            if (nativeAdLoadedListener != null) {
                nativeAdLoadedListener.onNativeAdLoaded(new NativeAd(adListener));
            }
        });
    }

    public static class Builder {

        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;

        /** Every unit id is filled by the same plain ads. */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /** The options set none, so they change nothing here. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdLoadedListener, adListener);
        }
    }
}
