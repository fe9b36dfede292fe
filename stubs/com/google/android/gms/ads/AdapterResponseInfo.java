// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): AdapterResponseInfo. A plain stand-in.
package com.google.android.gms.ads;

/** Which ad source filled a request. */
public final class AdapterResponseInfo {

    private final String adSourceName;

    public AdapterResponseInfo(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public String getAdSourceName() {
        return adSourceName;
    }
}
