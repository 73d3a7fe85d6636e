/*
 * Holds one collected-information record: title, note, time, up to three picture paths,
 * coordinates, template ID, status, the uploaded picture list and the template field list. Most
 * setters pass the value through StringUtil.repNull and the getters return it as stored, while
 * templateId and nid are also handled on read. clone gives a shallow copy.
 */
package com.ralreno.onloc.entry;

import android.util.Log;

import com.ralreno.onloc.common.util.StringUtil;

import unnamed.AppConstants;

public class InfoCollect implements Cloneable {

	/**
	 * The copy shares the picList and infoTemplateList objects with the original, so changing
	 * either one through the copy is seen by the original; the String fields are immutable.
	 */
	@Override
	public Object clone() {
		// Stays null if super.clone throws; the error is then logged and null is returned.
		InfoCollect o = null;
		try {
			o = (InfoCollect) super.clone();
		} catch (CloneNotSupportedException e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
		return o;
	}
	
	/** 主键id**/
	private String id;
	/** 云端返回的info id*/
	private String nid;
	/** 标题**/
	private String title = "";
	/** 备注**/
	private String content = "";
	/** 获取时间**/
	private String getTime ;
	/** 图片1**/
	private String pic1 = "";
	/** 图片2**/
	private String pic2 = "";
	/** 图片3**/
	private String pic3 = "";
	/** 经度 **/
	private String longitude = "";
	/** 纬度 **/
	private String latitude = "";
	/** 模板类型id**/
	private String templateId = "";
	/**上传图片信息**/
	private InfoCollPicListJsonBean picList;
	/**模板字段列表**/
	private InfoJsonBean infoTemplateList;
	
	/**
	 * states starts null and goes through StringUtil.repNull only when setStates runs.
	 */
	private String states;		// 状态
	
	public String getStates() {
        return states;
    }
    public void setStates(String states) {
        this.states = StringUtil.repNull(states);
    }
    public InfoCollPicListJsonBean getPicList() {
		return picList;
	}
	public void setPicList(InfoCollPicListJsonBean picList) {
		this.picList = picList;
	}
	
	public InfoJsonBean getInfoTemplateList() {
		return infoTemplateList;
	}
	public void setInfoTemplateList(InfoJsonBean infoTemplateList) {
		this.infoTemplateList = infoTemplateList;
	}
	
	public String getTemplateId() {
		return StringUtil.repNull(templateId);
	}
	/**
	 * Replaces a null argument with "" after storing it, and the getter also applies
	 * StringUtil.repNull.
	 */
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
		if(this.templateId == null){
			this.templateId = "";
		}
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = StringUtil.repNull(longitude);
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = StringUtil.repNull(latitude);
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = StringUtil.repNull(title);
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = StringUtil.repNull(content);
	}
	public String getGetTime() {
		return getTime;
	}
	public void setGetTime(String getTime) {
		this.getTime = StringUtil.repNull(getTime);
	}
	public String getPic1() {
		return pic1;
	}
	public void setPic1(String pic1) {
		this.pic1 = StringUtil.repNull(pic1);
	}
	public String getPic2() {
		return pic2;
	}
	public void setPic2(String pic2) {
		this.pic2 = StringUtil.repNull(pic2);
	}
	public String getPic3() {
		return pic3;
	}
	public void setPic3(String pic3) {
		this.pic3 = StringUtil.repNull(pic3);
	}
	/**
	 * id and getTime have no initial value, so their getters return null until a setter runs.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = StringUtil.repNull(id);
	}


	/**
	 * nid is stored raw and only goes through StringUtil.repNull when read.
	 */
	public String getNid() {
		return StringUtil.repNull(nid);
	}
	public void setNid(String nid) {
		this.nid = nid;
	}
	
	
}
