// Stand-in for com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment (appolica interactive info window): a fragment whose plain view holds a GoogleMap.
package com.appolica.interactiveinfowindow.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.StandInMaps;

import java.util.ArrayList;
import java.util.List;

public class MapInfoWindowFragment extends Fragment {
    private GoogleMap googleMap;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        googleMap = StandInMaps.newMap(view);
        for (OnMapReadyCallback callback : waiting) {
            callback.onMapReady(googleMap);
        }
        waiting.clear();
        return view;
    }

    /** Hands the map over at once when the view exists, else when it is made. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (googleMap != null) {
            callback.onMapReady(googleMap);
        } else {
            waiting.add(callback);
        }
    }
}
