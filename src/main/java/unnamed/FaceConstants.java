package unnamed;

import android.os.Environment;

/**
 * 表情文件
 */
public class FaceConstants {
    /** 下载的表情保存目录 */
    public static final String FACE_DIR = Environment.getExternalStorageDirectory() + "/" + AppConstants.APP_DIR + "/face/";
}
