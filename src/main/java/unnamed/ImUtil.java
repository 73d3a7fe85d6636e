package unnamed;

import android.os.Environment;
import android.os.SystemClock;

import com.ralreno.oncon.api.core.im.data.IMDataDB;

/**
 * 会话界面的小工具：防连击，IM 缓存与媒体目录
 */
public class ImUtil {

    /** IM 临时文件（下载的图片、语音等）目录 */
    public static String cacheDir = IMDataDB.FILE_TEMP_DIC;

    /** IM 媒体文件目录 */
    public static String mediaDir = Environment.getExternalStorageDirectory() + "/oncon/media/";

    private static long lastClickTime = 0;

    /**
     * @return 距上次调用不到 800 毫秒时为 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 800;
        lastClickTime = now;
        return fast;
    }
}
