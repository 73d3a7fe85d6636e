package com.ralreno.onloc.entry;

/**
 * 一次定位结果：经纬度、定位方式（TYPE_GPS 或 TYPE_LBS）、提交时间、手机状态和定位状态，
 * 以及基站信息（cid、lac、mcc、mnc）。上报或暂存于本地位置表。
 */
public class LocationInfo {
	/** GPS 定位 */
	public static final String TYPE_GPS = "GPS";
	/** 基站/网络定位 */
	public static final String TYPE_LBS = "LBS";

	private String _id;
	/**
	 * Coordinates are stored as text, so format them without exponent notation, as
	 * StringUtil.parseStringFromDouble does, before setting them.
	 */
	private String longitude;
	private String latitude;
	/**
	 * Meant to hold TYPE_GPS or TYPE_LBS, but the setter accepts any string.
	 */
	private String type;
	private String submitTime;
	private String mobileStatus;
	private String locationStatus;
	private String locationStatusErrorDesc;
	private String appVersion;
	private String appStartupTime;
	/**
	 * Cell identifiers are kept as text, so an MNC such as "01" keeps its leading zero, which an
	 * int would drop.
	 */
	private String cid;
	private String lac;
	private String mcc;
	private String mnc;
	private String requestLocationTimes;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getMobileStatus() {
		return mobileStatus;
	}

	public void setMobileStatus(String mobileStatus) {
		this.mobileStatus = mobileStatus;
	}

	public String getLocationStatus() {
		return locationStatus;
	}

	public void setLocationStatus(String locationStatus) {
		this.locationStatus = locationStatus;
	}

	public String getLocationStatusErrorDesc() {
		return locationStatusErrorDesc;
	}

	public void setLocationStatusErrorDesc(String locationStatusErrorDesc) {
		this.locationStatusErrorDesc = locationStatusErrorDesc;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppStartupTime() {
		return appStartupTime;
	}

	public void setAppStartupTime(String appStartupTime) {
		this.appStartupTime = appStartupTime;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getLac() {
		return lac;
	}

	public void setLac(String lac) {
		this.lac = lac;
	}

	public String getMcc() {
		return mcc;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public String getMnc() {
		return mnc;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public String getRequestLocationTimes() {
		return requestLocationTimes;
	}

	public void setRequestLocationTimes(String requestLocationTimes) {
		this.requestLocationTimes = requestLocationTimes;
	}
}
