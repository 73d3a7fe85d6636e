package com.ralreno.onloc.activity;

import android.content.DialogInterface;

import com.baidu.location.BDLocationListener;
import com.ralreno.oncon.R;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.entry.AttendanceRule;

/**
 * 签退（按当天的考勤规则）：显示规则的签退时间和地点，定位后把签退时间、经纬度和备注上报
 * （signInOutInfoUpload），成功后存入本地考勤表。定位结果由 AttendanceSignOutLocationListener 写入
 * latitude、longitude（flag 为 3），停止定位时刷新显示。界面和上报在 AttendanceSignActivity。
 */
public class AttendanceSignOutActivity extends AttendanceSignActivity {

	@Override
	BDLocationListener newLocationListener() {
		return new AttendanceSignOutLocationListener(this);
	}

	@Override
	SignHandler newUIHandler() {
		return new UIHandler();
	}

	@Override
	int ruleTimeLabel() {
		return R.string.location_etime;
	}

	@Override
	String ruleTime(AttendanceRule rule) {
		return rule.getSignoutTime();
	}

	/** 签退：签退时间、经纬度和备注 */
	@Override
	void fillSign(String memo) {
		attendance.setSignFlag("2");
		attendance.setSignType("2");
		attendance.setAttenSignoutTime(DateUtil.getDateTimeString("-", ":"));
		// getTodayAttendance stamps a sign-in time; a sign-out record carries only its own time.
		attendance.setAttenSigninTime(null);
		attendance.setAttenSignoutLongitude(longitude);
		attendance.setAttenSignoutLatitude(latitude);
		attendance.setAttenSignoutDesc(memo);
	}

	class UIHandler extends SignHandler {
		final AttendanceSignOutActivity activity = AttendanceSignOutActivity.this;

		@Override
		DialogInterface.OnClickListener settingsButton() {
			return new AttendanceSignOutSettingsClickListener(this);
		}

		@Override
		DialogInterface.OnClickListener closeButton() {
			return new AttendanceSignOutCloseClickListener(this);
		}

		@Override
		DialogInterface.OnClickListener doneButton() {
			return new AttendanceSignOutDoneClickListener(this);
		}

		@Override
		DialogInterface.OnClickListener backButton() {
			return new AttendanceSignOutBackClickListener(this);
		}
	}
}
