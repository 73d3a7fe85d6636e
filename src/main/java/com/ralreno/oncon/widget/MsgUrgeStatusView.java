/*
 * Shows, under an outgoing message, whether it can still be urged, has been urged or the urge has
 * arrived, with a one-time tip. bindMessage stores the message and receiver and calls
 * refreshStatus. refreshStatus hides the view for draft, error and null states and for read
 * messages that were never urged; otherwise it lets refreshUrgeStatus set the label. A click while
 * the label reads the urge text opens MsgUrgeActivity for this single receiver.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.MsgUrgeActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

import unnamed.UrgeStatusHider;

public class MsgUrgeStatusView extends LinearLayout implements View.OnClickListener {

	private TextView memoText;
	private SIXmppMessage message;
	private String receiver;
	private TextView tipText;
	
	private int position;
	private int lastPosition = -1;
	private long lastShowTime = 0;
	
	public static TextView getTipText(MsgUrgeStatusView view) {
		return view.tipText;
	}

	public MsgUrgeStatusView(Context context) {
		super(context);
		initView();
	}

	public MsgUrgeStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@TargetApi(11)
	public MsgUrgeStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.message_urgestatus, this);
		setOnClickListener(this);
		memoText = (TextView) findViewById(R.id.memo);
		tipText = (TextView) findViewById(R.id.tip);
	}
	
	public void bindMessage(SIXmppMessage message, String receiver) {
		this.message = message;
		this.receiver = receiver;
		
		refreshStatus();
	}
	
	private void refreshStatus() {
		// A status outside the listed cases leaves the visibility as the previous binding set it.
		switch(message.status){
		case STATUS_DRAFT:
			setVisibility(View.GONE);
			break;
		case STATUS_SENT:
		case STATUS_ARRIVED:
			setVisibility(View.VISIBLE);
			refreshUrgeStatus();
			break;
		case STATUS_ERROR:
			setVisibility(View.GONE);
			break;
		case STATUS_READED:
			if(message.urgestatus == SIXmppMessage.UrgeStatus.UNURGE){
				setVisibility(View.GONE);
			}else{
				setVisibility(View.VISIBLE);
				refreshUrgeStatus();
			}
			break;
		case STATUS_NULL:
			setVisibility(View.GONE);
			break;
		}
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	private void refreshUrgeStatus() {
		switch (message.urgestatus) {
		case UNURGE:
			memoText.setText(R.string.urge);
			// the urge tip is shown once and hidden again after 4 seconds
			if(MyApplication.getInstance().appSettings.shouldShowUrgeTip()){
				lastPosition = position;
				lastShowTime = System.currentTimeMillis();
				tipText.setVisibility(View.VISIBLE);
				MyApplication.getInstance().appSettings.markUrgeTipShown();
				new android.os.Handler().postDelayed(new UrgeStatusHider(MsgUrgeStatusView.this), 4000);
			}else{
				// Same keep-alive rule as the send-status tip. If the same position is re-bound
				// less than 4000 ms after the first showing, for example 1,200 ms later, the tip
				// stays visible. Otherwise lastShowTime is cleared and the tip is hidden.
				if(position == lastPosition && lastShowTime!=0 && lastShowTime < System.currentTimeMillis() && (System.currentTimeMillis()-lastShowTime)<4000){
					tipText.setVisibility(View.VISIBLE);
					MyApplication.getInstance().appSettings.markUrgeTipShown();
				}else{
					lastShowTime = 0;
					tipText.setVisibility(View.GONE);
					
				}
			}
			
			break;
		case URGE:
			memoText.setText(R.string.urged);
			break;
		case URGE_ARRIVED:
			memoText.setText(R.string.urge_arrived);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		final String UNURGE_TEXT = getResources().getString(R.string.urge);
		// This checks the displayed label rather than urgestatus. Only the UNURGE branch sets the
		// urge text, so clicks on urged or urge-arrived messages do nothing.
		if(UNURGE_TEXT.equals(memoText.getText())){
			Intent intent = new Intent(getContext(), MsgUrgeActivity.class);
			ArrayList<String[]> receivers = new ArrayList<String[]>();
			// A single pair made of message.to and the receiver string given to bindMessage, sent
			// along with isGroup false and the whole message.
			String[] str = new String[]{message.to, receiver};
			receivers.add(str);
			intent.putExtra("receiver", receivers);
			intent.putExtra("isGroup", false);
			intent.putExtra("msg", message);
			getContext().startActivity(intent);
		}
	}

}
