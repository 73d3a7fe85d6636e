package unnamed;

import android.os.Message;

/**
 * Shows an app's download in its row: the total size sets the bar's maximum (message 7), each
 * chunk or resumed amount moves it (message 8: arg1 0 adds, 1 sets).
 */
class AppDownloadListener implements ProgressListener {
    final AppDownloadThread thread;

    AppDownloadListener(AppDownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void onComplete(int total) {
        // obtainMessage(what, arg1, arg2, obj): message 7 carries the total as arg1 to set the
        // bar's maximum.
        Message msg = thread.adapter.handler.obtainMessage(7, total, 0, thread.progressBar);
        thread.adapter.handler.sendMessage(msg);
    }

    @Override
    public void onProgress(int progress, int mode) {
        // A new object per message, because the handler reads it later; a shared one could be
        // overwritten by the next chunk first.
        DownloadProgress task = new DownloadProgress();
        task.app = thread.app;
        task.progressBar = thread.progressBar;
        // arg1 is the mode (0 adds, 1 sets), arg2 the amount.
        Message msg = thread.adapter.handler.obtainMessage(8, mode, progress, task);
        thread.adapter.handler.sendMessage(msg);
    }
}
