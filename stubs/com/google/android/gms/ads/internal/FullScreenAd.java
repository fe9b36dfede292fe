// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): what its full-screen ads (app open, interstitial,
// rewarded, rewarded interstitial) share. Showing reports, on the main looper: shown, impression,
// the paid event, then the reward (for rewarded formats) and dismissed. An ad shows once; a
// second show() reports a failure to show.
package com.google.android.gms.ads.internal;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {

    private final ResponseInfo responseInfo = PlainAds.responseInfo();
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** Plays the ad over activity; rewardListener (rewarded formats only) gets the reward. */
    protected void present(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        OnPaidEventListener paidListener = onPaidEventListener;
        if (shown) {
            if (callback != null) {
                AdError error = new AdError() {
                };
                PlainAds.post(() -> callback.onAdFailedToShowFullScreenContent(error));
            }
            return;
        }
        shown = true;
        // Draws nothing over activity, unlike the real SDK; callbacks come as for a fully watched
        // ad.
        PlainAds.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (paidListener != null) {
                paidListener.onPaidEvent(PlainAds.paidValue());
            }
            PlainAds.post(() -> {
                if (rewardListener != null) {
                    rewardListener.onUserEarnedReward(new RewardItem());
                }
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            });
        });
    }
}
