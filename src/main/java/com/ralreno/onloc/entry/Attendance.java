/*
 * Holds one attendance record as plain string fields: the rule's configured sign-in and sign-out
 * times and location, the actual sign-in and sign-out times, coordinates and statuses, and flags
 * such as holiday and whether work has started. Every field is a String whose getter and setter
 * store and return the value unchanged, so callers must parse numeric values such as radius or
 * coordinates. The status constants are compared against these string fields. SIGN_IN and
 * SIGN_IN_SUCCESS share "1", SIGN_OUT and SIGN_OUT_SUCCESS share "2", and SIGN_IN_LATE and
 * SIGN_OVER share "3", so a value alone cannot tell them apart. clone gives a field-by-field copy.
 */
package com.ralreno.onloc.entry;

import android.util.Log;

import unnamed.AppConstants;

/**
 * 考勤实体
 */
public class Attendance implements Cloneable {

    /** 上下班标识 1:上班；2:下班 */
    private String signFlag;
    /** 1：还未签到 2:签到 3:已下班 */
    private String signType;
    /** 规则id */
    private String rowid;
    /** 经度(原始数据) */
    private String longitude;
    /** 纬度(原始数据) */
    private String latitude;
    /** 内容 */
    private String content;
    /** 半径 */
    private String radius;
    /** 是否上过班 F:未上过班 T已经上过班*/
    private String day;
    /** 规则签到时间 */
    private String attenRuleSigninTime;
    /** 规则签退时间 */
    private String attenRuleSignoutTime;
    /** 规则原始经纬度 */
    private String attenRulelonlats;
    /** 规则签到名称 */
    private String attenRuleLocation;
    /** 签到时间 */
    private String attenSigninTime;
    /** 签退时间 */
    private String attenSignoutTime;
    /** 签到名称 */
    private String attenLocation;
    /** 考勤状态 1:正常上班；2:正常下班；3:迟到；4:早退；5:未签到；6:未签退；*/
    private String attenSigninStatus;
    /**
     * Sign-out status code as a string; the constants SIGN_OUT "2", SIGN_OUT_EARLY "4" and
     * SIGN_NOT_OUT "6" carry the sign-out values from the code list on attenSigninStatus.
     */
    private String attenSignoutStatus;
    /** 考勤显示状态 */
    private String attenSigninStatusDesc;
    /**
     * Display text for the sign-out status, the counterpart of attenSigninStatusDesc for
     * attenSignoutStatus.
     */
    private String attenSignoutStatusDesc;
    /** 签到描述 */
    private String attenSigninDesc;
    /** 签退描述 */
    private String attenSignoutDesc;
    /** 签到经度(实际数据) */
    private String attenSigninLongitude;
    /** 签到纬度(实际数据) */
    private String attenSigninLatitude;
    /** 签退经度(实际数据) */
    private String attenSignoutLongitude;
    /** 签退纬度(实际数据) */
    private String attenSignoutLatitude;
    /** 当日是否节假日  F 不是节假日  T 是节假日 */
    private String isHoliday;

    /** 签到成功 */
    public static final String SIGN_IN_SUCCESS = "1";

    /** 签退成功 */
    public static final String SIGN_OUT_SUCCESS = "2";

    /** 签到 */
    public static final String SIGN_IN = "1";

    /** 签退 */
    public static final String SIGN_OUT = "2";

    /** 签到迟到 */
    public static final String SIGN_IN_LATE = "3";
    /** 签退早退 */
    public static final String SIGN_OUT_EARLY = "4";
    /** 上班未签到 */
    public static final String SIGN_NOT_IN = "5";
    /** 下班未签退 */
    public static final String SIGN_NOT_OUT = "6";
    /** 迟到 */
    public static final String SIGN_OVER = "3";


    /**
     * Accessors in this class store and return the field as is, with no null replacement or
     * validation, so an unset field reads back as null.
     */
    public String getAttenRuleSigninTime() {
        return attenRuleSigninTime;
    }

    public void setAttenRuleSigninTime(String attenRuleSigninTime) {
        this.attenRuleSigninTime = attenRuleSigninTime;
    }

    public String getAttenRuleSignoutTime() {
        return attenRuleSignoutTime;
    }

    public void setAttenRuleSignoutTime(String attenRuleSignoutTime) {
        this.attenRuleSignoutTime = attenRuleSignoutTime;
    }

    /**
     * The rule's coordinates are kept as one raw string; no splitting or parsing happens in this
     * class.
     */
    public String getAttenRulelonlats() {
        return attenRulelonlats;
    }

    public void setAttenRulelonlats(String attenRulelonlats) {
        this.attenRulelonlats = attenRulelonlats;
    }

