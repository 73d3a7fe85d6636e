// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps SDK): receives the GoogleMap of a map fragment.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
