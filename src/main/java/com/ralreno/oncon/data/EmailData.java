package com.ralreno.oncon.data;

/**
 * 手机通讯录中联系人的一个邮箱
 */
public class EmailData {
	/**
	 * One address of a phone contact; a contact with several addresses has several of these.
	 */
	public String email;
	public String type;// 邮箱类型（Email.DATA2）
}
