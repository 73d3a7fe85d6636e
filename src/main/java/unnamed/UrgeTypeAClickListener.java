package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.MsgUrgeActivity;

/**
 * Click handler that selects the first urge type (index 0), shows its name, unchecks the second
 * radio option and closes the picker dialog.
 */
public class UrgeTypeAClickListener implements View.OnClickListener {

	final MsgUrgeActivity activity;

	public UrgeTypeAClickListener(MsgUrgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MsgUrgeActivity.setUrgeTypeIndex(activity, 0);
		MsgUrgeActivity.getNotiTypeView(activity).setText(MsgUrgeActivity.getUrgeTypeNames(activity)[0]);
		MsgUrgeActivity.getTypeRadioB(activity).setChecked(false);
		MsgUrgeActivity.getTypeDialog(activity).dismiss();
	}
}
