package com.ralreno.onloc.filehttp;

import android.content.Context;
import android.util.Log;

import com.ralreno.onloc.common.util.DeviceUtils;
import com.ralreno.onloc.net.NetConnectMan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import unnamed.AppConstants;

/**
 * 外勤文件服务器的上传：把本地文件 POST 到 NetConnectMan.UPLOAD_URL（参数 id 为本次上传的编号，type 为
 * 文件类别，如 "3" 考勤照片、"4" 日志包，fileName 为文件名，imei 为终端标识），服务器以正文返回文件的
 * 远程路径。
 * <p>
 * upload 在调用它的线程里完成上传，返回前已调用监听（调用方都在自己的线程里上传，并在返回后读取结果）。
 */
public class Fastdfs {
	private static final int TIMEOUT = 60 * 1000;

	public interface onUploadFinishLisener {
		/** isSuccess 为 true 时 remotePath 为远程路径，否则为 null */
		void onUploadFinish(boolean isSuccess, String remotePath);
	}

	public void upload(String localFilePath, String type, Context context, onUploadFinishLisener listener) {
		String remote = null;
		try {
			remote = uploadFile(localFilePath, type, context);
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, "文件上传失败：" + localFilePath, e);
			remote = null;
		}
		if (listener != null) {
			boolean ok = remote != null && remote.length() > 0 && !"null".equalsIgnoreCase(remote);
			listener.onUploadFinish(ok, ok ? remote : null);
		}
	}

	/**
	 * 上传文件，返回远程路径；文件不存在、HTTP 状态不是 200 或返回为空时为 null。
	 */
	String uploadFile(String localFilePath, String type, Context context) throws Exception {
		if (localFilePath == null) {
			return null;
		}
		File file = new File(localFilePath);
		if (!file.isFile()) {
			return null;
		}
		String url = NetConnectMan.UPLOAD_URL + UUID.randomUUID().toString().replace("-", "")
				+ "&type=" + URLEncoder.encode(type == null ? "" : type, "UTF-8")
				+ "&fileName=" + URLEncoder.encode(file.getName(), "UTF-8")
				+ "&imei=" + URLEncoder.encode(String.valueOf(DeviceUtils.getIMEI(context)), "UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = null;
		FileInputStream fin = null;
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setFixedLengthStreamingMode(file.length());
			OutputStream out = conn.getOutputStream();
			fin = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = fin.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((n = in.read(buffer)) != -1) {
				bos.write(buffer, 0, n);
			}
			String ret = new String(bos.toByteArray(), "UTF-8").trim();
			return ret.length() == 0 ? null : ret;
		} finally {
			if (fin != null) {
				fin.close();
			}
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
	}
}
