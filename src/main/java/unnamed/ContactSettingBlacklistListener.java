/*
 * Reacts to the blacklist switch. It stores "1" when checked and "0" when unchecked as the setting
 * value, shows the set_black_user progress dialog, then starts ContactSettingBlacklistThread with
 * this listener.
 */
package unnamed;

import android.widget.CompoundButton;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.ContactDetailRightSettingActivity;

public class ContactSettingBlacklistListener implements CompoundButton.OnCheckedChangeListener {
    final ContactDetailRightSettingActivity activity;

    public ContactSettingBlacklistListener(
            final ContactDetailRightSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writing "0" first and overwriting it only when checked means the value is always one of
        // those two strings.
        ContactDetailRightSettingActivity.setSettingValue(activity, "0");
        if (isChecked) {
            ContactDetailRightSettingActivity.setSettingValue(activity, "1");
        }
        activity.showProgressDialog(R.string.set_black_user, false);
        new ContactSettingBlacklistThread(this).start();
    }
}
