package com.ralreno.oncon.data;

/**
 * 一个表情（gifface表的一行）
 */
public class GifFaceData {
	public String image_name;
	/** "0" 内置表情，"1" 需从 suburl 下载的表情 */
	public String isdefault;
	public String image_des;
	public String class_name;
	public String isclassImage;
	/**
	 * Kept apart from image_name; lookups by name go without the extension.
	 */
	public String extension_name;
	/** 表情文件所在目录的地址 */
	public String suburl;
}
