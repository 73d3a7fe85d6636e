/*
 * Dialog button handler that gathers member tags from the activity's member layout, then asks the
 * activity's send dialog to send the edited message text to them with the activity's extras.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.ralreno.mas.activity.SMSActivity;

public class SmsSendListener implements DialogInterface.OnClickListener{

	final SMSActivity activity;
	public SmsSendListener(SMSActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
			SMSActivity.setAccountManager(activity, AccountManager.getInstance());
			// join the tags of the inner child views into a comma-separated member list
			String member = "";
			// Index 1 up to the second-to-last child skips the first and last children; each tag
			// gets a trailing comma, as in a,b,.
			for(int i =1;i<SMSActivity.getMemberLayout(activity).getChildCount()-1;i++){
				View v = SMSActivity.getMemberLayout(activity).getChildAt(i);
				if(v != null){
					String mb = v.getTag().toString();
					if(mb != null){
						member += mb + ",";
					}
				}
			}
			((SmsSendDialog)SMSActivity.getSendDialog(activity)).login(member,SMSActivity.getContentEdit(activity).getText().toString() , SMSActivity.getSendExtras(activity), true);
	}

}
