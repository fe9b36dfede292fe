// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): ResponseInfo. A plain stand-in.
package com.google.android.gms.ads;

/** How an ad request was answered. */
public final class ResponseInfo {

    /** The source that fills every request here: Google's own network. */
    public static final String PLAIN_AD_SOURCE = "AdMob Network";

    private final AdapterResponseInfo loadedAdapterResponseInfo;

    public ResponseInfo(AdapterResponseInfo loadedAdapterResponseInfo) {
        this.loadedAdapterResponseInfo = loadedAdapterResponseInfo;
    }

    /** The source whose ad was loaded, or null. */
    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }
}
