package com.ralreno.onloc.activity;

/**
 * Run when GPS finds no satellite in time: the handler shows the poor-signal dialog.
 */
class CustVisitAddNoSatelliteTask implements Runnable {
	final CustVisitAddActivity activity;

	CustVisitAddNoSatelliteTask(CustVisitAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mUIHandler.sendEmptyMessage(CustVisitAddActivity.NOT_FOUND_SATELLITE);
	}
}
