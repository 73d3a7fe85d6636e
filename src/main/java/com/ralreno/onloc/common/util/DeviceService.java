package com.ralreno.onloc.common.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册选图：把图库返回的 Uri 换成文件路径。
 */
public class DeviceService {

	/**
	 * file: 的 Uri 直接取路径；content: 的 Uri 查询媒体库的 DATA 列。取不到时为 null。
	 */
	public static String selectImage(Activity activity, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file: Uri carries the path itself, so no media query is needed.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			// Any query failure gives null, the same as when no row is found. The cursor is still
			// closed in finally.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
