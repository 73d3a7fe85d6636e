package com.ralreno.onloc.activity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * GPS listener of the visit screen: each fix is handed to getLoc, which stores it and updates the
 * location rows.
 */
class CustVisitAddGpsListener implements LocationListener {
	final CustVisitAddActivity activity;

	CustVisitAddGpsListener(CustVisitAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		activity.getLoc(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
