// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform, not
// served by any registry reachable here): FormError. A plain stand-in.
package com.google.android.ump;

/** Why consent information or a consent form failed. Nothing fails here, so none is ever made. */
public abstract class FormError {
}
