/*
 * Opens the contact message center from the MMS editor on click, passing 4 under the "launch"
 * extra. It starts the screen without asking for a result, so nothing comes back to the editor.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

public class MsgCenterClickListener implements View.OnClickListener {

	final MMSActivity activity;

	public MsgCenterClickListener(MMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        Intent intent = new Intent(activity, ContactMsgCenterActivity.class);
        intent.putExtra("launch", 4);
        activity.startActivity(intent);
	}

}
