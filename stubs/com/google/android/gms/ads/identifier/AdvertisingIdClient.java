// Stand-in for com.google.android.gms.ads.identifier.AdvertisingIdClient
// (play-services-ads-identifier, not served by any registry reachable here). A plain stand-in:
// the device has no advertising id to give, and the app reads none from the info it answers.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    /** Must not be called on the main thread, as with Google Play services. */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        // Never throws the declared exceptions, unlike the real client.
        return new Info();
    }

    public static final class Info {

        private Info() {
        }
    }
}
