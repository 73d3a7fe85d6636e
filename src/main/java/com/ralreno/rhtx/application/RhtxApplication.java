/*
 * Initializes the application at process start: stores the running instance in a static field,
 * sets shared AppConstants fields to the package's version name and a fixed build-time label, and
 * gives UserGuideActivity four drawables for its guide pages.
 */
package com.ralreno.rhtx.application;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralreno.oncon.activity.UserGuideActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.rhtx.R;

import unnamed.AppConstants;

public class RhtxApplication extends MyApplication {
    private static RhtxApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        initAppInfo();
    }

    private void initAppInfo() {
        try {
            // A failed lookup is swallowed, leaving versionName unchanged.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            AppConstants.versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        
        AppConstants.buildTime = "-2016年06月11日 15:00";
        
        initReserved();
        
        //用户引导界面
        UserGuideActivity.guideDrawables = new int[] {R.drawable.user_guide_1,R.drawable.user_guide_2,R.drawable.user_guide_3,R.drawable.user_guide_4};
        
    }

    private void initReserved() {
    }
}
