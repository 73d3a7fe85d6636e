/*
 * Uploads a local file on a new background thread and reports the server's status and message to a
 * listener as JSON with keys result and url. With no url, the file is read into Base64 (a PNG
 * thumbnail when type is 2) and sent through uploadDfsFile. With a url, a jpg, jpeg or png image
 * is first replaced by a thumbnail written beside it, and the path goes to uploadFiles.
 */
package com.ralreno.core.util.js;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResult;
import unnamed.OnconServiceClient;

public class FileUpload {
	
	
	/**
	 * 文件上传接口 
	 * @param context 上下文
	 * @param url	url为空走文件base64上传   url不为空使用传过来的url上传
	 * @param typeTemp 上传类型 	 1上传文件 2上传图片	 
	 * @param filePath 文件路径
	 * @param listener 回调接口
	 */
	public void fileUpload(final Context context ,final String url , final String typeTemp,final String filePath,final OnFileUploadListener listener){
		// The listener is invoked on this worker thread, not on the caller's thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// A typeTemp that is not an integer throws here, ending the thread before the
				// listener is called.
				int type = Integer.parseInt(typeTemp);
				//判断走传过来的url上传 还是走 base64文件上传
				if (TextUtils.isEmpty(url)) {//走base64上传接口
					
					File f = new File(filePath);
					String extName = getExtName(filePath, '.');
					String base64="";
					if (f.exists()) {
						if (type == 2) {//上传图片
							Bitmap thum = ThumbnailUtils.createImageThumbnail(
									filePath, 1, false);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							thum.compress(Bitmap.CompressFormat.PNG, 100, baos);
							byte[] byteArray = baos.toByteArray();
							base64 = new String(Base64.encode(byteArray,Base64.NO_WRAP));
						} else {// 上传文件
							try {
								FileInputStream fis = new FileInputStream(f);
								byte[] fileByte = new byte[(int) f.length()];
								fis.read(fileByte);
								fis.close();
								
								base64 = new String(Base64.encode(fileByte,Base64.NO_WRAP));
								
							} catch (Exception e) {
								// Reading errors are only printed; the upload below still runs
								// with base64 as it stands.
								e.printStackTrace();
							}
						}
					}
					// 使用base64接口上传
					if(TextUtils.isEmpty(url)){
						ApiResult  apiResult = new OnconServiceClient(context).uploadDfsFile(base64,
								extName, 1471228928L);
						JSONObject json = new JSONObject();
						try {
							json.put("result", apiResult.getStatus());
							json.put("url", apiResult.getMessage()); 
						} catch (JSONException e) {
							e.printStackTrace();
						}
						listener.onPostFileUpload(json.toString());
					}
				}else{
					//文件路径
					String file=filePath;
					//如果是图片创建略缩图
					if (type == 2) {//上传图片
						String extName = getExtName(filePath, '.');
						// Only jpg, jpeg and png (in any case) get a thumbnail; other images are
						// uploaded as given.
						if( "jpg".equalsIgnoreCase(extName) || "jpeg".equalsIgnoreCase(extName)  || "png".equalsIgnoreCase(extName)){
							Bitmap m = ThumbnailUtils.createImageThumbnail(filePath, 1, false);
							// E.g. /sd/pic/a.jpg gives thum_a.jpg in /sd/pic, though its contents
							// are PNG-encoded at quality 90.
							String thumbFileName = "thum_" + getFileNameNoSuff(filePath) + "." + extName;
							String dir = getFileDir(filePath);
							File fileThumb = new File(getFileDir(filePath), thumbFileName);
							if(fileThumb.exists()){
								fileThumb.delete();
							}
							
							FileOutputStream fos;
							try {
								fos = new FileOutputStream(fileThumb);
								m.compress(Bitmap.CompressFormat.PNG, 90, fos);
								fos.flush();
								fos.close();
								
								// file switches to the thumbnail only after it is written; on a
								// write error the original path is uploaded.
								file= dir+File.separator+thumbFileName;
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						
					}
					//上传文件
					ApiResult  apiResult = new OnconServiceClient(context).uploadFiles(url,file);
					JSONObject json = new JSONObject();
					try {
						json.put("result", apiResult.getStatus());
						json.put("url", apiResult.getMessage()); 
					} catch (JSONException e) {
						e.printStackTrace();
					}
					listener.onPostFileUpload(json.toString());
					
				}
				
				
			}
		}).start();
		
	}
	
	/**
	 * 获取文件拓展名
	 * @param partFilePath
	 * @param separator
	 * @return
	 */
	final String getExtName(String partFilePath, char separator) {
		String extName = " ";
		// The separator is searched in the whole path, so a dot in a directory name counts:
		// /a/b.png gives png, but /a.d/b gives d/b.
		int dot = partFilePath.lastIndexOf(separator);
		int len = partFilePath.length();
		// A single space is returned when there is no separator, when it is the first character,
		// or when it ends the path.
		if (dot > 0) {
			if (dot + 1 == len) {
				extName = " ";
			} else {
				extName = partFilePath.substring(dot + 1, partFilePath.length());
			}

		}
		return extName;
	}
	
	/**
	 * 获取不包含后缀名的文件名
	 * 
	 * @param filePath
	 * @return
	 */
	final String getFileNameNoSuff(String filePath) {
		String name = null;
		// Takes the trimmed text between the last slash and the last dot: /a/b.png gives b, /a.d/b
		// (dot before the slash) gives b, and b.png gives b.
		int start = filePath.lastIndexOf("/");
		int end = filePath.lastIndexOf(".");
		if (start >= 0) {
			if (start > end) {
				name = filePath.substring(start + 1).trim();
			} else {
				name = filePath.substring(start + 1, end).trim();
			}
		} else {
			if (end < 0) {
				name = filePath.trim();
			} else {
				name = filePath.substring(0, end).trim();
			}
		}
		return name;
	}
	
	/**
	 * 获取文件所在目录
	 * 
	 * @param filePath
	 * @return
	 */
	final String getFileDir(String filePath) {
		if (filePath == null) {
			return null;
		}
		// E.g. /a/b.png gives /a; a path with no slash makes indexof -1 and substring throws.
		int indexof = filePath.lastIndexOf("/");
		return filePath.substring(0, indexof);
	}

	public  interface OnFileUploadListener{
		
		public void onPostFileUpload(String json);
	}
	
}
