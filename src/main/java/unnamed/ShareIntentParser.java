/*
 * Turns an incoming share intent into a ShareResult. Shared images become a list of local file
 * paths, and shared text becomes plain text or a link share with a prepared ShareSender. For
 * ACTION_SEND the text handler runs after the image handler, so it overwrites operation and
 * mimeType when both apply. Paths that resolve into the app's own data directory are dropped.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.ralreno.oncon.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parser of share-typed intents
 */
public class ShareIntentParser {

	public static final String thumb0Dir = Environment.getExternalStorageDirectory() + "/" + AppConstants.APP_DIR
			+ "/pic/thumb0/";
	public static final String thumb1Dir = Environment.getExternalStorageDirectory() + "/" + AppConstants.APP_DIR
			+ "/pic/thumb1/";

	private static long lastClickTime;

	/**
	 * 判断是否快速重复操作
	 * 
	 * @return 是否快速重复操作
	 */
	public static boolean isRapidRepeat() {
		// lastClickTime moves only on accepted calls. With calls at 0, 600 and 1100 ms, the second
		// is a repeat and the third is accepted, since it comes 1100 ms after the last accepted
		// call.
		long time = System.currentTimeMillis();
		long u = time - lastClickTime;
		boolean rapidRepeat = false;
		if (u < 1000) {
			rapidRepeat = true;
		} else {
			lastClickTime = time;
		}
		return rapidRepeat;
	}

	public static ShareResult parseShareIntent(Context context, Intent intent, boolean isMyCircle) {
		ShareResult result = new ShareResult();
		if (intent == null) {
			// An operation of -1 marks an intent that has nothing to parse.
			result.operation = -1;
			return result;
		}
		Bundle extras = intent.getExtras();
		if (extras == null) {
			result.operation = -1;
			return result;
		}
		String mimeType = intent.getType();
		if (Intent.ACTION_SEND.equals(intent.getAction())) {

			if (extras.containsKey(Intent.EXTRA_STREAM)) {
				handleShareImages(context, extras, mimeType, result);
			}
			if (extras.containsKey(Intent.EXTRA_TEXT)) {
				handleShareText(context, isMyCircle, result, extras, mimeType);
			}
		} else {
			if (extras.containsKey(Intent.EXTRA_STREAM)) {
				handleShareImages(context, extras, mimeType, result);
			}
		}
		return result;
	}

	private static void handleShareText(Context context, boolean isMyCircle, ShareResult result, Bundle extras,
			String mimeType) {
		CharSequence textSeq = extras.getCharSequence(Intent.EXTRA_TEXT);
		String text = textSeq != null ? textSeq.toString() : null;
		if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("text/")) {
			int index = text.indexOf("http");
			String content;
			if (index > -1) {
				String url = "";
				content = text.substring(0, index);
				url = text.substring(index);
				if (content.isEmpty()) {
					content = context.getString(R.string.extra_share_deafult_text);
				}
				result.operation = 13;
				ShareSender shareSender = new ShareSender(context);
				shareSender.setShareInfo("", content, content, "", "", url, "", false, 13, true);

				if (isMyCircle) {
					shareSender.setShareMode(ShareSender.SHARE_MODE.SEND_FRIEND_CIRCLE);
				} else {
					shareSender.setShareMode(ShareSender.SHARE_MODE.SEND_FRIEND);
				}
				result.text = content;
				result.content = content;
				result.url = url;
				result.sender = shareSender;
			} else {
				result.text = text;
				result.operation = 23;
			}
			result.mimeType = mimeType;
		}
	}

	private static void handleShareImages(Context context, Bundle extras, String mimeType, ShareResult result) {
		ArrayList<String> imagePathList = new ArrayList<String>();
		Object obj = extras.get(Intent.EXTRA_STREAM);
		if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
			if (obj instanceof Uri) {
				Uri uri = (Uri) obj;
				String path = getPathFromUri(uri, context);
				imagePathList.add(path);
			} else {
				List<Uri> uris = (List<Uri>) obj;

				for (Uri uri : uris) {
					String path = getPathFromUri(uri, context);
					imagePathList.add(path);
				}
			}

			if (imagePathList.size() > 0) {
				result.imagePathList = imagePathList;
				result.operation = 23;
				result.mimeType = mimeType;
			}
		}
	}

	public static String getPathFromUri(Uri uri, Context context) {
		String path = null;
		String scheme;
		if (uri != null) {
			// Scheme-less and file Uris use their path. Content Uris read the _data column of the
			// first row, with the scheme variable reused as the column name. Any other scheme
			// yields null.
			scheme = uri.getScheme();
			if (scheme == null)
				path = uri.getPath();
			else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
				path = uri.getPath();
			} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
				scheme = "_data";
				Cursor cursor = context.getContentResolver().query(uri, new String[] { scheme }, null, null, null); // 此处的前二个null:表示查询条件和参数
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int column_index = cursor.getColumnIndex(scheme);
						if (column_index > -1) {
							path = cursor.getString(column_index);
						}
					}
					cursor.close();
				}
			}
		}

		if (path != null && isInsideAppDataDir(path, context)) {
			path = null;
		}

		return path;
	}

	/**
	 * Canonical paths resolve .. segments and symlinks, and the appended separator keeps
	 * /data/data/app2 from matching /data/data/app. If either path can't be resolved, the result
	 * is true, so the caller drops the path.
	 */
	private static boolean isInsideAppDataDir(String path, Context context) {
		try {
			String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

}
