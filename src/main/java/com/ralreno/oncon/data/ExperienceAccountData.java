/*
 * Holds the display name, login credentials, title and image resource of one experience account.
 */
package com.ralreno.oncon.data;

import java.io.Serializable;

/**
 * 体验帐号数据
 */

public class ExperienceAccountData implements Serializable {
	public static final long serialVersionUID = -3348211866298484972L;

	public String name;	//帐号名字

	public String accountName;	//帐号

	public String accountPassword;	//密码

	public String title;	//标题

	public int headImage;	//底部图片地址

}
