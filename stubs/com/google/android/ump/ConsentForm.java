// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform, not
// served by any registry reachable here): ConsentForm. A plain stand-in: no consent form is ever
// needed, so only the listener told when a form closes is here.
package com.google.android.ump;

public interface ConsentForm {

    /** Told, on the main thread, when the consent form has closed; formError is null on success. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
