/*
 * Runs one app download off the main thread. It takes the file name from the owner's install URL
 * and picks the target location from the extension: .apk files go to a downloadApp directory under
 * external storage named by the package, and .zip files go to AppClickHandler.zipPath. It reports
 * to the owner's handler with what 8 when no storage is mounted, 9 when starting the download
 * throws, and 13 for any other extension.
 */
package com.ralreno.oncon.app.fragment;

import android.os.Environment;
import android.os.Message;

import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.widget.WebViewUI;

import java.io.File;

import unnamed.AppClickHandler;

public class DownloadThread extends Thread {
	public final AppDetailFragment owner;

	public final PersonAppData data;

	public DownloadThread(AppDetailFragment owner, PersonAppData data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		AppDetailFragment.setApkFileName(owner, WebViewUI.getFileName(AppDetailFragment.getInstallUrl(owner),""));

		if (AppDetailFragment.getApkFileName(owner).endsWith(".apk")) {
			AppDetailFragment.setApkFile(owner, new File(Environment.getExternalStorageDirectory()
					+ "/" + owner.getActivity().getPackageName()
					+ "/downloadApp"));
		}

		if (AppDetailFragment.getApkFileName(owner).endsWith(".zip")) {
			AppDetailFragment.setApkFile(owner, new File(
					AppClickHandler.zipPath));
		}
		// Checked again after the target is set, since only these two extensions have a target
		// file.
		if (AppDetailFragment.getApkFileName(owner).endsWith(".apk")|| AppDetailFragment.getApkFileName(owner).endsWith(".zip")) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				try {
					AppDetailFragment.getDownloadManager(owner).download(AppDetailFragment.getInstallUrl(owner), AppDetailFragment.getApkFile(owner),
							new DownloadCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 9;
					AppDetailFragment.getHandler(owner).sendMessage(msg);
				}
			} else {
				// no external storage mounted
				Message msg = new Message();
				msg.what = 8;
				AppDetailFragment.getHandler(owner).sendMessage(msg);
			}

		}else{
			// neither an apk nor a zip download
			AppDetailFragment.getHandler(owner).sendEmptyMessage(13);
		}

	}
}
