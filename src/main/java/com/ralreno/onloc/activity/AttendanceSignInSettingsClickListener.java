/*
 * Dialog button listener that opens the system location source settings. If no activity handles
 * that action, it falls back to the general settings screen.
 */
package com.ralreno.onloc.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

class AttendanceSignInSettingsClickListener
  implements DialogInterface.OnClickListener
{
  final AttendanceSignInActivity.UIHandler handler;

  AttendanceSignInSettingsClickListener(AttendanceSignInActivity.UIHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent();
    intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
    // The NEW_TASK flag makes the settings screen launch as its own task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try
    {
      this.handler.activity.startActivity(intent);
    }
    catch (ActivityNotFoundException e)
    {
      // Fall back to the general settings screen
      intent.setAction("android.settings.SETTINGS");
      // Any failure of the fallback launch is caught and ignored, so the click then does nothing.
      try
      {
        this.handler.activity.startActivity(intent);
      }
      catch (Exception e1) {}
    }
  }
}
