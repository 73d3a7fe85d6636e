// Stand-in for com.google.maps.android.clustering.ClusterItem (Google Maps Android utility library): an item a cluster manager places on the map.
package com.google.maps.android.clustering;

public interface ClusterItem {
    /** The item's com.google.android.gms.maps.model.LatLng. */
    Object getPosition();
}
