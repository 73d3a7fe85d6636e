/*
 * Shows a shared public-account card with a round head image and a name, and opens that account
 * when tapped. init inflates the layout, creates the action helper and binds the click. setMessage
 * parses the JSON text into accountId and accountName. The click handler reads accountId at tap
 * time, so it opens the account from the latest bind.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.publicaccount.widget.RoundHeadImageView;
import com.ralreno.oncon.api.SIXmppMessage;

import java.util.HashMap;

import unnamed.ConnectionSyncHelper;
import unnamed.JsonMapParser;
import unnamed.MessageView;

public class MsgPublicAccountNameCardView extends LinearLayout implements
		MessageView {

	public TextView nameView;
	public RoundHeadImageView headImage;
	public LinearLayout cardLayout;

	public MsgPublicAccountNameCardView(Context context) {
		super(context);
		init();
	}

	public final void init() {
		// Created before bindClick so the click handler has a helper to call.
		actionHandler = new ConnectionSyncHelper(getContext());
		LayoutInflater.from(getContext()).inflate(
				R.layout.message_publicaccount_namecard, this);
		headImage = (RoundHeadImageView) findViewById(R.id.head);
		headImage.setDefaultImage(R.drawable.head_publicaccount);
		nameView = (TextView) findViewById(R.id.name);
		cardLayout = (LinearLayout) findViewById(R.id.publicaccount_namecard_LL);
		// The card width is half the screen width, e.g. 540 px on a 1080 px screen.
		LinearLayout.LayoutParams cardLayoutparams = new LinearLayout.LayoutParams(
				BaseActivity.screenWidth * 1 / 2,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		cardLayout.setLayoutParams(cardLayoutparams);
		bindClick();
	}

	public ConnectionSyncHelper actionHandler;

	public final void bindClick() {
		cardLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actionHandler.openPublicAccount(accountId);
			}
		});
	}

	public String accountId;
	public String accountName;

	@Override
	public void setMessage(SIXmppMessage message) {
		HashMap<String, String> customerInfo = JsonMapParser
				.parseMap(message.textContent);

		// Missing keys become empty strings rather than null, so the name text and head image
		// always get a string.
		accountId = customerInfo.containsKey("pubaccount_id") ? customerInfo
				.get("pubaccount_id") : "";
		accountName = customerInfo.containsKey("pubaccount_name") ? customerInfo
				.get("pubaccount_name") : "";

		nameView.setText(accountName);
		// The account id is the key the head image is looked up by.
		headImage.setMobile(accountId);
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		// Long presses are attached to the card rather than the root, because the card's own click
		// listener makes it the view that receives touches.
		cardLayout.setOnLongClickListener(l);
	}

	@Override
	public void setTag(int key, Object tag) {
		super.setTag(key, tag);
		// The tag is copied to the card so handlers that only see the card can still read it.
		cardLayout.setTag(key, tag);
	}

	public MsgPublicAccountNameCardView(Context context,
			@Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MsgPublicAccountNameCardView(Context context,
			@Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MsgPublicAccountNameCardView(Context context,
			@Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
}
