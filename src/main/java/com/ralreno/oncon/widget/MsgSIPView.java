/*
 * Shows a SIP call notice as two head images joined by a type icon, with text that tells a missed
 * call apart from an ordinary one. Each constructor runs init, which inflates the layout once.
 * setMessage orders the heads by direction and picks the icon and text.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.data.AccountData;

import unnamed.JsonMapParser;
import unnamed.MessageView;

/**
 * 消息页面 SIP 通话 消息
 */
public class MsgSIPView extends LinearLayout implements MessageView {

	public TextView messageView;
	public HeadImageView fromHead;
	public ImageView typeIcon;
	public HeadImageView toHead;

	public MsgSIPView(Context context) {
		super(context);
		init();
	}

	public final void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.message_sip, this);

		messageView = (TextView) findViewById(R.id.message_sip_msg);
		fromHead = (HeadImageView) findViewById(R.id.message_sip_from);
		typeIcon = (ImageView) findViewById(R.id.message_sip_type);
		toHead = (HeadImageView) findViewById(R.id.message_sip_to);
	}

	@Override
	public void setMessage(SIXmppMessage message) {
		// For received messages the caller's head is on the from side and the local bound phone
		// number is on the to side; sent messages swap them.
		if (message.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
			fromHead.setMobile(message.from);
			toHead.setMobile(AccountData.getInstance().getBindphonenumber());
		} else {
			fromHead.setMobile(AccountData.getInstance().getBindphonenumber());
			toHead.setMobile(message.from);
		}

		// The whole text must equal MISSED_SIP to count as a missed call. Anything else, including
		// null text, gets the normal icon and text.
		if (JsonMapParser.MISSED_SIP.equals(message.textContent)) {
			typeIcon.setImageResource(R.drawable.ic_im_missed_sip);
			messageView.setText(R.string.missed_sip_msg_info);
		} else {
			typeIcon.setImageResource(R.drawable.ic_im_sip);
			messageView.setText(R.string.sip_msg_info);
		}
	}

	public MsgSIPView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MsgSIPView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
}
