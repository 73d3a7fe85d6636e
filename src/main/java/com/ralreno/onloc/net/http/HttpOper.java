package com.ralreno.onloc.net.http;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class HttpOper {
	private static final String	TAG	= HttpOper.class.getSimpleName();
	private HttpURLConnection	_conn;
	
	/**
	 * Opens a connection with a 5 s connect and 30 s read timeout; each call replaces the previous
	 * connection. A malformed URL or a failed connect is thrown to the caller.
	 */
	public void httpReq(String url, String method) throws Exception {
		try {
			_conn = getURLConnection(url);
			_conn.setRequestProperty("Encoding", "UTF-8");
			_conn.setConnectTimeout(5 * 1000);
			_conn.setReadTimeout(30 * 1000);
			if (method.equalsIgnoreCase("post")) {
				_conn.setRequestMethod("POST");
				_conn.setDoInput(true);
				_conn.setDoOutput(true);
			}
			_conn.connect();
		} catch (Exception e) {
			// Logged and passed on, so a caller never goes on to the getters without a connection.
			Log.e(TAG,"出错：升级URL："+url, e);
			throw e;
		}
	}

	/**
	 * 获取返回头信息
	 */
	public Map<String, List<String>> getResponseHeader() {
		// Reads headers of the connection from the last httpReq call; httpReq must run first.
		return _conn.getHeaderFields();
	}

	public InputStream getResponseBody() throws IOException {
		return _conn.getInputStream();
	}

	public int getResponseCode() {
		int code = 0;
		try {
			// On IOException the result stays 0, so callers cannot tell a failure from a real
			// status.
			code = _conn.getResponseCode();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return code;
	}

	/**
	 * 获取连接
	 */
	private HttpURLConnection getURLConnection(String url) throws Exception {
		URL address = new URL(url); // 创建URL
		return (HttpURLConnection) address.openConnection();
	}
}
