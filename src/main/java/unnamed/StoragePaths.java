package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用在 SD 卡上的各类文件目录
 */
public class StoragePaths {
    /** 目录类型：1 图片，2 语音，3 视频，4 浏览的网络图片/视频，其它 文件 */
    private static final String[] DIRS = { "file", "image", "audio", "video", "media" };

    /**
     * 返回该类目录的路径（以分隔符结尾），目录不存在时创建
     */
    public static String getDirPath(Context context, int type) {
        String name = type > 0 && type < DIRS.length ? DIRS[type] : DIRS[0];
        File dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + File.separator + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
