package unnamed;

/**
 * 多线程下载中一个线程的下载记录：线程号、下载地址、已下载的长度
 */
public class DownloadRecord {
    public int id;
    public String path;
    /**
     * id is the thread number; rows are matched by path and id.
     */
    public int downloadedLength;

    public DownloadRecord(int id, String path, int downloadedLength) {
        this.id = id;
        this.path = path;
        this.downloadedLength = downloadedLength;
    }
}
