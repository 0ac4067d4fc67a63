// Stand-in for Google Maps: a map that draws nothing and keeps its type, markers and camera target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_HYBRID = 4;

    public final List<MarkerOptions> markers = new ArrayList<>();
    public LatLng cameraTarget;
    private int mapType;
    private final UiSettings uiSettings = new UiSettings();

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setIndoorEnabled(boolean enabled) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only records the options; Google Maps draws the marker and returns it.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    /**
     * Zoom is ignored here.
     */
    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }
}
