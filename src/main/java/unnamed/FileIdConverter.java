package unnamed;

import com.ralreno.oncon.api.core.util.fastdfs.FastdfsHttp;

/**
 * Turns the id the file server gives an upload into the url it is downloaded from (the id's
 * 11-character group prefix dropped, as FastdfsHttp downloads it); also names the default key of
 * the scripts' RSA calls.
 */
public class FileIdConverter {

    /**
     * Null gives "" and full http or https urls pass through unchanged.
     */
    public static String toUrl(String fileId) {
        if (fileId == null) {
            return "";
        }
        if (fileId.startsWith("http://") || fileId.startsWith("https://")) {
            return fileId;
        }
        // Ids of 11 characters or fewer are appended whole, so a short id never throws here.
        return FastdfsHttp.DOWNLOAD_URL + (fileId.length() > 11 ? fileId.substring(11) : fileId);
    }

    public static String defaultKey() {
        return AppConfig.DEFAULT_KEY;
    }
}
