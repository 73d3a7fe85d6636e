/*
 * Renders an intercom message as one line of text. A received message shows the sender's display
 * name from contactResolver followed by a fixed intercom string. Any other source shows a fixed
 * initiation string.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.application.MyApplication;

public class IntercomMessageView extends LinearLayout implements ChatMessageView {
	public TextView nameText;
	/**
	 * Not assigned here. It must be set before setMessage receives an incoming message, because
	 * that call dereferences it.
	 */
	public DisplayNameResolver contactResolver;

	public IntercomMessageView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.message_intercom, this);
		nameText = (TextView) findViewById(R.id.message_intercom_name);
	}

	@Override
	public void setMessage(SIXmppMessage message) {
		if(message.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
			nameText.setText(
					contactResolver.getDisplayName(message.from) + MyApplication.getInstance().getString(R.string.im_intercom_msg)
			);
		} else {
			nameText.setText(R.string.im_intercom_init_msg);
		}
	}

}
