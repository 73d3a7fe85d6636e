/*
 * Downloads the full message archive from the given URL to the given file on a worker thread, then
 * imports every message in it through an importer whose callback reports to the settings handler;
 * a failed download posts code 10004, which hides the progress dialog and shows a failure toast.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMP2PSettingActivity;
import com.umeng.common.Log;

import java.io.File;

class AllZipDownloadTask implements Runnable {
	final P2pSettingHandler handler;
	final File file;
	final String extraInfo;
	AllZipDownloadTask(P2pSettingHandler handler, final File file, String extraInfo) {
		this.handler = handler;
		this.file = file;
		this.extraInfo = extraInfo;
	}
	@Override
	public void run() {
		FileDownloader downloader = new FileDownloader();
		downloader.path = file.getAbsolutePath();
		downloader.url = extraInfo;
		boolean isDownloaded = downloader.download();
		Log.d(AppConstants.LOG_TAG, "download zip is " + isDownloaded);
		if (isDownloaded) {
			IMP2PSettingActivity.setSyncInfo(handler.activity, new OfflineMessageImporter(handler.activity, new P2pAllSyncCallback(this)));
			IMP2PSettingActivity.getSyncInfo(handler.activity).importMessages(file,
					OfflineMessageImporter.MessageScope.ALL);
		} else {
			IMP2PSettingActivity.getHandler(handler.activity).sendEmptyMessage(
					10004);
		}
	}
}
