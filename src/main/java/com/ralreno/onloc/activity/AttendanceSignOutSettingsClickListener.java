/*
 * Dialog button callback that opens the device's location source settings in a new task. If no
 * activity handles that action, it falls back to the general settings screen.
 */
package com.ralreno.onloc.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

class AttendanceSignOutSettingsClickListener implements DialogInterface.OnClickListener{

    final AttendanceSignOutActivity.UIHandler handler;

    AttendanceSignOutSettingsClickListener(AttendanceSignOutActivity.UIHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try{
            handler.activity.startActivity(intent);
        }catch(ActivityNotFoundException e){
            // fall back to the general settings screen
            intent.setAction("android.settings.SETTINGS");
            // The same intent is reused with only its action changed, so the NEW_TASK flag still
            // applies. Any failure here is swallowed silently.
            try{
                handler.activity.startActivity(intent);
            }catch (Exception e1){}
        }
    }
}
