/*
 * Shows the delivery state of one outgoing chat message as a status line with an optional icon and
 * a one-time unread tip. bindMessage stores the message and onconId, then refreshStatus maps
 * message.status to text, colour and icon. It also decides whether the tip shows, using the app
 * settings and the slot the tip was last shown at. A click on an arrived or read message with a
 * non-empty onconId opens the read list activity. bindMessage must run before any click or
 * refresh, because both read message.status directly.
 */
package com.ralreno.oncon.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMMessageReadListActivity;
import com.ralreno.oncon.application.MyApplication;

import unnamed.AppConstants;
import unnamed.SendStatusHider;

public class MsgSendStatusView extends LinearLayout implements View.OnClickListener{
	
	private String onconId;
	private SIXmppMessage message;
	
	private TextView statusText;
	private ImageView statusIcon;
	/**
	 * refreshStatus sets this true for the sent, arrived, error and read states and false for any
	 * other status, so outside code can tell whether a status line is on display.
	 */
	public boolean statusShown = false;
	
	private TextView unreadTip;
	
	/**
	 * position is the list slot given by setPosition; lastPosition and lastShowTime record where
	 * and when the tip was first shown, so a quick re-bind of the same slot can keep it up.
	 */
	private int position;
	private int lastPosition = -1;
	private long lastShowTime = 0;
	
	private StatusHandler handler = new StatusHandler();
	
	public static TextView getUnreadTip(MsgSendStatusView view) {
		return view.unreadTip;
	}

	public MsgSendStatusView(Context context) {
		super(context);
		initView();
	}

	public MsgSendStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@SuppressLint("NewApi")
	public MsgSendStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.message_sendstatus, this);
		statusText = (TextView) findViewById(R.id.memo);
		statusIcon = (ImageView) findViewById(R.id.icon);
		unreadTip = (TextView) findViewById(R.id.im_message_listitem_unreadtip);
		setOnClickListener(this);
	}
	
	public void bindMessage(SIXmppMessage message, String onconId) {
		this.message = message;
		this.onconId = onconId;
		refreshStatus();
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	/**
	 * Message 0 re-runs refreshStatus on the looper of the thread that created the handler,
	 * because the handler uses the no-argument Handler constructor.
	 */
	@SuppressLint("HandlerLeak")
	class StatusHandler extends Handler {

		private StatusHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				refreshStatus();
				break;
			}
		}
	}
	
	private void refreshStatus() {
		// The icon is hidden first so that it appears only in the arrived and read cases, which
		// switch it back on when onconId is non-empty.
		statusIcon.setVisibility(GONE);
		switch(message.status){
		case STATUS_SENT:
			statusText.setText(R.string.send);
			statusText.setTextColor(getContext().getResources().getColor(R.color.im_send));
			statusShown = true;
			break;
		case STATUS_ARRIVED:
			if(AppConstants.SHOW_READ_STATUS){
				if(!TextUtils.isEmpty(onconId)){
					statusText.setTextColor(getContext().getResources().getColor(R.color.im_noread));
					// noread_count is a string: for "3" the text is msg_sendstatus_noread
					// formatted with 3, while an empty value or "0" falls through to the
					// partnoread text.
					if(!TextUtils.isEmpty(message.noread_count) && !message.noread_count.equals("0")){
						statusText.setText(getContext().getString(R.string.msg_sendstatus_noread, message.noread_count));
						statusText.setTextColor(getContext().getResources().getColor(R.color.im_noread));
					}else{
						statusText.setText(R.string.msg_sendstatus_partnoread);
					}
					statusIcon.setVisibility(VISIBLE);
				}else{
					statusText.setText(R.string.msg_sendstatus_toserver);
					statusText.setTextColor(getContext().getResources().getColor(R.color.im_send));
				}
			}else{
				statusText.setText(R.string.msg_sendstatus_toserver);
				statusText.setTextColor(getContext().getResources().getColor(R.color.im_send));
			}
			statusShown = true;
			break;
		case STATUS_ERROR:
			statusText.setText(R.string.im_unarrived);
			statusText.setTextColor(Color.RED);
			statusShown = true;
			break;
		case STATUS_READED:
			statusText.setText(R.string.msg_sendstatus_readed);
			statusText.setTextColor(getContext().getResources().getColor(R.color.im_send));
			if(!TextUtils.isEmpty(onconId)){
				statusIcon.setVisibility(VISIBLE);
			}
			statusShown = true;
			break;
		default:
			statusShown = false;
			statusText.setText("");
			break;
		}
		// the unread tip is shown once and hidden again after 4 seconds
		if(!TextUtils.isEmpty(onconId) && message.status == SIXmppMessage.SendStatus.STATUS_ARRIVED){
			if(MyApplication.getInstance().appSettings.shouldShowReadTip()){
				lastPosition = position;
				lastShowTime = System.currentTimeMillis();
				unreadTip.setVisibility(View.VISIBLE);
				MyApplication.getInstance().appSettings.markReadTipShown();
				new android.os.Handler().postDelayed(new SendStatusHider(MsgSendStatusView.this), 4000);
			}else{
				// This keeps the tip when the same slot is re-bound inside the 4000 ms window. For
				// example, a tip shown at 10,000 ms and re-bound at 12,500 ms gives 2,500 < 4000,
				// so it stays visible. The lastShowTime < now check rejects a clock that went
				// backwards.
				if(position == lastPosition && lastShowTime!=0 && lastShowTime < System.currentTimeMillis() && (System.currentTimeMillis()-lastShowTime)<4000){
					unreadTip.setVisibility(View.VISIBLE);
					MyApplication.getInstance().appSettings.markReadTipShown();
				}else{
					lastShowTime = 0;
					unreadTip.setVisibility(View.GONE);
				}
			}
		}else{
			unreadTip.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The cast needs the view to sit in an Activity context. The read list gets the onconid and
	 * msgId extras, and its result comes back to that activity under
	 * IMGroupMessageListActivity.messageDetailRequest.
	 */
	private void openReadList(){
		Intent intent = new Intent(getContext(), IMMessageReadListActivity.class);
		intent.putExtra("onconid", onconId);
		intent.putExtra("msgId", message.id);
		((Activity)getContext()).startActivityForResult(intent, IMGroupMessageListActivity.messageDetailRequest);
	}
	
	@Override
	public void onClick(View v) {
		switch (message.status) {
		case STATUS_READED:
		case STATUS_ARRIVED:
			if(!TextUtils.isEmpty(onconId) ){
				openReadList();
			}
			break;
		default:
			break;
		}
	}

}
