/*
 * Loops on a worker thread while the activity's isRunning flag is true, posting message 2 every 30
 * seconds so the handler stops location listening. An interrupt is logged and the loop goes on.
 * The flag is checked only between sleeps, so the loop can run up to 30 seconds after the flag is
 * cleared.
 */
package com.ralreno.onloc.activity;

import android.util.Log;

import unnamed.AppConstants;

class AttendanceSignInNewLocationTimeoutTask implements Runnable {
    
	final AttendanceSignInNewActivity activity;
	
	AttendanceSignInNewLocationTimeoutTask(AttendanceSignInNewActivity attendanceSignInNewActivity) {
        activity = attendanceSignInNewActivity;
    }
	
    public void run() {
        while (activity.isRunning) {
            try {
                Thread.sleep(30000);
                activity.mHandler.sendEmptyMessage(2);
            } catch (InterruptedException e) {
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            }
        }
    }
}
