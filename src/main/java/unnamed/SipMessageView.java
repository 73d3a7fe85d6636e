/*
 * Chat row for a sip message, showing two head images around a type icon and a fixed text.
 * setMessage places the sender and the own account by message direction, then picks the missed or
 * normal icon and text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.widget.HeadImageView;

public class SipMessageView extends LinearLayout implements ChatMessageView {
	public TextView messageText;
	public HeadImageView fromView;
	public ImageView typeIcon;
	public HeadImageView toView;
	public SipMessageView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.message_sip, this);
		fromView=(HeadImageView)findViewById(R.id.message_sip_from);
		typeIcon=(ImageView)findViewById(R.id.message_sip_type);
		messageText=(TextView)findViewById(R.id.message_sip_msg);
		toView=(HeadImageView)findViewById(R.id.message_sip_to);
	}

	@Override
	public void setMessage(SIXmppMessage message) {
		// Received: the sender goes on the from side and the own mobile on the to side; otherwise
		// the own mobile is on the from side and message.from on the to side.
		if(message.sourceType==SIXmppMessage.SourceType.RECEIVE_MESSAGE){
			fromView.setMobile(message.from);
			toView.setMobile(AccountManager.getInstance().getMobile());
		}else{
			fromView.setMobile(AccountManager.getInstance().getMobile());
			toView.setMobile(message.from);
		}
		if (ChatConstants.MISSED_SIP_MSG.equals(message.textContent)){
			typeIcon.setImageResource(R.drawable.ic_im_missed_sip);
			messageText.setText(R.string.missed_sip_msg_info);
		}else{
			typeIcon.setImageResource(R.drawable.ic_im_sip);
			messageText.setText(R.string.sip_msg_info);
		}
	}

}
