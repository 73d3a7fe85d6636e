/*
 * Dialog button listener that triggers the sign-in activity's back navigation and then applies the
 * activity's configured back transition animations.
 */
package com.ralreno.onloc.activity;

import android.content.DialogInterface;

class AttendanceSignInBackClickListener
  implements DialogInterface.OnClickListener
{
  final AttendanceSignInActivity.UIHandler handler;

  AttendanceSignInBackClickListener(AttendanceSignInActivity.UIHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.handler.activity.onBackPressed();
    // Called right after onBackPressed so these animations replace the default exit transition.
    this.handler.activity.overridePendingTransition(this.handler.activity.keyCodeBackInAnim, this.handler.activity.keyCodeBackOutAnim);
  }
}
