/*
 * Dialog button callback that leaves the sign-out screen through the activity's own back handling,
 * then plays the activity's back-key enter and exit animations.
 */
package com.ralreno.onloc.activity;

import android.content.DialogInterface;

class AttendanceSignOutBackClickListener implements DialogInterface.OnClickListener{

    final AttendanceSignOutActivity.UIHandler handler;

    AttendanceSignOutBackClickListener(AttendanceSignOutActivity.UIHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.onBackPressed();
        // Called after onBackPressed so these animations replace the default transition.
        handler.activity.overridePendingTransition(
                handler.activity.keyCodeBackInAnim,
                handler.activity.keyCodeBackOutAnim);
    }
}
