// Stand-in for Google Maps: the map's controls, which nothing draws.
package com.google.android.gms.maps;

public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
