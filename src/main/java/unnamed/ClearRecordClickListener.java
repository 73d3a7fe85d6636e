/*
 * Handles the confirm click of the clear-record dialog: dismisses that dialog, shows a progress
 * dialog with the clearing text, then starts a fresh ClearFilesTask of the activity.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.PersonalContactSettingActivity;

public class ClearRecordClickListener implements View.OnClickListener {

	public ClearRecordClickListener(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.clearMsgRecordDialog.dismiss();
		activity.showProgressDialog(R.string.clear_msg_record_ing, false);
		activity.new ClearFilesTask().execute();
	}
	
    final PersonalContactSettingActivity activity;
}
