// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): AdapterStatus. A plain stand-in.
package com.google.android.gms.ads.initialization;

/** How one ad adapter's start went. */
public final class AdapterStatus {

    private final String description;
    private final int latency;

    public AdapterStatus(String description, int latency) {
        this.description = description;
        this.latency = latency;
    }

    public String getDescription() {
        return description;
    }

    /** Milliseconds the adapter took to start. */
    public int getLatency() {
        return latency;
    }
}
