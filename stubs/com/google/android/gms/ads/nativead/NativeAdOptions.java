// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): NativeAdOptions. A plain stand-in; the project sets no
// option, so the options hold none.
package com.google.android.gms.ads.nativead;

/** Options for loading native ads. */
public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {

        public Builder() {
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
