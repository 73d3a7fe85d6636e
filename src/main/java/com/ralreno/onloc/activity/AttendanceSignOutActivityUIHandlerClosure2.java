package com.ralreno.onloc.activity;

import android.content.DialogInterface;

/**
 * Dialog button that only closes the dialog and leaves the activity open.
 */
class AttendanceSignOutActivityUIHandlerClosure2 implements DialogInterface.OnClickListener{

    final AttendanceSignOutActivity.UIHandler handler;

    AttendanceSignOutActivityUIHandlerClosure2(AttendanceSignOutActivity.UIHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
