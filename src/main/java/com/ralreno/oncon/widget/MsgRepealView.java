/*
 * Shows a recalled-message notice naming who recalled it, with a re-edit action that hides itself
 * after a delay. setMessage stores the message and builds the notice. When re-editing is allowed,
 * it also schedules hideTask on the handler created in init.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;

import unnamed.CircleManager;
import unnamed.ContactCache;
import unnamed.JsonMapParser;
import unnamed.MessageListUtil;
import unnamed.MessageView;

/**
 * 消息页面 撤回消息
 */
public class MsgRepealView extends LinearLayout implements MessageView {

	public TextView messageView;
	public TextView reeditView;
	public SIXmppMessage message;
	public Handler handler;
	public Runnable hideTask;

	public MsgRepealView(Context context) {
		super(context);
		init();
	}

	public final void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.message_repeal, this);
		messageView = findViewById(R.id.message_repeal_msg);
		messageView.setMaxWidth(BaseActivity.screenWidth - JsonMapParser.MESSAGE_MARGIN);
		reeditView = findViewById(R.id.reedit);
		// Reads the field at tap time, so it re-edits whichever message was bound last; nothing
		// happens before the first bind.
		reeditView.setOnClickListener(view -> {
			if (message != null) {
				CircleManager.getInstance().reeditMessage(message);
			}
		});
		// Created on the thread that runs the constructor, so hideTask runs on that thread's
		// looper.
		handler = new Handler();
		hideTask = () -> reeditView.setVisibility(View.GONE);
	}



	/**
	 * 是否使用联系人名称
	 */
	public boolean useContactName;

	@Override
	public void setMessage(SIXmppMessage msg) {
		message = msg;
		ContactCache talkerCache = CircleManager.getInstance().getContactCache();

		String message_you = getResources().getString(R.string.you);
		String message_the_other_side = getResources().getString(
				R.string.the_other_side);

		String message_repeal_a_msg = getResources().getString(
				R.string.repeal_a_msg);

		// Your own messages use the "you" string. Other people's messages use the contact name
		// when useContactName is true, otherwise the generic "other side" string. The flag must be
		// set before setMessage to take effect.
		String senderLabel = message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE ? message_you
				: (useContactName ? talkerCache.getName(message.from)
						: message_the_other_side);
		messageView.setText(senderLabel + message_repeal_a_msg);

		if (MessageListUtil.canReedit(message)) {
			reeditView.setVisibility(VISIBLE);
			scheduleHide();
		} else {
			reeditView.setVisibility(GONE);
		}

	}

	public MsgRepealView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public final void scheduleHide() {
		// Removing any pending hide first stops an earlier binding's timer from hiding the button
		// early when the view is reused.
		handler.removeCallbacks(hideTask);
		long track = MessageListUtil.getReeditDelay(message);
		handler.postDelayed(hideTask, track);
	}

	public MsgRepealView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
}
