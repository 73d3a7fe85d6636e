/*
 * Forwards every toggle of the visibility switch to SetRightActivity.setGroupVisibleOf as it
 * happens, without reading any other state.
 */
package unnamed;

import android.widget.CompoundButton;

import com.ralreno.oncon.app.blog.SetRightActivity;

/**
 * 可见性开关监听类：选中为0，未选中为1
 */
public class SetRightSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SetRightActivity activity;

	public SetRightSwitchListener(SetRightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			SetRightActivity.setGroupVisibleOf(this.activity, 0);
		} else {
			SetRightActivity.setGroupVisibleOf(this.activity, 1);
		}
	}

}
