/*
 * Runs an upload to the fixed upload path on a worker thread through a new FileTransfer. It
 * reports through DomainUploadResultCallback, which receives this task and so reaches its activity
 * and listener.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public class UploadTask implements Runnable {

	final UI_MyDomainActivity activity;
	final UI_MyDomainActivity.Callback listener;
	
	public UploadTask(UI_MyDomainActivity activity, UI_MyDomainActivity.Callback listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		FileTransfer transfer = new FileTransfer();
		transfer.upload(FriendCircleConstants.UPLOAD_PATH, true
				, new DomainUploadResultCallback(this), "");
	}
}
