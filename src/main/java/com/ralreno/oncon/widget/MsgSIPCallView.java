/*
 * Shows a voice or video call record. setMessage rebuilds the view from a left layout for received
 * messages or a right layout otherwise, then sets the call icon and description that JsonMapParser
 * derives from the message.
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

import com.ralreno.oncon.api.core.sip.data.CallInfo;
import unnamed.JsonMapParser;
import unnamed.MessageView;

/**
 * 消息页面 视频 音频通话 消息
 */
public class MsgSIPCallView extends LinearLayout implements MessageView {

	public ImageView callTypeIcon;
	public TextView callDescView;

	/**
	 * No constructor inflates anything, so the child fields stay null until setMessage runs.
	 */
	public MsgSIPCallView(Context context) {
		super(context);
	}

	@Override
	public void setMessage(SIXmppMessage message) {

		// Any exception ends the bind with nothing reported. Because removeAllViews has already
		// run, the view can be left empty or only partly filled.
		try {
			removeAllViews();

			CallInfo callInfo = new CallInfo();
			callInfo.parseJsonString(message.textContent);
			if (SIXmppMessage.SourceType.RECEIVE_MESSAGE == message.sourceType) {
				LayoutInflater.from(getContext()).inflate(R.layout.message_sipcall_left,
						this);
			} else {
				LayoutInflater.from(getContext()).inflate(R.layout.message_sipcall_right,
						this);
			}
			callTypeIcon = (ImageView) findViewById(R.id.calltype);
			callDescView = (TextView) findViewById(R.id.calldesc);
			callTypeIcon.setImageResource(JsonMapParser.getCallIcon(message));
			callDescView.setText(JsonMapParser.getCallDesc(message));
		} catch (Exception e) {
		}
	}

	public MsgSIPCallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MsgSIPCallView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
