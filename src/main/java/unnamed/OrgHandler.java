package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.contact.customer.OrgActivity;

/**
 * OrgActivity's messages: 1000 the level was loaded (then its manage authority is asked for), 1003
 * the load failed, 1005 the user may manage this level (add and edit customers).
 */
public class OrgHandler extends Handler {

	final OrgActivity activity;

	public OrgHandler(OrgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1000:
			activity.hideProgressDialog();
			OrgActivity.getAdapter(activity).notifyDataSetChanged();
			// Authority is asked for only after a successful load, and its 1005 reply then turns
			// on editing for the loaded rows.
			activity.new AuthorityCheckTask().execute();
			break;
		case 1003:
			activity.hideProgressDialog();
			// The dialog is shown only if it exists and is not already up, so repeated failures
			// don't stack messages.
			if (activity.dialog != null && !activity.dialog.isShowing()) {
				activity.dialog.setMessage(activity.getString(R.string.enter_error_servernoresponse));
				activity.dialog.show();
			}
			break;
		case 1005:
			OrgAdapter adapter = OrgActivity.getAdapter(activity);
			// editable is set before the notify, so visible rows rebind with edit icons.
			adapter.editable = true;
			adapter.notifyDataSetChanged();
			View add = activity.findViewById(R.id.common_title_TV_right);
			if (add != null) {
				((android.widget.TextView) add).setText(R.string.add_customer);
				add.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
}
