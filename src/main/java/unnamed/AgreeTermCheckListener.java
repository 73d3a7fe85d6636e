/*
 * Keeps the activity's next view enabled only while the agree-terms check box is checked,
 * mirroring every checked-state change onto it.
 */
package unnamed;

import android.widget.CompoundButton;

import com.ralreno.oncon.activity.appcenter.BuyAppAgreeTermActivity;

public class AgreeTermCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BuyAppAgreeTermActivity activity;

    public AgreeTermCheckListener(BuyAppAgreeTermActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        BuyAppAgreeTermActivity.getNextView(this.activity).setEnabled(isChecked);
    }
}
