package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.MsgUrgeActivity;

/**
 * Click handler that selects an urge type (the second, index 1, unless given), shows its name,
 * unchecks the other radio option and closes the picker dialog.
 */
public class UrgeClickListener implements View.OnClickListener{
	
	final MsgUrgeActivity activity;

	final int index;
	
	public UrgeClickListener(MsgUrgeActivity activity){
		this(activity, 1);
	}

	public UrgeClickListener(MsgUrgeActivity activity, int index){
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	public void onClick(View v) {
		MsgUrgeActivity.setUrgeTypeIndex(activity, index);
		MsgUrgeActivity.getNotiTypeView(activity).setText(MsgUrgeActivity.getUrgeTypeNames(activity)[index]);
		(index == 0 ? MsgUrgeActivity.getTypeRadioB(activity) : MsgUrgeActivity.getTypeRadioA(activity)).setChecked(false);
		// Dismiss last, so the label and radio state are already updated when the dialog
		// disappears.
		MsgUrgeActivity.getTypeDialog(activity).dismiss();
	}
}
