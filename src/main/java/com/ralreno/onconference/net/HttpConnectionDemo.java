/*
 * HTTP client helpers built on URLConnection that send GET or POST requests asking for text/xml
 * and hand back the response as bytes or text. sendGet and sendPost each open, write and read
 * their own connection. getPostStr sends its body through the private getPostInputStream, which
 * opens the POST and returns the raw response stream, then reads that stream fully. It also writes
 * both the request and the response to the log in 1000-character slices. Errors are printed rather
 * than thrown, so callers get null or an empty string back.
 */
package com.ralreno.onconference.net;

import com.ralreno.onconference.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpConnectionDemo {
	
	public static byte[] sendGet(String url) {
		ByteArrayOutputStream bos = null;
		BufferedReader reader = null;
		try {
			URL mUrl = new URL(url);
			URLConnection mUrlConnection = mUrl.openConnection();
			// The connection must open within 5 seconds, and any single read may wait up to 30
			// seconds.
			mUrlConnection.setConnectTimeout(5 * 1000);
			mUrlConnection.setReadTimeout(30 * 1000);
			mUrlConnection.setRequestProperty("Accept", "text/xml");
			mUrlConnection.connect();
			InputStream input = mUrlConnection.getInputStream();
			
			bos = new ByteArrayOutputStream(1024);
			byte[] temp = new byte[1024];
			int size = 0;
			while ((size = input.read(temp)) != -1) {
				bos.write(temp, 0, size);
			}
		} catch (Exception e) {
			System.out.println("发送GET请求出现异常！" + e);
			e.printStackTrace();
		} finally {
			try {
				if (reader!= null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// bytes read so far, or null when the connection could not be opened
		return bos != null ? bos.toByteArray() : null;
	}

	// 向指定URL发送POST方法的请求
	public static String sendPost(String url, byte[] data) {
		// Each response line is appended after a newline, so a non-empty reply starts with "\n";
		// an empty reply or an I/O error returns "".
		BufferedReader reader = null;
		String result = "";
		try {
			URL realUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) realUrl
					.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestProperty("Accept", "text/xml");
			// The header is the byte count of the body, which is written unchanged below.
			conn.setRequestProperty("Content-Length", data.length + "");
			
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.flush();
			
			// 定义BufferedReader输入流来读取URL的响应
			InputStream input = conn.getInputStream();
			reader = new BufferedReader(new InputStreamReader(input));
			String line;
			while ((line = reader.readLine()) != null) {
				result += "\n" + line;
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			System.out.println(ioe.getMessage());
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Any failure while connecting, writing the body or opening the response gives null instead of
	 * an exception.
	 */
	private static InputStream getPostInputStream(String url, byte[] data) {
		InputStream input = null;
		try {
			URL realUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) realUrl
					.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestProperty("Accept", "text/xml");
			conn.setRequestProperty("Content-Length", data.length + "");
			
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.flush();
			
			input = conn.getInputStream();
		} catch (Exception exp) {
			return null;
		}
		return input;
	}
	
	/**
	 * Returns "" when the request fails, because a null stream from getPostInputStream makes the
	 * read below throw into the catch.
	 */
	public static String getPostStr(String url, String data){
		ByteArrayOutputStream bos = null;
		InputStream input = null;
		String postString = "";
		try{
			int a = 0;
			// The slice count is the length divided by 1000, rounded up: length 2500 gives a=3
			// slices, [0,1000), [1000,2000) and [2000,2500); length 0 gives a=0 and logs nothing.
			if (data.length() % 1000 == 0) {
				a = data.length() / 1000;
			} else {
				a = data.length() / 1000 + 1;
			}
			int p = 0;
			while(p < a){
				int s = p * 1000;
				int e = (p + 1) * 1000;
				// Clamping the end keeps substring from running past the last, shorter slice.
				if (e > data.length()) {
					e = data.length();
				}
				String op = data.substring(s, e);
				
				Log.d(Log.TAG, "req:" + a + ":" + p + ":" + op);
				p = p + 1;
			}
			
			input = HttpConnectionDemo.getPostInputStream(url, data.getBytes());
			byte[] buffer = new byte[1024];			
			int size = 0;
			StringBuffer str = new StringBuffer();
			bos = new ByteArrayOutputStream();
			// The loop stops on any return of 0 or less, so end of stream (-1) ends it.
			while((size = input.read(buffer)) > 0){
				bos.write(buffer,0,size);
			}
			
			// The collected bytes are decoded with the platform default charset.
			postString = str.append(bos.toString()).toString();
			
			// The response is sliced and logged the same way, with "res:" marking reply slices
			// where "req:" marked request slices.
			if (postString.length() % 1000 == 0) {
				a = postString.length() / 1000;
			} else {
				a = postString.length() / 1000 + 1;
			}
			p = 0;
			while(p < a){
				int s = p * 1000;
				int e = (p + 1) * 1000;
				if (e > postString.length()) {
					e = postString.length();
				}
				String op = postString.substring(s, e);
				
				Log.d(Log.TAG, "res:" + a + ":" + p + ":" + op);
				p = p + 1;
			}
		}catch(Exception e){
			System.out.println("发送POST请求出现异常！" + e);
			e.printStackTrace();
		}finally{
			// Both streams are closed here whether or not the request succeeded, and errors while
			// closing are ignored.
			if(input != null){
				try {
					input.close();
				} catch (Exception e) {
				}
			}
			if(bos != null){
				try {
					bos.close();
				} catch (Exception e) {
				}
			}
		}
		return postString;
	}
}
