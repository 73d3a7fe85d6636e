/*
 * Waits on a worker thread for a location fix, then either reports failure or starts the sign-in
 * submission. While loc is "0" and no longitude is known, it polls every two seconds. With no
 * longitude it posts messages 3 and 4. Otherwise it posts 5 and submits with the selected rule and
 * time ids.
 */
package com.ralreno.onloc.activity;

import android.os.Looper;
import android.os.Message;

import com.ralreno.oncon.R;

import unnamed.StringUtils2;

class AttendanceSignInNewSubmitTask implements Runnable {
    
    final AttendanceSignInNewActivity activity;
    
    AttendanceSignInNewSubmitTask(AttendanceSignInNewActivity attendanceSignInNewActivity) {
		activity = attendanceSignInNewActivity;
	}
    
	public void run() {
        // Prepares a Looper for this worker thread, which Looper.loop below then runs.
        Looper.prepare();
        // When loc is anything other than "0", there is no wait, and a missing longitude goes
        // straight to the failure branch.
        while ("0".equals(activity.loc) && StringUtils2.isEmpty(activity.longitude)) {
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
            }
        }
        if (StringUtils2.isEmpty(activity.longitude)) {
            activity.mHandler.sendEmptyMessage(3);
            Message m = new Message();
            m.what = 4;
            m.obj = activity.getString(R.string.w_get_location_fail);
            activity.mHandler.sendMessage(m);
        } else {
            activity.mHandler.sendEmptyMessage(5);
            activity.submitAttendanceSignInOut(AttendanceSignInNewActivity.select_ruleId, 
            	AttendanceSignInNewActivity.select_timeId, "1", activity.longitude, activity.latitude, "");
            // Looper.loop keeps this thread processing its message queue and does not return until
            // that looper quits.
            Looper.loop();
        }
    }
}
