/*
 * Chat row for system text: content with one of two marker prefixes is rebuilt into readable text,
 * anything else is shown as is.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;

public class SystemMessageView extends LinearLayout implements ChatMessageView {
	public TextView messageText;
	/**
	 * Resolver handed to both text builders; this class only reads it.
	 */
	public DisplayNameResolver context;

	public SystemMessageView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.message_system, this);
		messageText = (TextView) findViewById(R.id.message_system);
	}

	@Override
	public void setMessage(SIXmppMessage message) {
		// Null content becomes empty text, so the prefix checks below never see null.
		String textContent = (message.textContent == null) ? "" : message.textContent;
		if (textContent.startsWith("m1_chatroom_msg@@@ralreno-oncon@@@v1.0")) {
			textContent = ChatMessageUtils.buildGroupNoticeText(message, context);
		}else if (textContent.startsWith("m1_extend_msg@@@ralreno-oncon@@@v1.0")) {
			textContent = ChatMessageUtils.buildSystemMessageText(message, context);
		}

		messageText.setText(textContent);
	}
}
