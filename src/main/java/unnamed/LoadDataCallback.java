package unnamed;

/**
 * Listener passed to the client; it only holds a reference to its task.
 */
class LoadDataCallback implements ApiHelper.ApiCallback {
    final LoadDataRunnable task;

    LoadDataCallback(LoadDataRunnable loadDataRunnable) {
        task = loadDataRunnable;
    }
}
