/*
 * Shows a call-record message. The constructor picks the left or right layout from the message's
 * direction, so each instance is tied to one direction. setMessage then sets only the call-type
 * icon and the description from ChatConstants. Any exception there is ignored, leaving whatever
 * was already set.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.sip.data.CallInfo;

public class SipCallMessageView extends LinearLayout implements ChatMessageView {

	public ImageView callTypeIcon;
	public TextView callDescText;

	public SipCallMessageView(Context context, SIXmppMessage message) {
		super(context);

		CallInfo callInfo = new CallInfo();
		callInfo.parseJsonString(message.textContent);

		// Received messages use the left layout; every other source type uses the right one.
		if (SIXmppMessage.SourceType.RECEIVE_MESSAGE == message.sourceType) {
			LayoutInflater.from(getContext()).inflate(
					R.layout.message_sipcall_left, this);
		} else {
			LayoutInflater.from(getContext()).inflate(
					R.layout.message_sipcall_right, this);
		}

		callTypeIcon = (ImageView) findViewById(R.id.calltype);
		callDescText = (TextView) findViewById(R.id.calldesc);
	}

	@Override
	public void setMessage(SIXmppMessage message) {
		try {
			callTypeIcon.setImageResource(ChatConstants.getCallIcon(message));
			callDescText.setText(ChatConstants.getCallDesc(message));
		} catch (Exception e) {
		}
	}

}
