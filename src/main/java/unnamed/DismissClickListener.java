/*
 * Dialog button handler that dismisses the dialog whichever button was pressed, and does nothing
 * else; it keeps a reference to a DeleteClickListener.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainTextDetailActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {

	final UI_MyDomainTextDetailActivity.DeleteClickListener listener;
	
	public DismissClickListener(UI_MyDomainTextDetailActivity.DeleteClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
