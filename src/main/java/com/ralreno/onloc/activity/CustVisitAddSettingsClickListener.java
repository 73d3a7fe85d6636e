package com.ralreno.onloc.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * "Settings" on the open-GPS dialog: opens the system location settings (the general settings when
 * those are missing).
 */
class CustVisitAddSettingsClickListener implements DialogInterface.OnClickListener {
	final CustVisitAddActivity.UIHandler handler;

	CustVisitAddSettingsClickListener(CustVisitAddActivity.UIHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			handler.activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent.setAction("android.settings.SETTINGS");
			try {
				handler.activity.startActivity(intent);
			} catch (Exception e1) {
				// 没有设置界面时不处理
			}
		}
	}
}
