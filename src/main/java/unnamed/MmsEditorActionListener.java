/*
 * Turns a number typed into the MMS editor's phone field into a removable tag. On an editor action
 * it appends a CancleableTextView to the shared mobileContainer and updates the title with the
 * number count. It then posts message 90001, carrying that count, to the activity's handler.
 * TagRemoveListener reverses the addition when the tag disappears.
 */
package unnamed;

import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.mas.widget.CancleableTextView;
import com.ralreno.oncon.R;

public class MmsEditorActionListener implements TextView.OnEditorActionListener {

	final MMSActivity activity;

	public MmsEditorActionListener(MMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String phoneNumberString = MMSActivity.getPhoneEdit(activity).getText().toString();
		// Empty input adds nothing, but true is still returned, so the action counts as handled
		// either way.
		if (!StringUtils2.isEmpty(phoneNumberString)) {
			activity.phoneNumber = phoneNumberString;
			MMSActivity.getPhoneEdit(activity).setText("");
			final CancleableTextView textView = new CancleableTextView(activity);
			textView.setValue(activity.phoneNumber);
			// The tag holds the number; SendConfirmListener reads each child's tag to build the
			// recipient list.
			textView.setTag(activity.phoneNumber);
			textView.setFillIn(true);
			textView.setOnDispearListener(new TagRemoveListener(this, textView));
			textView.setAfterTVClickListener(new TagClickListener(this));
			// Passing getChildCount as the index puts the new tag after all existing ones.
			MMSActivity.mobileContainer.addView(textView, MMSActivity.mobileContainer.getChildCount());
			MMSActivity.setSelectionText(activity, activity.getString(R.string.mas_message_selected)
					+ MMSActivity.mobileContainer.getChildCount()
					+ activity.getString(R.string.mas_message_wei));
			MMSActivity.getTitleView(activity).setTitle(MMSActivity.getSelectionText(activity));
			MMSActivity.getTitleView(activity).invalidate();
			Message msg = new Message();
			msg.what = 90001;
			msg.obj = MMSActivity.mobileContainer.getChildCount();
			MMSActivity.getHandler(activity).sendMessage(msg);
		}
		return true;
	}

}
