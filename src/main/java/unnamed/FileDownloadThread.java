/*
 * Downloads the activity's file to its local path on a separate thread.
 */
package unnamed;

import com.ralreno.oncon.api.core.util.fastdfs.FastdfsHttp;
import com.ralreno.oncon.app.im.ui.FileShowActivity;

public class FileDownloadThread extends Thread {
	final FileShowActivity activity;
	
	public FileDownloadThread(FileShowActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// The first 11 characters of the activity's URL are dropped before the rest is appended to
		// DOWNLOAD_URL.
		String file_url = FastdfsHttp.DOWNLOAD_URL + FileShowActivity.getUrl(activity).substring(11);
		try {
			FileUtil2.downloadFile(FileShowActivity.getLocalPath(activity), file_url);
		} catch (Exception e) {
			// Message 2 reports the failure to the activity's handler.
			FileShowActivity.getHandler(activity).sendEmptyMessage(2);
		} finally {
			// Runs on success and failure alike, so the path never stays registered.
			FileShowActivity.downloadThreads.remove(FileShowActivity.getLocalPath(activity));
		}
	}
}
