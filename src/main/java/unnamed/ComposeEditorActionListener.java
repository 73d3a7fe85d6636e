/*
 * Turns the text typed in the recipient input into a removable recipient chip when the keyboard's
 * editor action fires. It records the value on the activity, inserts the chip into the recipient
 * layout, updates the title bar with the new count and notifies the activity's handler.
 */
package unnamed;

import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.mas.activity.SMSActivity;
import com.ralreno.mas.widget.CancleableTextView;
import com.ralreno.oncon.R;

public class ComposeEditorActionListener implements TextView.OnEditorActionListener{
	
	
	 final SMSActivity activity;
	
	 public ComposeEditorActionListener(SMSActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The input is read and then cleared before the empty check, so the field is emptied even
		// when nothing is added.
		String content = SMSActivity.getRecipientInput(activity).getText().toString();
		SMSActivity.getRecipientInput(activity).setText("");
		if(!StringUtils2.isEmpty(content)){
			SMSActivity.setInputValue(activity, content);
			SMSActivity.addRecipient(activity, SMSActivity.getInputValue(activity));
			CancleableTextView cancleableTextView = new CancleableTextView(activity);
			cancleableTextView.setValue(SMSActivity.getInputValue(activity));
			cancleableTextView.setTag(SMSActivity.getInputValue(activity));
			cancleableTextView.setFillIn(true);
			cancleableTextView.setOnDispearListener(new ComposeRemoveListener(this, cancleableTextView));
			cancleableTextView.setAfterTVClickListener(new EmptyComposeTextViewListener(this));
			// Inserting at childCount-1 places the chip before the layout's last child, which must
			// stay at the end.
			SMSActivity.getRecipientLayout(activity).addView(cancleableTextView,SMSActivity.getRecipientLayout(activity).getChildCount()-1);
			// The first and last children of the layout are not recipients, so the count is
			// childCount-2; for example, five children show 3 selected.
			SMSActivity.setTitleText(activity,   activity.getString(R.string.mas_message_selected)+(SMSActivity.getRecipientLayout(activity).getChildCount()-2)+  activity.getString(R.string.mas_message_wei));
			SMSActivity.getTitleBar(activity).setTitle(SMSActivity.getTitleText(activity));
			SMSActivity.getTitleBar(activity).invalidate();
			Message msg = new Message();
			msg.what = 90001;
			// Sends the layout's child count after insertion, not the recipient count.
			msg.obj = SMSActivity.getRecipientLayout(activity).getChildCount();
			SMSActivity.getMessageHandler(activity).sendMessage(msg);
		}
		 // Always reports the action as handled, including for empty input.
		 return true;
	}
	


}
