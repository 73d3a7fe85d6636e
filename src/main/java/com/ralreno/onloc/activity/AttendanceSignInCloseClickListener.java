/*
 * Dialog button listener that only dismisses the clicked dialog and leaves the sign-in activity
 * open.
 */
package com.ralreno.onloc.activity;

import android.content.DialogInterface;

class AttendanceSignInCloseClickListener
  implements DialogInterface.OnClickListener
{
  final AttendanceSignInActivity.UIHandler handler;

  AttendanceSignInCloseClickListener(AttendanceSignInActivity.UIHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Unlike the done listener, the activity is not finished here.
    dialog.dismiss();
  }
}
