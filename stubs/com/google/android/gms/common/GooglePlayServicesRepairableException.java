// Stand-in for com.google.android.gms.common.GooglePlayServicesRepairableException
// (play-services-basement, not served by any registry reachable here).
package com.google.android.gms.common;

/** Google Play services is present but needs an update or to be enabled. */
public class GooglePlayServicesRepairableException extends Exception {
}
