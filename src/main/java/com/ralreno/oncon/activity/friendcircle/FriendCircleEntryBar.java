/*
 * Inflates the friend-circle entry row and shows its notice area in one of three states. In the
 * first, a non-empty mobile shows the text, the frame and that number's avatar. In the second,
 * there is no mobile but a notice, and only the text shows. In the third, everything is hidden.
 * setNotice stores the values and posts updateTask, which redraws through refreshBar.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HeadImageView;

import unnamed.EntryBarRunnable;
import unnamed.StringUtils2;

public class FriendCircleEntryBar extends LinearLayout {
	
	public RelativeLayout barRoot;
	public TextView notiText;
	public FrameLayout notiFrame;
	public HeadImageView notiAvatar;
	
	private String mobile = "";
	private boolean hasNotice = false;
	
	/**
	 * Created on the thread that constructs the view, so posted updates run on that thread's
	 * looper even when setNotice is called from elsewhere.
	 */
	final Handler handler = new Handler();
	final Runnable updateTask = new EntryBarRunnable(this);

	/** Lets EntryBarRunnable redraw the bar. */
	public static void refreshBar(FriendCircleEntryBar bar) {
		bar.updateBar();
	}

	public FriendCircleEntryBar(Context context) {
		super(context);
		initView();
	}
	
	public FriendCircleEntryBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	@SuppressLint("NewApi")
	public FriendCircleEntryBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.friendcircle_entry_bar, this);
		
		barRoot = (RelativeLayout) findViewById(R.id.friendcircle_bar_root);
		notiText = (TextView) findViewById(R.id.friendcircle_bar_text_noti_fl);
		notiFrame = (FrameLayout) findViewById(R.id.friendcircle_bar_noti_fl);
		notiAvatar = (HeadImageView) findViewById(R.id.friendcircle_bar_noti_avatar);
	}
	
	/**
	 * The context argument is not used. Rapid calls each post a redraw, and each redraw reads the
	 * latest stored values.
	 */
	public void setNotice(Context context, boolean showNotice, String mobile) {
		this.mobile = mobile;
		this.hasNotice = showNotice;
		handler.post(updateTask);
	}
	
	private void updateBar() {
		// The mobile check takes priority: when a mobile is set, the avatar shows whether or not
		// hasNotice is true.
		if (!StringUtils2.isEmpty(mobile)) {
			notiText.setVisibility(View.VISIBLE);
			notiFrame.setVisibility(View.VISIBLE);
			notiAvatar.setVisibility(View.VISIBLE);
			notiAvatar.setMobile(mobile);
		} else {
			if (hasNotice) {
				notiText.setVisibility(View.VISIBLE);
				notiFrame.setVisibility(View.GONE);
				notiAvatar.setVisibility(View.GONE);
			} else {
				notiText.setVisibility(View.GONE);
				notiFrame.setVisibility(View.GONE);
				notiAvatar.setVisibility(View.GONE);
			}
		}
	}

}
