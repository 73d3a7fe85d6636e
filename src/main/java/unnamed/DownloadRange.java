package unnamed;

/**
 * 分段下载中一个线程的进度：该线程已下载的字节数
 */
public class DownloadRange {
    /**
     * threadId and url together select one row of the download log.
     */
    public int threadId;
    public int completedSize;
    public String url;

    public DownloadRange() {
    }

    public DownloadRange(int threadId, String url, int completedSize) {
        this.threadId = threadId;
        this.url = url;
        this.completedSize = completedSize;
    }
}
