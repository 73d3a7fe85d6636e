// Stand-in for com.baidu.mapapi.clusterutil.clustering.ClusterItem (Baidu map cluster utility): an item a cluster manager places on the map.
package com.baidu.mapapi.clusterutil.clustering;

public interface ClusterItem {
    /** The item's com.baidu.mapapi.model.LatLng. */
    Object getPosition();

    /** The item's com.baidu.mapapi.map.BitmapDescriptor. */
    Object getBitmapDescriptor();

    /** The descriptor shown while the item is selected. */
    Object getBitmapDescriptorOnClick();
}
