// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): NativeAd. A plain stand-in: a plain headline and call
// to action. The view showing the ad (the native-ad template) records its impression and clicks,
// which go, on the main looper, to the AdLoader's AdListener and the paid-event listener.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.internal.PlainAds;

public class NativeAd {

    /** Told, on the main thread, when an AdLoader has loaded a native ad. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    static final String PLAIN_HEADLINE = "Ad";
    static final String PLAIN_CALL_TO_ACTION = "Open";

    private final AdListener adListener;
    private final ResponseInfo responseInfo = PlainAds.responseInfo();
    private OnPaidEventListener onPaidEventListener;
    private boolean impressionRecorded;
    private boolean destroyed;

    /** Made by AdLoader; adListener (may be null) is the loader's. */
    public NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getHeadline() {
        // Always this fixed text, where a real ad's headline comes from the ad server.
        return PLAIN_HEADLINE;
    }

    public String getCallToAction() {
        return PLAIN_CALL_TO_ACTION;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** The ad is on screen: reports the impression and what it earned, once per ad. */
    public void recordImpression() {
        if (impressionRecorded || destroyed) {
            return;
        }
        impressionRecorded = true;
        PlainAds.post(() -> {
            if (adListener != null) {
                adListener.onAdImpression();
            }
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(PlainAds.paidValue());
            }
        });
    }

    /** The user clicked the ad. */
    public void performClick() {
        if (destroyed) {
            return;
        }
        PlainAds.post(() -> {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        });
    }

    /** Releases the ad; it reports nothing more. */
    public void destroy() {
        destroyed = true;
        onPaidEventListener = null;
    }
}
