package unnamed;

import android.widget.CompoundButton;

import com.ralreno.oncon.activity.SecretActivity;

/**
 * Ties the agreement checkbox to nextButton. Checking enables the button and unchecking disables
 * it, and each change logs its own analytics event with the application context.
 */
public class SecretActivityCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SecretActivity activity;

    public SecretActivityCheckListener(SecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            Analytics.logEvent(activity.getApplicationContext(),
                    EventIds.AGREEMENT_CHECKED,
                    null, null);
            // The next step is reachable only while the box is checked.
            activity.nextButton.setEnabled(true);
        } else {
            Analytics.logEvent(activity.getApplicationContext(),
                    EventIds.AGREEMENT_UNCHECKED,
                    null, null);
            activity.nextButton.setEnabled(false);
        }
    }
}
