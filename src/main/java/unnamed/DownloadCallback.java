package unnamed;

/**
 * Reports the package download to the update manager's handler: what 1 progress (obj: percent),
 * 2 finished (obj: file path), 3 failed.
 */
class DownloadCallback implements FileDownloader.DownloadListener {
    final AppUpdateManager manager;
    final String fileName;

    DownloadCallback(AppUpdateManager manager, String fileName) {
        this.manager = manager;
        this.fileName = fileName;
    }

    @Override
    public void onProgress(long total, long current) {
        // A total of 0 or less reports 0 instead of dividing by it; 512 of 2048 bytes gives 25.0.
        double percent = total > 0 ? current * 100.0 / total : 0;
        manager.progressHandler.obtainMessage(1, percent).sendToTarget();
    }

    @Override
    public void onComplete() {
        // obj is the file name given to the constructor; the handler opens it as a path.
        manager.progressHandler.obtainMessage(2, fileName).sendToTarget();
    }

    @Override
    public void onError() {
        manager.progressHandler.obtainMessage(3).sendToTarget();
    }
}
