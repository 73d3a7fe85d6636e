/*
 * Ties one product to a directory through groupid and to a template through templateid, along with
 * its name and picture URL. All five fields start as "" and are read through StringUtil.repNull,
 * while the setters store what they receive.
 */
package com.ralreno.onloc.entry;

import com.ralreno.onloc.common.util.StringUtil;

public class ProductDirectorytoProductBean implements Cloneable {
	
	private String productid = "";		//目录下产品id
	private String templateid = "";		//模版id
	private String productname = "";	//产品名字
	/**
	 * This bean does no check for the "N" marker; it stores and returns it like any other text.
	 */
	private String picurl = "";			//图片URL，“N”为没有图片
	private String groupid = "";        //目录id
	
	public String getProductid() {
		return StringUtil.repNull(productid);
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getTemplateid() {
		return StringUtil.repNull(templateid);
	}
	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}
	public String getProductname() {
		return StringUtil.repNull(productname);
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getPicurl() {
		return StringUtil.repNull(picurl);
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	
	public String getGroupid() {
		return StringUtil.repNull(groupid);
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	
	
	
	
}
