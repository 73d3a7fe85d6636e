// Stand-in for com.google.android.gms.maps.model.CameraPosition (Google Maps SDK): the centre and zoom of a GoogleMap.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        // The SDK constructor rejects a null target; this one keeps it.
        this.target = target;
        this.zoom = zoom;
    }
}
