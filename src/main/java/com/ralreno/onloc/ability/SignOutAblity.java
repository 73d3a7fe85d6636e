/*
 * Loads every stored attendance rule from the sign-out table into a list. initDatabase must run
 * before getAllDate, since it assigns the adapter.
 */
package com.ralreno.onloc.ability;

import android.database.Cursor;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.activity.BaseActivity;
import com.ralreno.onloc.database.SignOutDbAdapter;
import com.ralreno.onloc.entry.AttendanceRule;

import java.util.ArrayList;

import unnamed.AppConstants;

public class SignOutAblity extends BaseAbility {

	private SignOutDbAdapter dbAdapter;

	public SignOutAblity(BaseActivity activity) {
		super(activity);
	}

	@Override
	public void initPreferences() {
	}

	/**
	 * Maps columns 1 to 7 of each row onto an AttendanceRule and skips column 0. A null or empty
	 * cursor gives an empty list. Any exception is logged, and the rows read so far are still
	 * returned.
	 */
	public ArrayList<AttendanceRule> getAllDate() {
		ArrayList<AttendanceRule> result = new ArrayList<AttendanceRule>();
		Cursor cursor = null;
		try {
			cursor = dbAdapter.fetchAllData();
			if (cursor != null && cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					AttendanceRule info = new AttendanceRule();
					info.setRuleId(cursor.getString(1));
					info.setRuleName(cursor.getString(2));
					info.setScheduleId(cursor.getString(3));
					info.setScheduleName(cursor.getString(4));
					info.setIsOverDay(cursor.getString(5));
					info.setDayStartTime(cursor.getString(6));
					info.setDayEndTime(cursor.getString(7));
					result.add(info);
				}
			}
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					Log.e(AppConstants.TAG, e.getMessage(), e);
				}
			}
		}
		return result;
	}

	@Override
	public void initDatabase() {
		dbAdapter = (SignOutDbAdapter) ((MyApplication) mActivity
				.getApplication()).databaseManager
				.getDbAdapter("SignOutDbAdapter");
	}

	@Override
	public void onDestroy() {
	}
}
