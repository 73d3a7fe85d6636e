/*
 * Progress dialog that runs the subclass's runload on a new background thread each time the dialog
 * starts.
 */
package com.ralreno.oncon.api.core.sip.http;

import android.app.ProgressDialog;
import android.content.Context;

public abstract class HttpProgressDialog extends ProgressDialog {

	public HttpProgressDialog(Context context) {
		super(context);
	}

	public HttpProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onStart() {
		super.onStart();

		// 开始发送请求
		new Thread() {
			@Override
			public void run() {
				// This runs off the UI thread, so runload must not update views directly.
				runload();
			}
		}.start();
	}

 

	public abstract void runload();

}
