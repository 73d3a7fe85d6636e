package unnamed;

import android.os.Environment;

/**
 * 应用在 SD 卡上的目录：升级包的下载目录，下载的表情的目录（同 FaceConstants.FACE_DIR）
 */
public class DownloadDirs {
    public static final String downloadDir = Environment.getExternalStorageDirectory() + "/" + AppConstants.APP_DIR + "/download/";
    public static final String faceDir = FaceConstants.FACE_DIR;
}
