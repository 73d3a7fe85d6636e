package com.ralreno.onloc.activity;

import android.content.DialogInterface;

import com.baidu.location.BDLocationListener;
import com.ralreno.oncon.R;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.entry.AttendanceRule;

/**
 * 签到（按当天的考勤规则）：显示规则的签到时间和地点，定位后把签到时间、经纬度和备注上报
 * （signInOutInfoUpload），成功后存入本地考勤表。定位结果由 AttendanceSignInLocationListener 写入
 * latitude、longitude（flag 为 3），停止定位时刷新显示。界面和上报在 AttendanceSignActivity。
 */
public class AttendanceSignInActivity extends AttendanceSignActivity {

	@Override
	BDLocationListener newLocationListener() {
		return new AttendanceSignInLocationListener(this);
	}

	@Override
	SignHandler newUIHandler() {
		return new UIHandler();
	}

	@Override
	int ruleTimeLabel() {
		return R.string.location_stime;
	}

	@Override
	String ruleTime(AttendanceRule rule) {
		return rule.getSigninTime();
	}

	/** 签到：签到时间、经纬度和备注 */
	@Override
	void fillSign(String memo) {
		attendance.setSignFlag("1");
		attendance.setSignType("1");
		attendance.setAttenSigninTime(DateUtil.getDateTimeString("-", ":"));
		attendance.setAttenSigninLongitude(longitude);
		attendance.setAttenSigninLatitude(latitude);
		attendance.setAttenSigninDesc(memo);
	}

	class UIHandler extends SignHandler {
		final AttendanceSignInActivity activity = AttendanceSignInActivity.this;

		@Override
		DialogInterface.OnClickListener settingsButton() {
			return new AttendanceSignInSettingsClickListener(this);
		}

		@Override
		DialogInterface.OnClickListener closeButton() {
			return new AttendanceSignInCloseClickListener(this);
		}

		@Override
		DialogInterface.OnClickListener doneButton() {
			return new AttendanceSignInDoneClickListener(this);
		}

		@Override
		DialogInterface.OnClickListener backButton() {
			return new AttendanceSignInBackClickListener(this);
		}
	}
}
