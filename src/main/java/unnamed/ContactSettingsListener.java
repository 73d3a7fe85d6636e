/*
 * Keeps the right-setting activity for ApiHelper.ApiCallback and declares nothing beyond the field
 * and the constructor.
 */
package unnamed;

import com.ralreno.oncon.activity.ContactDetailRightSettingActivity;

public class ContactSettingsListener implements ApiHelper.ApiCallback {
    final ContactDetailRightSettingActivity activity;

    public ContactSettingsListener(
            final ContactDetailRightSettingActivity activity) {
        this.activity = activity;
    }
}
