/*
 * Collects what is recorded when a task is acted on: ids, customer data, two pairs of coordinates,
 * text content, a status and up to three pictures, each held as raw bytes, a path and a string.
 * All fields start as null, and the accessors pass values through unchanged, including the byte
 * arrays, which are neither copied nor validated. clone gives a shallow copy, so a copy shares the
 * picture arrays and the two nested beans with the original.
 */
package com.ralreno.onloc.entry;

import android.util.Log;

import unnamed.AppConstants;

/** 
 * 任务执行Bean 
 *
 */
public class TaskFeedback implements Cloneable {

	/**
	 * 外勤j任务已完成
	 */
	public static final String TASK_FEEDBACK_STATUS_FIN = "1";
	/**
	 * 外勤任务执行失败
	 */
	public static final String TASK_FEEDBACK_STATUS_ERR = "2";
	/**
	 * 外勤任务暂停执行
	 */
	public static final String TASK_FEEDBACK_STATUS_STOP = "3";
	/**
	 * 外勤任务停止接收
	 */
	public static final String TASK_FEEDBACK_STATUS_ACC = "4";
	
	/**执行信息编号*/
	private String id;
	
	private String taskFeedNumber;
	
	private String missionId;
	
	private String customerId;
	
	/*客户名称*/
	private String custName;
	
	private String custPost;
	
	private String ack_time;

	private String ack_stautus;

	/**
	 * One of two coordinate pairs. The taskFeed pair and the ack_ pair are set and read
	 * independently, and nothing keeps them in step.
	 */
	private String taskFeedLongitude;

	private String taskFeedLatitude;

	private String ack_content;
	
	private String content;
	
	/**
	 * First of three picture slots with the suffixes none, 1 and 2. Each slot has an ack_pic
	 * string, a picaPath and a byte array, and the accessors never tie a slot's three fields
	 * together.
	 */
	private String ack_pic;
	
	private String ack_pic1;
	
	private String ack_pic2;
	
	private String picaPath;
	
	private String picaPath1;
	
	private String picaPath2;
	
	private String ack_longitude;

	private String ack_latitude;
	
	/**
	 * Holds the array reference given to setPica. getPica returns that same array, so a write
	 * through either side changes the bean's picture.
	 */
	private byte[] pica;
	
	private byte[] pica1;
	
	private byte[] pica2;

	/**
	 * Both nested beans are kept as references and stay null until their setters are called.
	 */
	private InfoJsonBean infoTemplateList;
	
	private InfoCollPicListJsonBean picList;
	
	public InfoJsonBean getInfoTemplateList() {
		return infoTemplateList;
	}
	
	public void setInfoTemplateList(InfoJsonBean infoTemplateList) {
		this.infoTemplateList = infoTemplateList;
	}

	public InfoCollPicListJsonBean getPicList() {
		return picList;
	}

	public void setPicList(InfoCollPicListJsonBean picList) {
		this.picList = picList;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTaskFeedNumber() {
		return taskFeedNumber;
	}

	public void setTaskFeedNumber(String taskFeedNumber) {
		this.taskFeedNumber = taskFeedNumber;
	}

	public String getMissionId() {
		return missionId;
	}

	public void setMissionId(String missionId) {
		this.missionId = missionId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getAck_time() {
		return ack_time;
	}

	public void setAck_time(String ack_time) {
		this.ack_time = ack_time;
	}

	public String getAck_stautus() {
		return ack_stautus;
	}

	public void setAck_stautus(String ack_stautus) {
		this.ack_stautus = ack_stautus;
	}
	
	public String getAck_longitude() {
		return ack_longitude;
	}

	public void setAck_longitude(String ack_longitude) {
		this.ack_longitude = ack_longitude;
	}

	public String getAck_latitude() {
		return ack_latitude;
	}

	public void setAck_latitude(String ack_latitude) {
		this.ack_latitude = ack_latitude;
	}
	
	public String getAck_content() {
		return ack_content;
	}

	public void setAck_content(String ack_content) {
		this.ack_content = ack_content;
	}
	
	public byte[] getPica() {
		return pica;
	}

	public void setPica(byte[] pica) {
		this.pica = pica;
	}
	
	public String getAck_pic() {
		return ack_pic;
	}

	public void setAck_pic(String ack_pic) {
		this.ack_pic = ack_pic;
	}

	public String getTaskFeedLongitude() {
		return taskFeedLongitude;
	}

	public void setTaskFeedLongitude(String taskFeedLongitude) {
		this.taskFeedLongitude = taskFeedLongitude;
	}

	public String getTaskFeedLatitude() {
		return taskFeedLatitude;
	}

	public void setTaskFeedLatitude(String taskFeedLatitude) {
		this.taskFeedLatitude = taskFeedLatitude;
	}
	
	/**
	 * Uses Object.clone, which copies field values one for one. Strings, nested beans and byte
	 * arrays are shared, so editing a copy's picture bytes also changes the original. If the copy
	 * throws CloneNotSupportedException, the error is logged under AppConstants.TAG and null is
	 * returned, so callers should check the result.
	 */
	@Override
	public Object clone(){
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
		return null;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getCustPost() {
		return custPost;
	}

	public void setCustPost(String custPost) {
		this.custPost = custPost;
	}

	public String getPicaPath() {
		return picaPath;
	}

	public void setPicaPath(String picaPath) {
		this.picaPath = picaPath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public byte[] getPica1() {
		return pica1;
	}

	public void setPica1(byte[] pica1) {
		this.pica1 = pica1;
	}

	public byte[] getPica2() {
		return pica2;
	}

	public void setPica2(byte[] pica2) {
		this.pica2 = pica2;
	}

	public String getPicaPath1() {
		return picaPath1;
	}

	public void setPicaPath1(String picaPath1) {
		this.picaPath1 = picaPath1;
	}

	public String getPicaPath2() {
		return picaPath2;
	}

	public void setPicaPath2(String picaPath2) {
		this.picaPath2 = picaPath2;
	}

	public String getAck_pic1() {
		return ack_pic1;
	}

	public void setAck_pic1(String ack_pic1) {
		this.ack_pic1 = ack_pic1;
	}

	public String getAck_pic2() {
		return ack_pic2;
	}

	public void setAck_pic2(String ack_pic2) {
		this.ack_pic2 = ack_pic2;
	}

	
}
