/*
 * Dialog button for the registration task that closes the dialog and opens the system Wi-Fi
 * settings screen. The validation activity stays open underneath, so the user can return to it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public class ValidateWifiSettingsListener implements DialogInterface.OnClickListener {

    final EnterpriseValidateActivity.RegisterTask owner;

    public ValidateWifiSettingsListener(EnterpriseValidateActivity.RegisterTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        owner.activity.startActivity(intent);
    }
}
