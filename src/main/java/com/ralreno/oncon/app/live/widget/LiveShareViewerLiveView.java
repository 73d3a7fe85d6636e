/*
 * A minimal header for a shared live-stream viewer: it shows the session's name and closes the
 * hosting activity when the back button is tapped. setLiveController and clear are empty, so the
 * view keeps no state beyond the name it displays.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.live.LiveController;

import unnamed.LiveInfo;

public class LiveShareViewerLiveView extends LinearLayout {

	public LiveShareViewerLiveView(Context context) {
		super(context);
		initView();
	}

	public LiveShareViewerLiveView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LiveShareViewerLiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public LiveShareViewerLiveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	public TextView nameView;
	public ImageView backButton;

	/**
	 * Only the name is read; liveData itself is not stored.
	 */
	public void setLiveData(LiveInfo liveData) {
		nameView.setText(liveData.name);
	}

	public void setLiveController(LiveController liveController) {
	}

	public void clear() {
	}

	/**
	 * Runs from every constructor. The back handler casts the context to Activity, so the view
	 * must be created with an activity context.
	 */
	public final void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.app_live_share_viewer_live_view, this);
		nameView = (TextView) findViewById(R.id.name);
		backButton = (ImageView) findViewById(R.id.pack);

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				((Activity) getContext()).finish();
			}
		});
	}

}
