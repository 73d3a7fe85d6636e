/*
 * Receives the face lookup result and posts the view update back through the task's handler. A
 * null result does nothing, so the loading image stays. A result without face data shows the
 * loading image again. Otherwise the face loads from localPath followed by the task's text.
 */
package unnamed;

class FaceLoadCallback implements AccountRequester.ResultCallback {
	final FaceLoadTask task;

	FaceLoadCallback(FaceLoadTask faceLoadTask) {
		this.task = faceLoadTask;
	}

	@Override
	public void onResult(ApiResult result) {
		if (result == null)
			return;
		GifFaceItem messageinfo = (GifFaceItem) result.getData();

		// 获取到表情地址
		if (messageinfo != null) {
			String localUrl = task.text;
			String requestUrl = ApiConstants.FACE_URL.concat(localUrl);

			localUrl = messageinfo.localPath.concat(localUrl);

			task.handler.post(new FaceDisplayTask(this, localUrl, messageinfo));
		} else {
			task.handler.post(new FaceLoadingTask(this));
		}

	}
}
