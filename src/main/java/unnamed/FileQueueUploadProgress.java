package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An upload queue and its progress: the files, the bytes sent of all, and the queue's result
 * (isSuccess "YES" when every file went up, else "NO" with error; empty while running).
 */
public class FileQueueUploadProgress {
    public final List<FileUploadItem> fileList = new ArrayList<>();
    public long totalLength;
    public long uploadLength;
    /**
     * Stays empty until the uploader reaches the last file, then becomes "YES" or "NO".
     */
    public String isSuccess = "";
    public String error = "";
}
