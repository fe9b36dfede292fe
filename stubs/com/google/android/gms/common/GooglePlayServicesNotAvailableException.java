// Stand-in for com.google.android.gms.common.GooglePlayServicesNotAvailableException
// (play-services-basement, not served by any registry reachable here).
package com.google.android.gms.common;

/** Google Play services is missing on the device. */
public final class GooglePlayServicesNotAvailableException extends Exception {
}
