package unnamed;

import android.content.Context;
import android.os.Environment;

import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用日志文件的位置：日志目录下每天一个 yyyyMMdd.log。logFilePath 与 path 为当天的日志文件（类加载时定下）；
 * 外勤模块按它找到日志目录，上传当天或指定日期的日志。
 */
public class LogPaths {
	/** 日志目录：有外部存储时为 &lt;外部存储&gt;/&lt;包名&gt;/log，否则为应用私有目录下的 log */
	public static final String logDir = getLogDir();
	/** 当天的日志文件 */
	public static final String logFilePath = logDir + File.separator
			+ new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + ".log";
	/** 当前写入的日志文件，同 logFilePath */
	public static final String path = logFilePath;

	/**
	 * Uses external storage when it is mounted, else the app's files dir, else the JVM temp dir
	 * when no application exists yet. The package name falls back to "oncon".
	 */
	private static String getLogDir() {
		Context context = MyApplication.getInstance();
		String pkg = context != null ? context.getPackageName() : "oncon";
		File dir;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStorageDirectory(), pkg + File.separator + "log");
		} else if (context != null) {
			dir = new File(context.getFilesDir(), "log");
		} else {
			dir = new File(System.getProperty("java.io.tmpdir"), pkg + File.separator + "log");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// logFilePath and path are built once from this, so the day in their name stays fixed for
		// the life of the process.
		return dir.getAbsolutePath();
	}
}