    public String getAttenRuleLocation() {
        return attenRuleLocation;
    }

    public void setAttenRuleLocation(String attenRuleLocation) {
        this.attenRuleLocation = attenRuleLocation;
    }

    public String getAttenSigninTime() {
        return attenSigninTime;
    }

    public void setAttenSigninTime(String attenSigninTime) {
        this.attenSigninTime = attenSigninTime;
    }

    public String getAttenSignoutTime() {
        return attenSignoutTime;
    }

    public void setAttenSignoutTime(String attenSignoutTime) {
        this.attenSignoutTime = attenSignoutTime;
    }

    public String getAttenLocation() {
        return attenLocation;
    }

    public void setAttenLocation(String attenLocation) {
        this.attenLocation = attenLocation;
    }

    public String getAttenSigninStatus() {
        return attenSigninStatus;
    }

    public void setAttenSigninStatus(String attenSigninStatus) {
        this.attenSigninStatus = attenSigninStatus;
    }

    public String getAttenSignoutStatus() {
        return attenSignoutStatus;
    }

    public void setAttenSignoutStatus(String attenSignoutStatus) {
        this.attenSignoutStatus = attenSignoutStatus;
    }

    public String getAttenSigninStatusDesc() {
        return attenSigninStatusDesc;
    }

    public void setAttenSigninStatusDesc(String attenSigninStatusDesc) {
        this.attenSigninStatusDesc = attenSigninStatusDesc;
    }

    public String getAttenSignoutStatusDesc() {
        return attenSignoutStatusDesc;
    }

    public void setAttenSignoutStatusDesc(String attenSignoutStatusDesc) {
        this.attenSignoutStatusDesc = attenSignoutStatusDesc;
    }

    public String getAttenSigninDesc() {
        return attenSigninDesc;
    }

    public void setAttenSigninDesc(String attenSigninDesc) {
        this.attenSigninDesc = attenSigninDesc;
    }

    public String getAttenSignoutDesc() {
        return attenSignoutDesc;
    }

    public void setAttenSignoutDesc(String attenSignoutDesc) {
        this.attenSignoutDesc = attenSignoutDesc;
    }

    public String getAttenSigninLongitude() {
        return attenSigninLongitude;
    }

    public void setAttenSigninLongitude(String attenSigninLongitude) {
        this.attenSigninLongitude = attenSigninLongitude;
    }

    public String getAttenSigninLatitude() {
        return attenSigninLatitude;
    }

    public void setAttenSigninLatitude(String attenSigninLatitude) {
        this.attenSigninLatitude = attenSigninLatitude;
    }

    public String getAttenSignoutLongitude() {
        return attenSignoutLongitude;
    }

    public void setAttenSignoutLongitude(String attenSignoutLongitude) {
        this.attenSignoutLongitude = attenSignoutLongitude;
    }

    public String getAttenSignoutLatitude() {
        return attenSignoutLatitude;
    }

    public void setAttenSignoutLatitude(String attenSignoutLatitude) {
        this.attenSignoutLatitude = attenSignoutLatitude;
    }

    public String getIsHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(String isHoliday) {
        this.isHoliday = isHoliday;
    }

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

	/**
	 * longitude and latitude hold raw coordinates as strings, separate from the actual sign-in and
	 * sign-out coordinates in the atten* fields.
	 */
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * day holds the F/T flag for whether work has already started, as text; nothing here limits it
	 * to those two values.
	 */
	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

    /**
     * Object.clone makes a shallow field-by-field copy; since every field declared here is an
     * immutable String, the copy shares no mutable state with the original.
     */
    @Override
    public Object clone() {
        // Starts null so that, if super.clone throws, the caught path returns null to the caller.
        Attendance o = null;
        try {
            o = (Attendance) super.clone();
        } catch (CloneNotSupportedException e) {
            // Logs the failure under AppConstants.TAG; the method then returns null instead of
            // throwing, so callers see null on failure.
            Log.e(AppConstants.TAG, e.getMessage(), e);
        }
        return o;
    }

	/**
	 * signFlag uses "1" for going to work and "2" for leaving, the same values as SIGN_IN and
	 * SIGN_OUT.
	 */
	public String getSignFlag() {
		return signFlag;
	}

	public void setSignFlag(String signFlag) {
		this.signFlag = signFlag;
	}

	/**
	 * signType has its own code list (1 not signed in, 2 signed in, 3 finished), separate from
	 * signFlag even though the values overlap.
	 */
	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	/**
	 * radius is stored as text; callers must convert it before comparing it with a distance, and a
	 * null or non-numeric value is not rejected here.
	 */
	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}
    
}
