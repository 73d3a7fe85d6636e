/*
 * Forwards a download's error code (what 10) and its progress (what 11, with arg1 now and arg2
 * total) to the owning AppDetailFragment's handler.
 */
package com.ralreno.oncon.app.fragment;

import android.os.Message;

import unnamed.DownloadListener;

public class DownloadCallback implements DownloadListener {
	public final DownloadThread thread;

	public DownloadCallback(DownloadThread thread) {
		this.thread = thread;
	}

	@Override
	public void onError(int onNetworkError) {
		Message msg = new Message();
		msg.what = 10;

		msg.obj = onNetworkError;
		AppDetailFragment.getHandler(thread.owner).sendMessage(msg);
	}

	@Override
	public void onProgress(int total, int now) {
		Message msg = new Message();
		msg.what = 11;
		msg.arg1 = now;
		msg.arg2 = total;
		// The app data lets the receiver tell which download the progress belongs to.
		msg.obj = thread.data;
		AppDetailFragment.getHandler(thread.owner).sendMessage(msg);
	}

}
