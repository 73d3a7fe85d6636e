package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.MsgUrgeActivity;

/**
 * Click handler that selects the second urge type (index 1), shows its name, unchecks the first
 * radio option and closes the picker dialog.
 */
public class UrgeClickListener implements View.OnClickListener{
	
	final MsgUrgeActivity activity;
	
	public UrgeClickListener(MsgUrgeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		MsgUrgeActivity.setUrgeTypeIndex(activity, 1);
		MsgUrgeActivity.getNotiTypeView(activity).setText(MsgUrgeActivity.getUrgeTypeNames(activity)[1]);
		MsgUrgeActivity.getTypeRadioA(activity).setChecked(false);
		// Dismiss last, so the label and radio state are already updated when the dialog
		// disappears.
		MsgUrgeActivity.getTypeDialog(activity).dismiss();
	}
}
