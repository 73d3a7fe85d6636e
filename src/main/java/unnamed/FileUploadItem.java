package unnamed;

/**
 * One file of an upload queue (FileQueueUploader): what the page sent for it (fileInfo: filePath,
 * serverUrl, httpHeaderField, rate …), its progress, and its result: isSuccess "YES" with the
 * server's answer in resData, or "NO" with error; empty while not done.
 */
public class FileUploadItem {
    public JsonMap fileInfo;
    public JsonMap headers;
    public String filePath;
    public String serverUrl;
    public String rate;
    public long totalLength;
    /**
     * Bytes sent so far. The file-server path sets it to totalLength at once.
     */
    public long uploadLength;
    /**
     * Set by FileQueueUploader. An item whose value is already non-empty is not sent again.
     */
    public String isSuccess = "";
    public String error = "";
    public String resData = "";
}
