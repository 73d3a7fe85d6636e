/*
 * Downloads the adapter's current download URL in the background into a per-package downloadApp
 * folder on external storage, with progress reported through an AppDownloadListener that wraps
 * this thread. A failure to start sends message 6 to the adapter handler, and unmounted storage
 * sends message 5.
 */
package unnamed;

import android.os.Environment;
import android.os.Message;
import android.widget.ProgressBar;

import java.io.File;

class AppDownloadThread extends Thread {
    final MoreAppAdapter adapter;
    final ProgressBar progressBar;
    final AppInfo app;
    AppDownloadThread(MoreAppAdapter adapter, ProgressBar progressBar, AppInfo app) {
	this.adapter = adapter;
	this.progressBar = progressBar;
	this.app = app;
    }
    
    @Override
    public void run() {
	if (Environment.getExternalStorageState().equals(
		Environment.MEDIA_MOUNTED)) {

	    MoreAppAdapter.downloadDir = new File(Environment
		    .getExternalStorageDirectory()
		    + "/" + adapter.context.getPackageName() + "/downloadApp");
	    try {
		// Reads the static currentDownloadUrl rather than this thread's app, so that URL must be
		// set before the thread starts.
		adapter.downloader.download(MoreAppAdapter.currentDownloadUrl, MoreAppAdapter.downloadDir, new AppDownloadListener(this));
	    } catch (Exception e) {
		e.printStackTrace();
		Message msg = new Message();
		msg.what = 6;
		adapter.handler.sendMessage(msg);
	    }

	} else {
	    Message msg = new Message();
	    msg.what = 5;
	    adapter.handler.sendMessage(msg);
	}
    }
}
