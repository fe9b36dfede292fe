// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served by any
// registry reachable here). A plain stand-in: nothing is sent anywhere; the events and user
// properties given are kept in memory, in the order given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    /** One logged event: its name and a copy of its parameters (null when none were given). */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static FirebaseAnalytics instance;

    /** Every event logged, oldest first. */
    public final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    /** The user properties set, by name. */
    public final Map<String, String> userProperties = Collections.synchronizedMap(new LinkedHashMap<>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Keeps every event unchecked and sends none; the real SDK uploads them and drops invalid
        // names.
        events.add(new Event(name, params == null ? null : new Bundle(params)));
    }

    /** A null value removes the property. */
    public void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }
}
