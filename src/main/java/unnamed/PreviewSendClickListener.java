/*
 * Asks for confirmation before the previewed MMS is sent. With fewer than one recipient it shows a
 * toast telling the user to go back and add contacts. Otherwise it shows a dialog titled with the
 * recipient count. The dialog's OK button runs SendConfirmListener and its cancel button runs
 * PreviewSendCancelListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.ralreno.mas.activity.MMSPreviewActivity;
import com.ralreno.oncon.R;

public class PreviewSendClickListener implements View.OnClickListener {

	final MMSPreviewActivity activity;

	public PreviewSendClickListener(MMSPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (MMSPreviewActivity.getMobileNum(activity) < 1) {
			activity.toastToMessage("请返回上一界面添加联系人");
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// The title is the selected-prefix string, then the count, then the suffix string, the
			// same pattern the editor title uses.
			builder.setTitle(activity.getString(R.string.mas_message_selected)
					+ MMSPreviewActivity.getMobileNum(activity)
					+ activity.getString(R.string.mas_message_wei));
			builder.setMessage(activity
					.getString(R.string.mas_message_validate_send));

			builder.setPositiveButton(activity.getString(R.string.mas_message_ok), new SendConfirmListener(this));

			builder.setNegativeButton(activity.getString(R.string.mas_message_cancel), new PreviewSendCancelListener(this));

			AlertDialog mAlertDialog = builder.create();
			mAlertDialog.show();
		}
	}

}
