// Stand-in for com.google.android.gms.ads.identifier.AdvertisingIdClient
// (play-services-ads-identifier, not served by any registry reachable here). A plain stand-in:
// the device has no advertising id to give, so the id is the zero id Google Play services gives
// when the user has opted out of ad personalisation.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {

    static final String ZERO_ID = "00000000-0000-0000-0000-000000000000";

    private AdvertisingIdClient() {
    }

    /** Must not be called on the main thread, as with Google Play services. */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        return new Info(ZERO_ID);
    }

    public static final class Info {

        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
