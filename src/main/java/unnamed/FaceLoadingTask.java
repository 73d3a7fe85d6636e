/*
 * Shows the face_loading drawable on the requesting view; it is posted when the lookup returns no
 * face data.
 */
package unnamed;

import com.ralreno.oncon.R;

/**
 * UI线程中执行的任务，正在加载
 *
 */
class FaceLoadingTask implements Runnable {
	final FaceLoadCallback callback;

	FaceLoadingTask(FaceLoadCallback faceLoadCallback) {
		this.callback = faceLoadCallback;
	}

	@Override
	public void run() {
		callback.task.imageView.setImageResource(R.drawable.face_loading);
	}
}
