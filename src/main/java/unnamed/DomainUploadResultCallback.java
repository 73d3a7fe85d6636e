package unnamed;

import android.text.TextUtils;

/**
 * Hands the file id of a successful upload to the task's listener; failures never reach the
 * listener.
 */
class DomainUploadResultCallback implements FileTransfer.UploadListener {

	final UploadTask task;
	
	DomainUploadResultCallback(UploadTask task) {
		this.task = task;
	}
	
	@Override
	public void onComplete(boolean success, String fid) {
		// The listener gets a result only when the upload succeeded and the file id is not empty.
		if (success) {
			if (!TextUtils.isEmpty(fid)) {
				task.listener.onResult(fid);
			}
		}
	}
}
