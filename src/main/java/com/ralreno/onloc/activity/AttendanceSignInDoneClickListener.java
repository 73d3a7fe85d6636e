/*
 * Dialog button listener that dismisses the dialog and then finishes the sign-in activity held by
 * the handler.
 */
package com.ralreno.onloc.activity;

import android.content.DialogInterface;

class AttendanceSignInDoneClickListener
  implements DialogInterface.OnClickListener
{
  final AttendanceSignInActivity.UIHandler handler;

  AttendanceSignInDoneClickListener(AttendanceSignInActivity.UIHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The dialog is dismissed before the activity finishes, so it is gone before the activity's
    // window is torn down.
    dialog.dismiss();
    this.handler.activity.finish();
  }
}
