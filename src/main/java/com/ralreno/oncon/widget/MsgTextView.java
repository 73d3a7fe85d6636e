/*
 * Renders a text chat message in black 15 sp text, with its width capped at the screen width minus
 * the chat margins and avatar space. setMessage formats the message through ChatConstants, turns
 * every line break into <br/>, then builds either a linkified or a plain spannable text.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;

import unnamed.ChatConstants;
import unnamed.ChatMessageView;

public class MsgTextView extends TextView implements ChatMessageView {

	public MsgTextView(Context context) {
		super(context);
		initStyle();
	}

	public MsgTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle();
	}

	public MsgTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStyle();
	}
	
	private void initStyle() {
		setGravity(Gravity.CENTER_VERTICAL);
		setTextColor(Color.BLACK);
		float size = 15;
        setTextSize(size);
        setMaxWidth(BaseActivity.screenWidth - ChatConstants.leftMargin - ChatConstants.rightMargin - ChatConstants.avatarMargin);
	}

	@Override
	public void setMessage(SIXmppMessage messageInfo) {
    	String textStr = ChatConstants.formatMessageText(getContext(), messageInfo).toString();
    	// \r\n is replaced first so that a CR-LF pair becomes one <br/> rather than two.
    	textStr = textStr.replaceAll("\r\n", "<br/>");
    	textStr = textStr.replaceAll("\n", "<br/>");
    	textStr = textStr.replaceAll("\r", "<br/>");
    	if(ChatConstants.linkPattern.matcher(textStr).find()) {
        	setText(ChatConstants.linkify(getContext(), textStr, this));
    	}
    	else {
    		setText(ChatConstants.toSpannable(textStr, 15));
    	}
    	// The movement method is set in both branches so that clickable spans respond to taps.
    	setMovementMethod(LinkMovementMethod.getInstance());
    }
	
}
