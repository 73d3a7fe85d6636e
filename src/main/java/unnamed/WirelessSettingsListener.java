/*
 * Dialog button handler that opens the system wireless settings screen. If no activity handles
 * that action, the same Intent is sent again with the general settings action.
 * FLAG_ACTIVITY_NEW_TASK is set once and applies to both attempts. An exception from the second
 * attempt is caught and nothing else happens.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.ModifyNickActivity;

public class WirelessSettingsListener implements DialogInterface.OnClickListener {

    final ModifyNickActivity.NickHandler handler;

    final ModifyNickActivity activity;

    public WirelessSettingsListener(ModifyNickActivity.NickHandler handler, ModifyNickActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent wifi = new Intent();
        wifi.setAction(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        wifi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(wifi);
        } catch (ActivityNotFoundException e) {
            // fall back to the general settings screen
            wifi.setAction(android.provider.Settings.ACTION_SETTINGS);
            try {
                activity.startActivity(wifi);
            } catch (Exception ex) {

            }
        }
    }
}
