package unnamed;

import android.os.Environment;

/**
 * 朋友圈视频的本地目录
 */
public class StoragePath {

    public static final String LOG_TAG = "oncon_fc";

    /** 应用在 SD 卡上的根目录 */
    public static final String root = Environment.getExternalStorageDirectory() + "/" + AppConstants.APP_DIR + "/";
    public static final String videoDir = root + "fc/video/";
    public static final String thumbDir = root + "fc/video/thumb/";
}
