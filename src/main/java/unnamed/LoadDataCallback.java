package unnamed;

/**
 * Listener passed to the client; it only holds a reference to its task.
 */
class LoadDataCallback implements HttpClient.HttpListener {
    final LoadDataRunnable task;

    LoadDataCallback(LoadDataRunnable loadDataRunnable) {
        task = loadDataRunnable;
    }
}
