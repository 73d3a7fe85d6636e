/*
 * Dialog button callback that closes only the dialog it is attached to and leaves the sign-out
 * activity open.
 */
package com.ralreno.onloc.activity;

import android.content.DialogInterface;

class AttendanceSignOutCloseClickListener implements DialogInterface.OnClickListener{

    final AttendanceSignOutActivity.UIHandler handler;

    AttendanceSignOutCloseClickListener(AttendanceSignOutActivity.UIHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
