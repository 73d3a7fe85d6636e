/*
 * Dialog handler that joins the activity's selected mobile numbers with commas, closes the dialog
 * and opens SMSInviteActivity with the joined list in the "mobile" extra.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.SMSInviteActivity;
import com.ralreno.oncon.app.im.ui.UnInstalledClientMemListActivity;

	public class UnInstalledInviteSmsListener implements DialogInterface.OnClickListener {

		final UnInstalledClientMemListActivity activity;
		
		public UnInstalledInviteSmsListener(UnInstalledClientMemListActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			StringBuffer sb = new StringBuffer();

			for (String uid : UnInstalledClientMemListActivity.getSelectedMobiles(activity)) {
				// A comma is added only before the second and later numbers: "111" and "222" give
				// "111,222". No selection gives an empty string.
				if (sb.length() > 0) {
					sb.append(",");
				}

				sb.append(uid);
			}

			dialog.dismiss();

			Intent intent = new Intent(activity, SMSInviteActivity.class);
			intent.putExtra("mobile", sb.toString());
			activity.startActivity(intent);			
		}
	}
