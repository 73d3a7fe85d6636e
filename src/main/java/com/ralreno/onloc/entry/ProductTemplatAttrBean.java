/*
 * Describes one input attribute of a product template together with the value the user entered.
 * String fields are read through StringUtil.repNull, but the option list is returned as stored.
 * With the defaults, a fresh bean is a type "1" attribute with no option list.
 */
package com.ralreno.onloc.entry;

import com.ralreno.onloc.common.util.StringUtil;

import java.util.ArrayList;

public class ProductTemplatAttrBean implements Cloneable {
	
	private String templateid = "";		//模版id
	private String key = "";			//属性key值，每个模版属性ID唯一
	private String keyname = "";		//属性名称
	/**
	 * Defaults to "1", so a bean built without a type reads as the plain input kind.
	 */
	private String typeid = "1";		//属性类型id，1为输入框，2为下拉多选框，3为下拉单选框
	private String ismust = "";			//是否必填，Y必填，N不必填
	private String hint = "";			//用户提示
	private String keyvalue = "";		//用户输入值
	/**
	 * Stays null until setProAttrOption is called. getProAttrOption hands back that null or the
	 * same list object, so callers must check for null, and any change they make to the list shows
	 * up in this bean.
	 */
	private ArrayList<ProductTemplatAttrOptionsBean> proAttrOption = null;//参数option、只有属性类型id为2或3的时候返回
	
	public String getKeyvalue() {
		return StringUtil.repNull(keyvalue);
	}
	
	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	public String getTemplateid() {
		return StringUtil.repNull(templateid);
	}
	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}
	public String getKey() {
		return StringUtil.repNull(key);
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getKeyname() {
		return StringUtil.repNull(keyname);
	}
	public void setKeyname(String keyname) {
		this.keyname = keyname;
	}
	public String getTypeid() {
		return StringUtil.repNull(typeid);
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public String getIsmust() {
		return StringUtil.repNull(ismust);
	}
	public void setIsmust(String ismust) {
		this.ismust = ismust;
	}
	public String getHint() {
		return StringUtil.repNull(hint);
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	public ArrayList<ProductTemplatAttrOptionsBean> getProAttrOption() {
		return proAttrOption;
	}
	public void setProAttrOption(ArrayList<ProductTemplatAttrOptionsBean> proAttrOption) {
		this.proAttrOption = proAttrOption;
	}
	
	
}
