/*
 * Groups a product template's id, name and picture requirement with its list of attribute beans.
 * The strings are read through StringUtil.repNull, but the attribute list is not wrapped that way.
 */
package com.ralreno.onloc.entry;

import com.ralreno.onloc.common.util.StringUtil;

import java.util.ArrayList;

public class ProductTemplatBean implements Cloneable {

	private String templateid = "";			//模版id
	private String templatename = "";		//模版名称
	private String picneed = "0";			//是否需要图片，0为不需要，1为需要
	/**
	 * Null until setProAttr is called. The getter returns the stored list itself, so callers need
	 * a null check and share any edits with this bean.
	 */
	private ArrayList<ProductTemplatAttrBean> proAttr = null; //产品属性
	
	public String getTemplateid() {
		return StringUtil.repNull(templateid);
	}
	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}
	public String getTemplatename() {
		return StringUtil.repNull(templatename);
	}
	public void setTemplatename(String templatename) {
		this.templatename = templatename;
	}
	public String getPicneed() {
		return StringUtil.repNull(picneed);
	}
	public void setPicneed(String picneed) {
		this.picneed = picneed;
	}
	public ArrayList<ProductTemplatAttrBean> getProAttr() {
		return proAttr;
	}
	public void setProAttr(ArrayList<ProductTemplatAttrBean> proAttr) {
		this.proAttr = proAttr;
	}
	
	
}
