// Stand-in for Google Maps: makes marker icons.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    public static final float HUE_GREEN = 120.0f;

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
