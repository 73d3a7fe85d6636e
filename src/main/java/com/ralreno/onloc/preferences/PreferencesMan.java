/*
 * Keeps the app's settings in one SharedPreferences file, opened through a versioned helper, under
 * the string keys declared below. Rules and work cycles are stored as JSON text and rebuilt field
 * by field from parsed maps; remind counters are ints, and times, auth info and the last location
 * are plain strings. The helper's onCreate and onUpgrade seed an install flag and five default
 * cycles, and deleteAll restores the same defaults after wiping the file. getLocationRule reads
 * the stored rule and, when today lies in its date range, copies day start, day end and interval
 * from a matching exception entry, or else from a matching weekday entry.
 */
package com.ralreno.onloc.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.common.util.JsonCore;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.AttendanceRule;
import com.ralreno.onloc.entry.LocationRule;
import com.ralreno.onloc.entry.WorkCalendar;
import com.ralreno.onloc.entry.WorkCalendar.Cycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AppConstants;

public class PreferencesMan {

    /**
     * Passes the file name and version constants to PerferencesHelper. onUpgrade just reruns
     * onCreate, so an upgrade overwrites the install flag and the cycles with the defaults.
     */
    class PrefHelper extends PerferencesHelper {
	public PrefHelper(Context context) {
	    this(context, PREFERENCES_NAME, PREFERENCES_VERSION);
	}

	public PrefHelper(Context context, String name, int version) {
	    super(context, name, version);
	}

	@Override
	public void onCreate(SharedPreferences sp) {
	    Editor editor = sp.edit();
	    // Each put is committed right away, so the flag is written before the cycles are built.
	    editor.putBoolean(INSTALL_KEY, true).commit();

	    List<Cycle> list = new ArrayList<Cycle>();
	    WorkCalendar workCalendar = new WorkCalendar();
	    // Builds five cycles with someday values "2" through "6", each running from "0900" to
	    // "1900".
	    for (int i = 2; i < 7; i++) {
		Cycle cycle = workCalendar.new Cycle();
		cycle.setSomeday(i+"");
		cycle.setDayStartTime("0900");
		cycle.setDayEndTime("1900");
		list.add(cycle);
	    }
	    if (list == null || list.size() == 0) {
			editor.putString(CYCLES_KEY, "").commit();
		    } else{
		    	// Stored in the same JSON layout that setCycles writes and getCycles parses back
		    	// through the someday, dayStartTime and dayEndTime fields.
		    	String jsonString = JsonCore.bean2Json(list);
			    Log.d(AppConstants.S, "Cycles:" + jsonString);
				editor.putString(CYCLES_KEY, jsonString).commit();
		    } 
	}

	@Override
	public void onUpgrade(SharedPreferences sp, int l, int h) {
	    // The old and new version numbers are ignored.
	    onCreate(sp);
	}
    }

    public static final String PREFERENCES_NAME = "onloc.pref";
    public static final int PREFERENCES_VERSION = 1;
    public final static String INSTALL_KEY = "installation";
    public final static String ATTENDANCE_RULE_KEY = "attendanceRule";
    public final static String CYCLES_KEY = "cycles";
    public final static String MENU_SEQ_KEY = "menuSeqs";
    public final static String CUST_REMIND_KEY = "custRemindNum";
    public final static String INFOCOLLECT_REMIND_KEY = "InfoCollectRemindNum";
    public final static String ATTENDANCE_REMIND_KEY = "AttendanceNum";
    public final static String LOCATION_RULE_KEY = "locationRule";
    public final static String TASK_REMIND_KEY = "taskRemindNum";
    public final static String ACTIVE_REMIND_KEY = "activeRemindNum";
    public final static String APPSTARTUP_TIME_KEY = "appStartupTime";
    public final static String NOTICE_REMIND_KEY = "noticeRemindNum";
    public final static String AUTH_INFO_KEY = "authInfo";
    public final static String Location_DelayTime_KEY = "locationDelayTime";
    public final static String Location_PERMISSIONS = "locationPermissions";
    public final static String LastLocatingInfo_KEY = "lastLocationInfoStr";
    public final static String LAST_LOC_TIME_KEY = "lastLocTime";
    public final static String LAST_LOC_TIME_BACKUP_KEY = "lastLocTimeBackup";
    /**
     * Fetched once in the constructor and shared by every getter and setter below.
     */
    private SharedPreferences sp = null;
    private PrefHelper prefHelper;

