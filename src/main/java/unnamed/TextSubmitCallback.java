/*
 * Upload listener that forwards the URL to the task's callback only on success with a non-empty
 * URL; any other outcome is dropped.
 */
package unnamed;

import android.text.TextUtils;

class TextSubmitCallback implements FileTransfer.UploadListener {
    final BackgroundTask task;

    TextSubmitCallback(BackgroundTask t) {
        task = t;
    }

    public void onComplete(boolean success, String url) {
        if (success && !TextUtils.isEmpty(url)) {
            task.callback.onResult(url);
        }
    }
}
