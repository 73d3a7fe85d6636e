package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照用的图片文件。
 */
public class ImageFileUtil {

	/**
	 * 新建一个按时间命名的空 jpg 文件（IMG_yyyyMMdd_HHmmss.jpg），放在应用的图片目录下（没有外部存储时放在
	 * 应用私有目录）；创建失败时仍返回该路径的 File。
	 */
	public static File createImageFile(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), "pictures");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		File file = new File(dir, name + ".jpg");
		for (int i = 1; file.exists(); i++) {
			file = new File(dir, name + "_" + i + ".jpg");
		}
		try {
			file.createNewFile();
		} catch (Exception e) {
			// 返回路径，由相机写入
		}
		return file;
	}
}
