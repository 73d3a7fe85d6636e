package unnamed;

/**
 * Listener passed to the client; it only holds a reference to its task.
 */
class CoverUploadCallback implements ApiHelper.ApiCallback {
    final CoverUploadRunnable task;

    CoverUploadCallback(CoverUploadRunnable coverUploadRunnable) {
        task = coverUploadRunnable;
    }
}
