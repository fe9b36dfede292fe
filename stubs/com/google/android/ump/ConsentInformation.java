// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform, not
// served by any registry reachable here): ConsentInformation. A plain stand-in: consent is not
// required here, so ads may be requested, and an update always succeeds (on the main looper).
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    public static final class ConsentStatus {
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {}
    }

    /** Told, on the main thread, that the consent information is up to date. */
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    /** Told, on the main thread, that the consent information could not be updated. */
    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int consentStatus = ConsentStatus.NOT_REQUIRED;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        mainHandler.post(() -> {
            // Always not required and onFailure never called, unlike the real UMP, which asks its
            // server.
            consentStatus = ConsentStatus.NOT_REQUIRED;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    /** Ads may be requested once consent is obtained or not required. */
    public boolean canRequestAds() {
        int status = consentStatus;
        return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
    }
}
