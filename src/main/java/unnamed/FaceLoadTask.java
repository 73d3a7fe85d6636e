/*
 * Carries one face request. run asks AccountRequester, with no progress indicator, to load the
 * face named by text for userId. The callback and the UI tasks it posts read these fields later.
 */
package unnamed;

import android.os.Handler;

/**
 * 表情加载任务
 *
 */
class FaceLoadTask implements Runnable {

	final FaceMessageView imageView;
	final String text;
	final Handler handler;
	final String userId;

	FaceLoadTask(FaceMessageView imageView, String text, Handler handler,
			String userId) {
		this.imageView = imageView;
		this.text = text;
		this.handler = handler;
		this.userId = userId;
	}

	@Override
	public void run() {
		AccountRequester requester = new AccountRequester(imageView.getContext(),
				new FaceLoadCallback(this));
		requester.setShowProgress(false);
		requester.loadMessage(userId, text);
	}

}
