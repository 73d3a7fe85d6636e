/*
 * Reacts to the follow switch by starting a new thread that runs ContactSettingUpdateTask with the
 * new checked state. The task reads this listener's activity field directly.
 */
package unnamed;

import android.widget.CompoundButton;

import com.ralreno.oncon.activity.ContactDetailRightSettingActivity;

public class ContactSettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ContactDetailRightSettingActivity activity;

    public ContactSettingCheckedListener(
            final ContactDetailRightSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        new Thread(new ContactSettingUpdateTask(this, isChecked)).start();
    }
}
