package com.ralreno.onloc.activity;

import android.content.DialogInterface;

/**
 * Dialog button that only dismisses the dialog, leaving the activity open.
 */
class AttendanceSignInActivityUIHandlerClosure2
  implements DialogInterface.OnClickListener
{
  final AttendanceSignInActivity.UIHandler handler;

  AttendanceSignInActivityUIHandlerClosure2(AttendanceSignInActivity.UIHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
