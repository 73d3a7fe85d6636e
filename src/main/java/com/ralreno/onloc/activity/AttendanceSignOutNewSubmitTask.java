/*
 * Worker that waits for a location fix and then either reports a location failure or submits the
 * sign-out through the activity.
 */
package com.ralreno.onloc.activity;

import android.os.Looper;
import android.os.Message;

import com.ralreno.oncon.R;

import unnamed.StringUtils2;

class AttendanceSignOutNewSubmitTask
  implements Runnable
{
  final AttendanceSignOutNewActivity activity;

  AttendanceSignOutNewSubmitTask(AttendanceSignOutNewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // A Looper is prepared for this worker thread; Looper.loop is reached only on the submit
    // branch, so on failure the thread simply ends.
    Looper.prepare();
    // Wait while location is still being resolved
    while ("0".equals(this.activity.loc) && StringUtils2.isEmpty(this.activity.longitude))
    {
      try
      {
        Thread.sleep(2000L);
      }
      catch (Exception e)
      {
      }
    }
    // The wait above polls every 2 seconds while loc is "0" and longitude is empty; any other loc
    // ends it at once, possibly with longitude still empty.
    if (StringUtils2.isEmpty(this.activity.longitude))
    {
      // Message 3 is posted before 4, so the handler dismisses the dialog and stops location
      // before showing the failure text.
      this.activity.mHandler.sendEmptyMessage(3);
      Message msg = new Message();
      msg.what = 4;
      msg.obj = this.activity.getString(R.string.w_get_location_fail);
      this.activity.mHandler.sendMessage(msg);
    }
    else
    {
      this.activity.mHandler.sendEmptyMessage(5);
      // Uses the static select_ruleId and select_timeId with "2" as the third argument and the
      // current longitude and latitude; message 5 is posted first so the dialog text changes
      // before the request starts.
      this.activity.submitAttendanceSignInOut(AttendanceSignOutNewActivity.select_ruleId, AttendanceSignOutNewActivity.select_timeId, "2", this.activity.longitude, this.activity.latitude, "");
      Looper.loop();
    }
  }
}
