package unnamed;

import com.ralreno.oncon.api.core.util.fastdfs.FastdfsHttp;

/**
 * 文件服务器上文件的下载地址
 */
public class FileNameUtil {

    /**
     * 文件id的前11个字符是分组前缀，其后为文件在下载服务上的路径
     */
    public static String getFileKey(String fileId) {
        // Throws on null or on ids shorter than 11 characters; FileIdConverter.toUrl accepts both.
        return FastdfsHttp.DOWNLOAD_URL + fileId.substring(11);
    }
}
