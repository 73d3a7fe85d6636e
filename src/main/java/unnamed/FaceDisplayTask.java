/*
 * Runs on the handler's thread after a face lookup succeeds. It loads the face from its local path
 * into the task's view, with resource id 0.
 */
package unnamed;

class FaceDisplayTask implements Runnable {
	final FaceLoadCallback callback;
	final String localUrl;
	final GifFaceItem info;

	FaceDisplayTask(FaceLoadCallback faceLoadCallback, String localUrl,
			GifFaceItem messageinfo) {
		this.callback = faceLoadCallback;
		this.localUrl = localUrl;
		this.info = messageinfo;
	}

	@Override
	public void run() {
		ImageLoader4.loadFace(callback.task.imageView.getContext(), localUrl, 0,
				callback.task.imageView, info);

	}
}
