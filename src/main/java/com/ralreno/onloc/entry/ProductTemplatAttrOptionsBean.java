/*
 * One option of a template attribute, linked to it by key. All three strings start as "" and are
 * read through StringUtil.repNull.
 */
package com.ralreno.onloc.entry;

import com.ralreno.onloc.common.util.StringUtil;

public class ProductTemplatAttrOptionsBean {

	private String key = "";		//属性key值
	private String itemid = "";		//选项值
	private String itemvalue = "";	//选项名称
	
	public String getKey() {
		return StringUtil.repNull(key);
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getItemid() {
		return StringUtil.repNull(itemid);
	}
	public void setItemid(String itemid) {
		this.itemid = itemid;
	}
	public String getItemvalue() {
		return StringUtil.repNull(itemvalue);
	}
	public void setItemvalue(String itemvalue) {
		this.itemvalue = itemvalue;
	}
	
	
}
