/*
 * Dialog button handler that copies the text it was built with to the clipboard through
 * ClipboardUtil, using the detail activity as context, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainTextDetailActivity;

public class CopyTextClickListener implements DialogInterface.OnClickListener {

	final UI_MyDomainTextDetailActivity activity;
	final String text;
	
	public CopyTextClickListener(UI_MyDomainTextDetailActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ClipboardUtil.setText(activity, text);
	}
}
