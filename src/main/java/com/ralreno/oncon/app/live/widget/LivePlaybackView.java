/*
 * A replay overlay for a recorded live session. It wires a name label, report, like and comment
 * controls, a message list, a speed picker and an embedded LivePlayBarView. setLiveData must run
 * before setLiveController, because that call fetches the stored messages for the current
 * liveData, and the click handlers read both fields. Fetched messages are appended to a shared
 * list, sorted and shown scrolled to the end. Likes go through the controller and reload the like
 * count on success, and the speed dialog's choice updates the speed icon and the video view's play
 * speed.
 */
package com.ralreno.oncon.app.live.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.live.LiveController;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.BooleanCallback;
import unnamed.LikeRequest;
import unnamed.LiveInfo;
import unnamed.LiveMessageAdapter;
import unnamed.LiveMessageCallback;
import unnamed.MessageListUtil;
import unnamed.ReportRequest;
import unnamed.SoftInputUtil;
import unnamed.SpeedSelectDialog;

public class LivePlaybackView extends LinearLayout {

	public LivePlaybackView(Context context) {
		super(context);
		initView();
	}

	public LivePlaybackView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LivePlaybackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public LivePlaybackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	/**
	 * Value last passed to the video view's setPlaySpeed. applySpeed sets one value per mode, and
	 * the initial value matches the one set for "live_speed_two".
	 */
	public int playSpeed = 65537;
	/**
	 * Mode key handed to the speed dialog as its current selection and updated from the dialog's
	 * callback.
	 */
	public String currentSpeed = "live_speed_two";

	public LiveInfo liveData;
	public LiveViewerOPView operationView;
	public TextView nameView, reportView;
	public LiveCommentBarView commentBar;
	public LivePlayBarView playBar;
	public ImageView backButton;
	public PressLikeView likeView;
	public ListView messageList;
	/**
	 * Backing list shared with messageAdapter; it is changed in place so that notifyDataSetChanged
	 * sees the changes.
	 */
	public List<SIXmppMessage> messages;
	public LiveMessageAdapter messageAdapter;
	public PLVideoView videoView;

	public LiveController liveController;

	/**
	 * Fetched messages are added to any already in the list, not swapped for them, then the whole
	 * list is re-sorted and scrolled to its last entry.
	 */
	public void setLiveController(LiveController liveController) {
		this.liveController = liveController;
		commentBar.setLiveController(liveController);
		liveController.fetchMessages(liveData, new LiveMessageCallback() {
			@Override
			public void onResult(List<SIXmppMessage> messages) {
				LivePlaybackView.this.messages.addAll(messages);
				MessageListUtil.sort(LivePlaybackView.this.messages);
				messageAdapter.notifyDataSetChanged();
				messageList.setSelection(LivePlaybackView.this.messages.size() - 1);
			}
		});
	}

	public void setLiveData(LiveInfo liveData) {
		this.liveData = liveData;
		nameView.setText(liveData.name);
		operationView.likeCountView.setText(liveData.likeCount);
		operationView.setLiveData(liveData);
		commentBar.setLiveData(liveData);
	}

	/**
	 * The play bar registers itself as the view's media controller, and the view is kept for
	 * applySpeed.
	 */
	public void setVideoView(PLVideoView videoView) {
		playBar.setVideoView(videoView);
		this.videoView = videoView;
	}

	public void clear() {
	}

	/**
	 * Runs from every constructor. The message list and adapter are created here, so they exist
	 * before any controller callback arrives. moreView is made visible because it opens the speed
	 * dialog.
	 */
	public final void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.app_live_playback_view, this);
		operationView = (LiveViewerOPView) findViewById(R.id.op);
		nameView = (TextView) findViewById(R.id.name);
		backButton = (ImageView) findViewById(R.id.pack);
		reportView = (TextView) findViewById(R.id.report);
		likeView = (PressLikeView) findViewById(R.id.like_show);
		messageList = (ListView) findViewById(R.id.msgs);
		messages = new ArrayList<>();
		messageAdapter = new LiveMessageAdapter(getContext(), messages);
		messageList.setAdapter(messageAdapter);

		playBar = (LivePlayBarView) findViewById(R.id.play_bar);

		commentBar = (LiveCommentBarView) findViewById(R.id.commentBar);

		operationView.moreView.setVisibility(VISIBLE);

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				((Activity) getContext()).finish();
			}
		});

		reportView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reporting sends the current live id through the controller's removeLive.
				ReportRequest req = new ReportRequest();
				req.liveId = liveData.liveId;
				liveController.removeLive(req);
			}
		});

		operationView.likeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The like animation plays at once, before the request. The count is redrawn from
				// liveData.likeCount only after both the like and the follow-up info fetch report
				// success.
				likeView.showLike();
				LikeRequest req = new LikeRequest();
				req.liveId = liveData.liveId;
				liveController.coverLive(req, new BooleanCallback() {
					@Override
					public void onResult(boolean success) {
						if (success) {
							liveController.fetchLiveInfoOnly(liveData, new BooleanCallback() {
								@Override
								public void onResult(boolean success) {
									if (success) {
										operationView.likeCountView.setText(liveData.likeCount);
									}
								}
							});
						}
					}
				});
			}
		});

		operationView.switchCommentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				messageList.setVisibility(messageList.getVisibility() == VISIBLE ? GONE : VISIBLE);
			}
		});

		operationView.createCommentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opening the comment bar also shows the soft keyboard for its edit field.
				if (commentBar.getVisibility() == GONE) {
					commentBar.setVisibility(VISIBLE);
					SoftInputUtil.showSoftInput((Activity) getContext(), commentBar.commentEditText, true);
				} else {
					commentBar.setVisibility(GONE);
				}
			}
		});

		operationView.moreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new dialog is built on each tap, on the activity that the application's
				// activity manager reports as current, with the current mode preselected.
				speedDialog = new SpeedSelectDialog(MyApplication.getInstance().activityManager.getCurrentActivity(), currentSpeed);
				speedDialog.show();
				speedDialog.setOnSpeedSelectedListener(new SpeedSelectDialog.OnSpeedSelectedListener() {
					@Override
					public void onSpeedSelected(String mode) {
						currentSpeed = mode;
						applySpeed(currentSpeed);
					}
				});
			}
		});
	}

	/**
	 * Sets the speed icon and play speed for one of four mode keys; any other key changes neither.
	 * Every call replaces the video view's prepared listener with an empty one. setVideoView must
	 * have been called first.
	 */
	public final void applySpeed(String mode) {
		videoView.setOnPreparedListener(new PLOnPreparedListener() {
			@Override
			public void onPrepared(int i) {
			}
		});
		switch (mode) {
			case "live_speed_one":
				operationView.moreView.setImageDrawable(getResources().getDrawable(R.drawable.icon_speed_0_5));
				playSpeed = 65538;
				videoView.setPlaySpeed(playSpeed);
				break;
			case "live_speed_two":
				operationView.moreView.setImageDrawable(getResources().getDrawable(R.drawable.icon_speed_1_0));
				playSpeed = 65537;
				videoView.setPlaySpeed(playSpeed);
				break;
			case "live_speed_three":
				operationView.moreView.setImageDrawable(getResources().getDrawable(R.drawable.icon_speed_1_25));
				playSpeed = 327684;
				videoView.setPlaySpeed(playSpeed);
				break;
			case "live_speed_four":
				operationView.moreView.setImageDrawable(getResources().getDrawable(R.drawable.icon_speed_1_5));
				playSpeed = 196610;
				videoView.setPlaySpeed(playSpeed);
				break;
		}
	}

	public SpeedSelectDialog speedDialog;

}
