package unnamed;

/**
 * Downloads the new version's package off the UI thread.
 */
class DownloadRunnable implements Runnable {
    final AppUpdateManager manager;
    final String url;

    DownloadRunnable(AppUpdateManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        // Runs on whichever thread starts this runnable.
        manager.downloadApk(url);
    }
}
