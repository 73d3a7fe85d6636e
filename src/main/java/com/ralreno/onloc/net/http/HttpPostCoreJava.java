/*
 * Sends a byte array as the body of an HTTP POST and returns the reply, read as UTF-8 text. The
 * reader and both streams are kept in fields so that the finally block of sendPost and the
 * separate close method can release them; failures are logged and then rethrown.
 */
package com.ralreno.onloc.net.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.AppConstants;

/**
 * http协议接入
 */
public class HttpPostCoreJava {
	private BufferedReader postin = null;
	private InputStream inputStream = null;
	private OutputStream postOutputStream = null;

	/**
	 * 返回响应内容，每行前加换行符
	 */

	public String sendPost(String RUL, byte[] sendData) throws Exception {

		String allreturn = "";
		try {
			URL url = new URL(RUL);
			HttpURLConnection httpConn = (HttpURLConnection) url
					.openConnection();
			// Both the connect and read timeouts are 60 s; a timeout ends in the IOException
			// branch and is rethrown.
			httpConn.setConnectTimeout(60000);
			httpConn.setReadTimeout(60000);
			// 设置连接输入流为true
			httpConn.setDoInput(true);
			// 设置URL请求方法为post
			httpConn.setDoOutput(true);
			// 设置Encoding值
			httpConn.setRequestProperty("Encoding", "GBK");
			// 设置Content-Length值
			httpConn.setRequestProperty("Content-Length", "" + sendData.length);
			// 获取URLConnection对象对应的输出流
			postOutputStream = httpConn.getOutputStream();
			// 发送请求参数
			postOutputStream.write(sendData);
			// flush输出流的缓冲
			postOutputStream.flush();
			// 获取服务器端返回响应码，取HTTP返回头部的第一个字段
			int responseCode = httpConn.getResponseCode();
			Log.d(AppConstants.LOG_TAG, "responseCode=" + responseCode);
			// For a status of 400 or more, HttpURLConnection throws here, so only success bodies
			// are read and the logged code is the only trace before the exception.
			inputStream = httpConn.getInputStream();
			// 定义BufferedReader输入流来读取URL的响应
			postin = new BufferedReader(new InputStreamReader(inputStream,
					"UTF-8"));
			String tmpLine = "";
			while ((tmpLine = postin.readLine()) != null) {
				// Each line gets a leading newline, so lines "a" and "b" give "\na\nb", and an
				// empty body leaves the result as "".
				allreturn += "\n" + tmpLine;
			}
		} catch (IOException e1) {
			Log.e(AppConstants.LOG_TAG, e1.getMessage(), e1);
			throw e1;
		} catch (Exception ex) {
			Log.e(AppConstants.LOG_TAG, ex.getMessage(), ex);
			throw ex;
		} finally {

			// Close failures are only logged; if one close throws, the closes after it in this
			// block are skipped.
			try {
				if (postin != null)
					postin.close();
				if (inputStream != null)
					inputStream.close();
				if (postOutputStream != null)
					postOutputStream.close();
			} catch (IOException ex) {
				Log.e(AppConstants.LOG_TAG, ex.getMessage(), ex);
			}
		}
		return allreturn;
	}

	public void close() {
		try {
			if (postin != null)
				postin.close();
			if (inputStream != null)
				inputStream.close();
			if (postOutputStream != null)
				postOutputStream.close();
		} catch (IOException ex) {
			Log.e(AppConstants.LOG_TAG, ex.getMessage(), ex);
		}

	}
}
