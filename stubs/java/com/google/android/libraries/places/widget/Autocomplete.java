// Stand-in for the Google Places SDK's Autocomplete (see api.Places): builds the intent for the
// stand-in AutocompleteActivity and reads its result.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

/**
 * Ignores the mode, fields and type filter the Places SDK applies; getStatusFromIntent always
 * gives an ERROR status, not the one the result carries.
 */
public final class Autocomplete {
    static final String EXTRA_PLACE = "places_stand_in_place";
    static final String EXTRA_HINT = "places_stand_in_hint";
    static final String EXTRA_STATUS = "places_stand_in_status";

    private Autocomplete() {}

    public static Place getPlaceFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_PLACE);
    }

    public static Status getStatusFromIntent(Intent intent) {
        String message = intent == null ? null : intent.getStringExtra(EXTRA_STATUS);
        return new Status(CommonStatusCodes.ERROR, message);
    }

    public static class IntentBuilder {
        private String hint;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {}

        public IntentBuilder setTypeFilter(TypeFilter filter) { return this; }

        public IntentBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class).putExtra(EXTRA_HINT, hint);
        }
    }
}
