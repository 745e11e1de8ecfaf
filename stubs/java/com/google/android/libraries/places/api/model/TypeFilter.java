// Stand-in for the Google Places SDK's TypeFilter (see api.Places); the typed-text stand-in does
// not filter.
package com.google.android.libraries.places.api.model;

public enum TypeFilter { ADDRESS, CITIES, ESTABLISHMENT, GEOCODE, REGIONS }
