/*
 * Handles a four-item contact action dialog for an employee or customer detail screen, using
 * values[0] and values[1] from the caller. Item 0 opens the message list for values[1]. Item 1
 * starts a call through the screen's call helper, item 2 places a phone call to values[1], and
 * item 3 just closes.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.enterprise.EmployeeDetailActivity;
import com.ralreno.oncon.app.contact.customer.CustomerDetailActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

public class ContactActionListener implements DialogInterface.OnClickListener {

	final Handler owner;
	final String[] values;
	final BaseActivity activity;
	final CallHelper statusHelper;

	public ContactActionListener(
			EmployeeDetailActivity.StatusHandler statusHandler, String[] s,
			EmployeeDetailActivity activity) {
		this.owner = statusHandler;
		this.values = s;
		this.activity = activity;
		this.statusHelper = activity.statusHelper;
	}

	/** The same menu on the customer detail screen (not online on SIP). */
	public ContactActionListener(
			CustomerDetailActivity.CustomerDetailHandler handler, String[] s,
			CustomerDetailActivity activity) {
		this.owner = handler;
		this.values = s;
		this.activity = activity;
		this.statusHelper = activity.presenter;
	}

	public void onClick(DialogInterface dialog, int which) {
		// values needs at least two entries. An index outside 0 to 3 does nothing and leaves the
		// dialog open.
		switch (which) {
		case 0:
			dialog.dismiss();
			// A message string is stored under values[1] before the message list opens with the
			// same value as its data extra.
			StringStore.getInstance().put(this.values[1],
					this.activity.getString(R.string.sip_status_invalid_msg));

			Intent intent = new Intent(this.activity,
					IMMessageListActivity.class);
			intent.putExtra("data", this.values[1]);
			this.activity.startActivity(intent);
			break;
		case 1:
			dialog.dismiss();
			this.statusHelper.startCall(this.values[0], this.values[1]);
			break;
		case 2:
			dialog.dismiss();
			try {
				Intent callIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + this.values[1]));
				this.activity.startActivity(callIntent);
			} catch (SecurityException  e) {
				this.activity.toastToMessage(R.string.no_right_tel);
			} catch (Exception ex) {
				LogUtil.error(AppConstants.LOG_TAG, ex.getMessage(), ex);
			}
			break;
		case 3:
			dialog.dismiss();
			break;
		}
	}
}
