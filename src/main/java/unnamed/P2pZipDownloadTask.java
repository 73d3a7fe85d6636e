/*
 * Downloads the one-to-one message archive from the given URL to the given file on a worker thread
 * and, if that succeeds, imports only one-to-one messages through an importer whose callback
 * reports back to the settings handler; a failed download posts code 10004 instead.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMP2PSettingActivity;
import com.umeng.common.Log;

import java.io.File;

class P2pZipDownloadTask implements Runnable {
	final P2pSettingHandler handler;
	final File file;
	final String extraInfo;
	P2pZipDownloadTask(P2pSettingHandler handler, File file, String extraInfo) {
		this.handler = handler;
		this.file = file;
		this.extraInfo = extraInfo;
	}

	public void run() {
		FileDownloader downloader = new FileDownloader();
		downloader.path = file.getAbsolutePath();
		downloader.url = extraInfo;
		boolean isDownloaded = downloader.download();
		Log.d(AppConstants.LOG_TAG, "download zip is " + isDownloaded);
		if (isDownloaded) {
			IMP2PSettingActivity.setSyncInfo(handler.activity, new OfflineMessageImporter(handler.activity, new P2pSyncCallback(this)));
			IMP2PSettingActivity.getSyncInfo(handler.activity).importMessages(file, OfflineMessageImporter.MessageScope.P2P);
		} else {
			IMP2PSettingActivity.getHandler(handler.activity).sendEmptyMessage(10004);
		}
	}
}
