/*
 * Adds the path of each successful upload to the task activity's selectedPaths; failed uploads add
 * nothing.
 */
package unnamed;

class UploadResultCallback implements FileTransfer.UploadListener {
    final ImageUploadTask task;
    UploadResultCallback(ImageUploadTask task) {
        this.task = task;
    }

    @Override
    public void onComplete(boolean success, String path) {
        if (success) {
            task.activity.selectedPaths.add(path);
        }
    }
}
