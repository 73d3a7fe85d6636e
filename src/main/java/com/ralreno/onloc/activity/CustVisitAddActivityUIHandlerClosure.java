package com.ralreno.onloc.activity;

import android.content.DialogInterface;

/**
 * "Got it" on the no-satellite dialog: only closes the dialog.
 */
class CustVisitAddActivityUIHandlerClosure implements DialogInterface.OnClickListener {
	final CustVisitAddActivity.UIHandler handler;

	CustVisitAddActivityUIHandlerClosure(CustVisitAddActivity.UIHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
