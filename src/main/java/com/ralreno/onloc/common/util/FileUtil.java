package com.ralreno.onloc.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 公告附件的本地文件：附件下载到外部存储的 &lt;包名&gt;/accessory 目录。
 */
public class FileUtil {

	/** 附件目录，与 NetInterface.noticeGet 给公告设置的 accessoryUrl_local 相同 */
	public static String getAccessoryDir(Context context) {
		// This path must stay the same as accessoryUrl_local set in NetInterface.noticeGet, or
		// downloaded attachments will not be found.
		return Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/accessory";
	}

	/** 附件是否已下载 */
	public static boolean fileIsExists(Context context, String fileName) {
		if (StringUtil.isNull(fileName)) {
			return false;
		}
		return new File(getAccessoryDir(context), fileName).exists();
	}

	/** 删除文件（如下载失败留下的半个文件） */
	public static boolean deleteFile(Context context, String filePath) {
		if (StringUtil.isNull(filePath)) {
			return false;
		}
		File file = new File(filePath);
		// Returns false both when the file is already missing and when delete fails.
		return file.exists() && file.delete();
	}
}
