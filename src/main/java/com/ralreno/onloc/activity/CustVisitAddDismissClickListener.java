package com.ralreno.onloc.activity;

import android.content.DialogInterface;

/**
 * "Cancel" on the open-GPS dialog and "Got it" on the no-satellite one: closes the dialog and leaves
 * the screen as it is.
 */
class CustVisitAddDismissClickListener implements DialogInterface.OnClickListener {
	final CustVisitAddActivity.UIHandler handler;

	CustVisitAddDismissClickListener(CustVisitAddActivity.UIHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
