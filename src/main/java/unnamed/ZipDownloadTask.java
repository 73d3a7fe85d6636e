/*
 * Background runnable that downloads the message zip into the target file, using the key as the
 * download URL, then imports its messages through an OfflineMessageImporter.
 */
package unnamed;

import com.ralreno.oncon.activity.PersonalContactSettingActivity;
import com.ralreno.onconference.util.Log;

import java.io.File;

class ZipDownloadTask implements Runnable {

	ZipDownloadTask(SyncResultHandler handler, File targetFile, String key) {
		this.handler = handler;
		this.key = key; 
		mZipTarget = targetFile;
	}
	
	@Override
	public void run() {
		FileDownloader mDownloader = new FileDownloader();
        mDownloader.path = mZipTarget.getAbsolutePath();
        mDownloader.url = key;                   

        // On failure it sends 10004, the value that SyncResultHandler handles as SYNC_MSG_FAILED.
        boolean mResult = mDownloader.download();
        Log.d(AppConstants.TAG, "download zip is " + mResult);
        if (mResult) {
            // A new importer is stored on the activity first and then fetched back to import every
            // message of the downloaded file; ZipDownloadCallback reports the result.
            PersonalContactSettingActivity.setSyncTask(handler.activity, new OfflineMessageImporter(handler.activity, new ZipDownloadCallback(this)));
            PersonalContactSettingActivity.getSyncTask(handler.activity).importMessages(mZipTarget,
                    OfflineMessageImporter.MessageScope.ALL);
        } else {
            PersonalContactSettingActivity.getUiHandler(handler.activity).sendEmptyMessage(
                    10004);
        }
	}

    final SyncResultHandler handler;
	final File mZipTarget;
	final String key;
	
}