    public PreferencesMan(Context context) {
	prefHelper = new PrefHelper(context);
	sp = prefHelper.getSharedPreferences();
    }

    public boolean getInstallation() {
	boolean isInstalled = sp.getBoolean(INSTALL_KEY, false);
	return isInstalled;
    }

    public void setInstallation(boolean isInstalled) {
	Editor e = sp.edit();
	e.putBoolean(INSTALL_KEY, isInstalled);
	e.commit();
    }

    /**
     * Returns null when the key is missing or holds "", which is what setAttendanceRule(null)
     * stores. Otherwise each field is copied from the parsed map by its JSON name.
     */
    public AttendanceRule getAttendanceRules() {
	AttendanceRule ar = null;
	String jsonStr = sp.getString(ATTENDANCE_RULE_KEY, "");
	if (!"".equals(jsonStr)) {
	    @SuppressWarnings("unchecked")
	    LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) JsonCore.getObject(jsonStr);
	    ar = new AttendanceRule();
	    ar.setRuleName((String) map.get("ruleName"));
	    ar.setRuleStartTime((String) map.get("ruleStartTime"));
	    ar.setRuleEndTime((String) map.get("ruleEndTime"));
	    ar.setAddress((String) map.get("address"));
	    ar.setNote((String) map.get("note"));
		ar.setDayStartTime(StringUtil.repNull((String) map.get("dayStartTime")));
		ar.setDayEndTime(StringUtil.repNull((String) map.get("dayEndTime")));
	    String signinTime = ar.getDayStartTime();
	    // Inserts a colon after the first two characters, so "0900" becomes "09:00". Shorter
	    // strings stay as they are, and longer ones keep their whole tail, so "090000" becomes
	    // "09:0000".
	    signinTime = signinTime.length() >= 4 ? signinTime.substring(0, 2) + ":" + signinTime.substring(2) : signinTime;
	    ar.setSigninTime(signinTime);
	    String signoutTime = ar.getDayEndTime();
	    signoutTime = signoutTime.length() >= 4 ? signoutTime.substring(0, 2) + ":" + signoutTime.substring(2) : signoutTime;
	    ar.setSignoutTime(signoutTime);
	    ar.setLonlats((String) map.get("lonlats"));
	    ar.setRadius((String) map.get("radius"));
	}
	return ar;
    }
    
    public void setAttendanceRule(AttendanceRule ar) {
	Editor e = sp.edit();
	// An empty string stands for "no rule", and getAttendanceRules returns null for it.
	if (ar == null) {
	    e.putString(ATTENDANCE_RULE_KEY, "").commit();
	} else {
	    String jsonStr = JsonCore.bean2Json(ar);
	    Log.d(AppConstants.S, "AttendanceRule:" + jsonStr);
	    e.putString(ATTENDANCE_RULE_KEY, JsonCore.bean2Json(ar)).commit();
	}
    }

    /**
     * Returns null rather than an empty list when nothing is stored. Each Cycle is an inner-class
     * instance, so a fresh WorkCalendar serves as its outer object.
     */
    public List<Cycle> getCycles() {
	List<Cycle> ret = null;
	String jsonStr = sp.getString(CYCLES_KEY, "");
	if (!"".equals(jsonStr)) {
	    @SuppressWarnings("unchecked")
	    List<LinkedHashMap<String, Object>> list = (List<LinkedHashMap<String, Object>>) JsonCore
		    .getList(jsonStr);
	    ret = new ArrayList<Cycle>();
	    Cycle cycle = null;
	    for (LinkedHashMap<String, Object> map : list) {
		cycle = (new WorkCalendar()).new Cycle();
		cycle.setSomeday((String) map.get("someday"));
		cycle.setDayStartTime((String) map.get("dayStartTime"));
		cycle.setDayEndTime((String) map.get("dayEndTime"));
		ret.add(cycle);
	    }
	}
	return ret;
    }

    public void setCycles(List<Cycle> cycles) {
		Editor e = sp.edit();
		// An empty list is stored as "", so a round trip through getCycles returns null and not an
		// empty list.
		if (cycles == null || cycles.size() == 0) {
		    e.putString(CYCLES_KEY, "").commit();
		} else {
		    String jsonString = JsonCore.bean2Json(cycles);
		    Log.d(AppConstants.S, "Cycles:" + jsonString);
		    e.putString(CYCLES_KEY, jsonString).commit();
    	}
    }

    public LocationRule getLocationRule() {
	LocationRule lr = null;
	String jsonStr = sp.getString(LOCATION_RULE_KEY, "");
	// Both a missing key and the "" written by setLocationRule(null) lead to a null result.
	if (!StringUtil.isNull(jsonStr)) {
	    @SuppressWarnings("unchecked")
	    LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) JsonCore.getObject(jsonStr);
	    lr = new LocationRule();
	    lr.setRuleName((String) map.get("ruleName"));
	    lr.setRuleStartTime((String) map.get("ruleStartTime"));
	    lr.setRuleEndTime((String) map.get("ruleEndTime"));
	    lr.setNote((String) map.get("note"));
	    lr.setWeekPurchase((Object[]) map.get("weekPurchase"));
	    lr.setExceptionRule((Object[]) map.get("exceptionRule"));
	}
	// The checks run in order and change lr in place. The weekday rule is tried only when today is
	// in range and no exception entry matched, and the boolean results are used for nothing else.
	if (null != lr) {
	    boolean isTeday = todayIsValid(lr);
	    if (isTeday) {
	    	boolean isAlldayRule = exceptionRuleIsValid(lr);
		    if (!isAlldayRule) {
				WeekPurchaseRuleIsValid(lr);
		    }
		}
	}
	return lr;
    }

    /**
     * 知否在采集规则有效时间内当天 ,有效就true;
     */
    private boolean todayIsValid(LocationRule locationRule) {
	// The comparisons are lexicographic and inclusive at both ends, so they follow calendar order
	// only when today's string and the rule dates share the same zero-padded layout.
	String d = DateUtil.getDateString("-");
	if (locationRule.getRuleStartTime() == null || locationRule.getRuleEndTime() == null) {
	    return false;
	} else {
	    if (d.compareTo(locationRule.getRuleStartTime()) >= 0 && d.compareTo(locationRule.getRuleEndTime()) <= 0) {
		return true;
	    }
	    return false;
	}
    }

    /**
     * 全天上下班例外规则
     */
    private boolean exceptionRuleIsValid(LocationRule locationRule) {
	String d = DateUtil.getDateString("-");
	Object[] obj = locationRule.getExceptionRule();
	if (obj != null) {
	    for (int i = 0; i < obj.length; i++) {
		@SuppressWarnings("unchecked")
		LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) obj[i];
		if (map != null) {
		    // Needs an exact string match between today's date and exceptionTime, after trimming.
		    if (d.compareTo(map.get("exceptionTime").toString().trim()) == 0) {
				// Only type "1" supplies replacement times. A matching entry of any other type
				// still returns true, which keeps the weekday rule from being applied.
				if ("1".equals(map.get("exceptionType").toString().trim())) {
					locationRule.setDayStartTime((String) map.get("dayStartTime"));
					locationRule.setDayEndTime((String) map.get("dayEndTime"));
					locationRule.setInteval((String) map.get("interval"));
				}
				return true;
			    }
		}
	    }
	}
	return false;
    }

    /**
     * 星期规则
     */
    private boolean WeekPurchaseRuleIsValid(LocationRule locationRule) {
	String w = DateUtil.getLocalWeekDay();
	Object[] obj = locationRule.getWeekPurchase();
	if (obj != null) {
	    for (int i = 0; i < obj.length; i++) {
		@SuppressWarnings("unchecked")
		LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) obj[i];
		if (map != null) {
		    // The first entry whose trimmed weekday equals the local weekday string wins, and
		    // later entries are never read.
		    if (w.compareTo(map.get("weekday").toString().trim()) == 0) {
				locationRule.setDayStartTime((String) map.get("dayStartTime"));
				locationRule.setDayEndTime((String) map.get("dayEndTime"));
				locationRule.setInteval((String) map.get("interval"));
			    return true;
		    }
		}
	    }
	}
	return false;
    }

    public void deleteLocationRule() {
	Editor e = sp.edit();
	// Removes the key instead of storing "", but either way getLocationRule returns null.
	e.remove(LOCATION_RULE_KEY);
	e.commit();
    }

    public void deleteAll() {
	// The clear is committed first, and the same editor then restores the install flag and the
	// default cycles that onCreate writes. Counters, rules, auth info and location values are all
	// left empty.
	Editor e = sp.edit().clear();
	e.commit();
	e.putBoolean(INSTALL_KEY, true).commit();
    List<Cycle> list = new ArrayList<Cycle>();
	WorkCalendar workCalendar = new WorkCalendar();
	for (int i = 2; i < 7; i++) {
		Cycle cycle = workCalendar.new Cycle();
		cycle.setSomeday(i+"");
		cycle.setDayStartTime("0900");
		cycle.setDayEndTime("1900");
		list.add(cycle);
	}
	if (list == null || list.size() == 0) {
		e.putString(CYCLES_KEY, "").commit();
	    } else{
	    	String jsonString = JsonCore.bean2Json(list);
		    Log.d(AppConstants.S, "Cycles:" + jsonString);
			e.putString(CYCLES_KEY, jsonString).commit();
	    }
    }

    public void setLocationRule(LocationRule locationRule) {
	Editor e = sp.edit();
	if (locationRule == null) {
	    e.putString(LOCATION_RULE_KEY, "").commit();
	} else {
	    String jsonStr = JsonCore.bean2Json(locationRule);
	    Log.d(AppConstants.S, "LocationRule:" + jsonStr);
	    e.putString(LOCATION_RULE_KEY, jsonStr).commit();
	}

    }

    public void changeMenuSeq(String msv) {
	Editor e = sp.edit();
	// A null value is ignored and the previous sequence is kept.
	if (msv != null) {
	    e.putString(MENU_SEQ_KEY, msv).commit();
	}
    }

    public String getMenuSeq() {
	return sp.getString(MENU_SEQ_KEY, "");
    }

    public void addCustRemindNum() {
	Editor e = sp.edit();
	// A missing key counts as 0, so the first call stores 1. The other add methods follow the same
	// read, increment and commit pattern on their own keys.
	int i = sp.getInt(CUST_REMIND_KEY, 0) + 1;
	e.putInt(CUST_REMIND_KEY, i);
	e.commit();
    }

    public int getCustRemindNum() {
	int i = sp.getInt(CUST_REMIND_KEY, 0);
	return i;
    }

    public void resetCustRemindNum() {
	Editor e = sp.edit();
	// Writes 0 explicitly instead of removing the key. Both read the same through the getter's
	// default of 0.
	e.putInt(CUST_REMIND_KEY, 0);
	e.commit();
    }

    // 信息采集提醒
    public void addInfoCollectRemindNum() {
	Editor e = sp.edit();
	int i = sp.getInt(INFOCOLLECT_REMIND_KEY, 0) + 1;
	e.putInt(INFOCOLLECT_REMIND_KEY, i);
	e.commit();
    }

    public int getInfoCollectRemindNum() {
	int i = sp.getInt(INFOCOLLECT_REMIND_KEY, 0);
	return i;
    }

    public void resetInfoCollectRemindNum() {
	Editor e = sp.edit();
	e.putInt(INFOCOLLECT_REMIND_KEY, 0);
	e.commit();
    }

    // 考勤提醒
    public void addAttendanceRemindNum() {
	Editor e = sp.edit();
	// Paired with getAttendanceNum and resetAttendanceNum, which use the same key under different
	// names.
	int i = sp.getInt(ATTENDANCE_REMIND_KEY, 0) + 1;
	e.putInt(ATTENDANCE_REMIND_KEY, i);
	e.commit();
    }

    public int getAttendanceNum() {
	int i = sp.getInt(ATTENDANCE_REMIND_KEY, 0);
	return i;
    }

    public void resetAttendanceNum() {
	Editor e = sp.edit();
	e.putInt(ATTENDANCE_REMIND_KEY, 0);
	e.commit();
    }

    // 任务提醒
    public void addTaskRemindNum() {
	Editor e = sp.edit();
	int i = sp.getInt(TASK_REMIND_KEY, 0) + 1;
	e.putInt(TASK_REMIND_KEY, i);
	e.commit();
    }

    public int getTaskRemindNum() {
	int i = sp.getInt(TASK_REMIND_KEY, 0);
	return i;
    }

    public void resetTaskRemindNum() {
	Editor e = sp.edit();
	e.putInt(TASK_REMIND_KEY, 0);
	e.commit();
    }

    public void addActiveRemindNum() {
	Editor e = sp.edit();
	int i = sp.getInt(ACTIVE_REMIND_KEY, 0) + 1;
	e.putInt(ACTIVE_REMIND_KEY, i);
	e.commit();
    }

    public int getActiveRemindNum() {
	int i = sp.getInt(ACTIVE_REMIND_KEY, 0);
	return i;
    }

    public void resetActiveRemindNum() {
	Editor e = sp.edit();
	e.putInt(ACTIVE_REMIND_KEY, 0);
	e.commit();
    }

    // 消息提醒
    public void addNoticeRemindNum() {
	Editor e = sp.edit();
	int i = sp.getInt(NOTICE_REMIND_KEY, 0) + 1;
	e.putInt(NOTICE_REMIND_KEY, i);
	e.commit();
    }

    public int getNoticeRemindNum() {
	int i = sp.getInt(NOTICE_REMIND_KEY, 0);
	return i;
    }

    public void resetNoticeRemindNum() {
	Editor e = sp.edit();
	e.putInt(NOTICE_REMIND_KEY, 0);
	e.commit();
    }

    // 权限信息
    public String getAuthInfo() {
	return sp.getString(AUTH_INFO_KEY, "");
    }

    public void setAuthInfo(String phone, String teamPhone, String bus, boolean locationPermissions) {
	Editor e = sp.edit();
	// Joins the four values with commas, for example "a,b,c,true". String concatenation turns null
	// arguments into the text "null", and getAuthInfo returns the joined string unchanged.
	e.putString(AUTH_INFO_KEY, phone + "," + teamPhone + "," + bus + "," + locationPermissions);
	e.commit();
    }

    public String getLocationDelayTime() {
	return sp.getString(Location_DelayTime_KEY, "");
    }

    public String setLocationDelayTime() {
	// Stores the current timestamp and returns it. Before the first call, getLocationDelayTime
	// returns "".
	String delayTime = DateUtil.getFullDateTimeString("-", ":");
	Editor e = sp.edit();
	e.putString(Location_DelayTime_KEY, delayTime);
	e.commit();
	return delayTime;
    }

    // 是否允许别人查看
    public int getLocationPermissions() {
	// This int is kept apart from the boolean that setAuthInfo folds into the auth string.
	return sp.getInt(Location_PERMISSIONS, 0);
    }

    public void setLocationPermissions(int locationPermissions) {
	Editor e = sp.edit();
	e.putInt(Location_PERMISSIONS, locationPermissions);
	e.commit();
    }

    // 退出后位置信息
    // longitude latitude locTime
    public String[] getLastLocationInfo() {
	// When nothing is stored, the default JSON parses to longitude "0.0", latitude "0.0" and
	// locTime "0". The array order is always longitude, latitude, locTime.
	String[] infoStrs = new String[] { "0.0", "0.0", "0" };
	String lastLocationInfoStr = sp.getString(LastLocatingInfo_KEY,
		"{\"longitude\": \"0.0\"," + "\"latitude\": \"0.0\", " + "\"locTime\": \"0\"}");
	@SuppressWarnings("unchecked")
	LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) JsonCore.getObject(lastLocationInfoStr);
	infoStrs = new String[] { (String) map.get("longitude"), (String) map.get("latitude"),
		(String) map.get("locTime") };
	return infoStrs;
    }

    public void setLastLocationInfo(String longitude, String latitude, String locTime) {
	Editor e = sp.edit();
	// Every value is written as a quoted JSON string, which is what the String casts in
	// getLastLocationInfo expect.
	e.putString(LastLocatingInfo_KEY, "{\"longitude\": \"" + longitude + "\"," + "\"latitude\": \"" + latitude
		+ "\", " + "\"locTime\": \"" + locTime + "\"}");
	e.commit();
    }

    // 程序启动时间
    public String getAppStartupTime() {
	// Nothing is stored until setAppStartupTime runs, so until then each call returns the current
	// time.
	return sp.getString(APPSTARTUP_TIME_KEY, DateUtil.getFullDateTimeString("-", ":"));
    }

    public void setAppStartupTime() {
	Editor e = sp.edit();
	e.putString(APPSTARTUP_TIME_KEY, DateUtil.getFullDateTimeString("-", ":"));
	e.commit();
    }

    // 最近一次定位的时间 yyyy-MM-dd HH:mm:ss，主键和备份键同时写入
    public String getLastLocTime() {
	return sp.getString(LAST_LOC_TIME_KEY, "");
    }

    public String getLastLocTimeBackup() {
	return sp.getString(LAST_LOC_TIME_BACKUP_KEY, "");
    }

    public void setLastLocTime(String time) {
	// Both keys are written in a single commit, so the main and backup values hold the same time
	// after each call.
	Editor e = sp.edit();
	e.putString(LAST_LOC_TIME_KEY, time);
	e.putString(LAST_LOC_TIME_BACKUP_KEY, time);
	e.commit();
    }
}
