// Stand-in for the Maps SDK's LatLng (com.google.android.gms:play-services-maps), which is not
// served here; the Places stand-in (com.google.android.libraries.places) returns it.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Stored unclamped, unlike Maps.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
