/*
 * Click handler for a failed message's resend control. It picks the message by the position stored
 * in the view's tag and shows a dialog. With a mobile or Wi-Fi connection, the dialog offers
 * cancel, resend and, for text in one-to-one chats, sending as SMS; without either it only warns
 * and offers confirm. The button listeners read this object's context, chat id and chat type.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.network.NetworkStatusCheck;

import java.util.List;

public class ResendMessageClickListener implements View.OnClickListener{

	Context context;
	private List<SIXmppMessage> messages;
	String chatId;
	SIXmppThreadInfo.Type chatType;
	NetworkStatusCheck networkChecker;
	
	public ResendMessageClickListener(Context context, List<SIXmppMessage> messages, String chatId, SIXmppThreadInfo.Type chatType){
		this.context = context;
		this.messages = messages;
		this.chatId = chatId;
		this.chatType = chatType;
		networkChecker = new NetworkStatusCheck(this.context);
	}
	
	@Override
	public void onClick(View view) {
		// The view must carry an Integer under R.id.tag_position that indexes messages. A missing
		// tag fails on unboxing, and an out-of-range index throws.
		int messageIndex = (Integer)view.getTag(R.id.tag_position);

		final SIXmppMessage message = messages.get(messageIndex);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(R.string.app_name);
		// Either a mobile or a Wi-Fi connection is enough to offer resending.
		if(networkChecker.checkMobileNetStatus() || networkChecker.checkWifiNetStatus()){
			dialogBuilder.setMessage(R.string.msg_resend_content);
			dialogBuilder.setNegativeButton(R.string.cancel,
					new NegativeDismissListener(this));
			if(message.contentType == SIXmppMessage.ContentType.TYPE_TEXT && SIXmppThreadInfo.Type.P2P == chatType){
				dialogBuilder.setNeutralButton(R.string.dialog_to_sendmessage,
						new ForwardMessageListener(this, message));
			}

			dialogBuilder.setPositiveButton(R.string.msg_sendstatus_resend,
					new ResendDialogListener(this, message));
		} else {
			dialogBuilder.setMessage(R.string.im_warning_network_check2);
			dialogBuilder.setNegativeButton(R.string.confirm,
					new ConfirmDismissListener(this));
		}
		
		dialogBuilder
				.show();
	}

}
