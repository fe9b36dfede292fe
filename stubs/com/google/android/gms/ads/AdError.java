// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): AdError. A plain stand-in.
package com.google.android.gms.ads;

/** Why an ad could not be loaded or shown. */
public class AdError {

    public static final String UNDEFINED_DOMAIN = "undefined";

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
