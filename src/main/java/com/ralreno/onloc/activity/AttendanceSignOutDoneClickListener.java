/*
 * Dialog button callback that dismisses its dialog and then finishes the sign-out activity reached
 * through the handler.
 */
package com.ralreno.onloc.activity;

import android.content.DialogInterface;

class AttendanceSignOutDoneClickListener implements DialogInterface.OnClickListener{

    final AttendanceSignOutActivity.UIHandler handler;

    AttendanceSignOutDoneClickListener(AttendanceSignOutActivity.UIHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog goes first, before its owning activity is finished.
        dialog.dismiss();
        handler.activity.finish();
    }
}
