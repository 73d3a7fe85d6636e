/*
 * Defines two thumbnail directory paths under external storage, built once when the class loads,
 * and a check that a file name ends in .png, .jpg, .jpeg or .gif.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public class ThumbnailDirs {
	public static final String thumbDir0 = Environment.getExternalStorageDirectory() + "/" 
		+ AppConstants.ROOT_DIR + "/pic/thumb0/";

	public static final String thumbDir1 = Environment.getExternalStorageDirectory() + "/" 
		+ AppConstants.ROOT_DIR + "/pic/thumb1/";

	/**
	 * The extension test ignores case, and a directory is always rejected whatever its name.
	 */
	public static boolean isImageFile(File file, String fileName) {
		fileName = fileName.toLowerCase();
		if (file.isDirectory())
			return false;
		if (fileName.endsWith(".png")
				|| fileName.endsWith(".jpg")
				|| fileName.endsWith(".jpeg")
				|| fileName.endsWith(".gif"))
			return true;
		return false;
	}

}
