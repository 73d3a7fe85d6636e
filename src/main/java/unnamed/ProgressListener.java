package unnamed;

/**
 * @ClassName : ProgressListener
 * 下载进度的监听器描述
 */

public interface ProgressListener {
    /**
     * Receives progress amounts; BlockDownloadThread passes a chunk size and 0.
     */
    void onProgress(int progress, int total);
    void onComplete(int progress);
}
