// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform, not
// served by any registry reachable here): ConsentRequestParameters. A plain stand-in.
package com.google.android.ump;

/** What a consent information update is asked with; the stand-in needs none of it. */
public class ConsentRequestParameters {

    ConsentRequestParameters() {
    }

    public static class Builder {

        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            // The flag is ignored here.
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
