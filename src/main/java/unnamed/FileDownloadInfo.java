package unnamed;

/**
 * A file being downloaded by FileDownloadTask: where from and to, how far, and its result
 * (isSuccess "YES", or "NO" with error and the HTTP code).
 */
public class FileDownloadInfo {
    public String url;
    public String dirPath;
    public String filePath;
    /**
     * Bytes written so far. totalLength is the Content-Length, -1 when unknown, replaced by
     * downloadLength at the end if not positive.
     */
    public long downloadLength;
    public long totalLength;
    /**
     * Stays "" until the download ends.
     */
    public String isSuccess = "";
    public String error = "";
    public String code = "";
}
