/*
 * Deletes the app's cache directory and its private "webview" directory, each recursively. On SDK
 * levels below 21 it also clears all WebView cookies. deleteFile is the recursive step that
 * clearCache relies on.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;

import java.io.File;

public class CacheCleaner {

	/**
	 * 清除缓存文件
	 */
	@SuppressWarnings("deprecation")
	public static void clearCache(Context context) {

		// 删除缓存文件
		File cacheDir = new File(context.getCacheDir().getAbsolutePath());
		LogUtil.info(AppConstants.TAG, "CacheDir path=" + context.getCacheDir().getAbsolutePath());
		// getDir with mode 0 (MODE_PRIVATE) creates the directory if it is missing, so the exists
		// check below finds it.
		File webviewCacheDir = new File(context.getDir("webview", 0).getAbsolutePath());
		LogUtil.info(AppConstants.TAG, "webviewCacheDir path=" + context.getDir("webview", 0).getAbsolutePath());
		// 删除webview目录下的内容
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		// 删除cache目录下的内容
		if (cacheDir.exists()) {
			deleteFile(cacheDir);
		}

		// 低于 Android 5.0 时清除所有cookie
		if (Build.VERSION.SDK_INT < 21) {
			CookieManager.getInstance().removeAllCookie();
		}

	}

	/**
	 * Works depth-first: a directory's children are deleted before the directory itself, because
	 * File.delete fails on a non-empty directory. The starting directory is removed as well, not
	 * just emptied.
	 */
	public static void deleteFile(File file) {
		LogUtil.debug(AppConstants.TAG, "delete file path=" + file.getAbsolutePath());
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			LogUtil.info(AppConstants.TAG, "delete file no exists " + file.getAbsolutePath());
		}
	}

}
