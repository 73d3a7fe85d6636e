/*
 * Background loop that posts message 2 to the activity's handler after each 30-second sleep while
 * isRunning is true.
 */
package com.ralreno.onloc.activity;

import android.util.Log;

import unnamed.AppConstants;

class AttendanceSignOutNewLocationTimeoutTask
  implements Runnable
{
  final AttendanceSignOutNewActivity activity;

  AttendanceSignOutNewLocationTimeoutTask(AttendanceSignOutNewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // Every 30 seconds ask the handler to stop the location listener
    while (this.activity.isRunning)
      try
      {
        Thread.sleep(30000L);
        this.activity.mHandler.sendEmptyMessage(2);
      }
      catch (InterruptedException e)
      {
        // An interrupt is only logged and the loop goes on, so only clearing isRunning stops it;
        // the flag is checked after each send, so one more message can follow.
        Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
      }
  }
}
