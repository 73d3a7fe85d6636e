// Part of the Google Maps SDK stand-in (com.google.android.gms.maps): lets a map-holding view of another package (the appolica fragment) make its GoogleMap.
package com.google.android.gms.maps;

import android.view.View;

public final class StandInMaps {
    private StandInMaps() {
    }

    public static GoogleMap newMap(View view) {
        return new GoogleMap(view);
    }
}
