/*
 * Reads and writes installation and authentication preferences through the application's
 * PreferencesMan. initPreferences, run by the base constructor, sets the PreferencesMan field
 * before any other method can be called.
 */
package com.ralreno.onloc.ability;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.activity.BaseActivity;
import com.ralreno.onloc.common.util.DeviceUtils;
import com.ralreno.onloc.preferences.PreferencesMan;

public class LoadAbility extends BaseAbility {
	private PreferencesMan mPreferencesMan;

	public LoadAbility(BaseActivity activity) {
		super(activity);

	}

	@Override
	public void initDatabase() {
	}

	@Override
	public void initPreferences() {
		MyApplication app = (MyApplication) mActivity.getApplication();
		mPreferencesMan = app.preferencesMan;
	}

	@Override
	public void onDestroy() {
	}
	
	public boolean getInstallation(){
		return mPreferencesMan.getInstallation();
	}

	public String getAuthInfo() {
		return mPreferencesMan.getAuthInfo();
	}

	/**
	 * The stored device id is the IMEI from DeviceUtils. The arguments reach PreferencesMan in a
	 * different order from this method's parameters, with true as the last argument.
	 */
	public void setAuthInfo(String authInfo, String apnName) {
		mPreferencesMan.setAuthInfo(DeviceUtils.getIMEI(mActivity), apnName, authInfo, true);
	}

	public void deleteAll() {
		mPreferencesMan.deleteAll();
	}
}
