/*
 * Shows a one-line status for the video conference of the group given to setInfo and keeps it
 * current through conference callbacks. setInfo registers the bar as a video-conference listener
 * on the XMPP connection. Every initConf, and each other callback whose id matches the group id,
 * queues a ConfStatusLoadThread on the UI thread. updateStatus and hide set the text and whether
 * the bar is shown.
 */
package com.ralreno.oncon.app.im.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppVideoConfInfo;
import com.ralreno.oncon.api.SIXmppVideoConfListener;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

import unnamed.ConfStatusLoadThread;
import unnamed.DisplayNameResolver;
import unnamed.VideoConfClickListener;
import unnamed.XmppManager;

/**
 * 此状态条用于显示当前的视频会议状态
 * 
 */
public class IMMessageVideoConfStatusBar extends LinearLayout implements SIXmppVideoConfListener{
	private TextView statusText;
	private DisplayNameResolver contactController;
	public SIXmppGroupInfo groupInfo;
	
	/**
	 * Text pieces read once per instance from application resources.
	 */
	private String etcText = MyApplication.getInstance().getString(R.string.etc);
	private String videoInText = MyApplication.getInstance().getString(R.string.im_video_in);
	public SIXmppVideoConfInfo videoConfInfo;
	
	@SuppressLint("NewApi")
	public IMMessageVideoConfStatusBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public IMMessageVideoConfStatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public IMMessageVideoConfStatusBar(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews() {
		// 加载layout
		LayoutInflater.from(getContext()).inflate(R.layout.app_im_message_videoconfstatusbar, this);
		statusText = (TextView) findViewById(R.id.im_message_intercomstatus_TV);
	}
	
	public void setContactController(DisplayNameResolver contactController) {
		this.contactController = contactController;
	}

	/**
	 * Must come before any conference callback, since those read groupInfo.groupid.
	 */
	public void setInfo(SIXmppGroupInfo groupInfo){
		this.groupInfo = groupInfo;
		
		refreshStatusAsync();
		setOnClickListener(clickListener);
		// Registered once however often this is called; the screen removes it when destroyed.
		XmppManager.getInstance().getConnection().removeVideoConfListener(this);
		XmppManager.getInstance().getConnection().addVideoConfListener(this);
	}
	
	public void updateStatus(){
		setVisibility(View.VISIBLE);
		StringBuffer sb = new StringBuffer();
		if(videoConfInfo != null){
			// The text is the first member's display name, then the etc text when there is more
			// than one member, then the in-video text. It needs setContactController and a
			// videoConfInfo with at least one member.
			sb.append(contactController.getDisplayName(videoConfInfo.ml.get(0).m));
		}
		if(videoConfInfo.ml.size() > 1){
			sb.append(etcText);
		}
		sb.append(videoInText);
		statusText.setText(sb.toString());
	}
	
	public void hide(){
		setVisibility(View.GONE);
	}
	
	private OnClickListener clickListener = new VideoConfClickListener(this);

	@Override
	public void endConf(String confid) {
		if(groupInfo.groupid.equals(confid)){
			refreshStatusAsync();
		}
	}

	@Override
	public void initConf(ArrayList<SIXmppVideoConfInfo> listMap) {
		refreshStatusAsync();
	}

	@Override
	public void startConf(String confid, String caller) {
		if(groupInfo.groupid.equals(confid)){
			refreshStatusAsync();
		}
	}

	@Override
	public void updConf(SIXmppVideoConfInfo VideoConfInfo) {
		// Updates are matched on confno against the group id, as start and end are matched on
		// their confid.
		if(groupInfo.groupid.equals(VideoConfInfo.confno)){
			refreshStatusAsync();
		}
	}
	
	/**
	 * 在UI线程刷新视频会议状态
	 */
	private void refreshStatusAsync() {
		// The context must be an Activity. runOnUiThread runs the task at once when already on the
		// UI thread and otherwise posts it.
		Activity activity = (Activity) getContext();
		activity.runOnUiThread(new ConfStatusLoadThread(this));
	}
}
