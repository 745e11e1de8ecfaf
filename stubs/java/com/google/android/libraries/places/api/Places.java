// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which is not
// served here: the same classes and the calls the app makes. No place service exists, so the
// autocomplete screen takes the place as typed text (see widget.AutocompleteActivity).
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static String apiKey;

    private Places() {}

    public static synchronized void initialize(Context context, String key) {
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }
}
