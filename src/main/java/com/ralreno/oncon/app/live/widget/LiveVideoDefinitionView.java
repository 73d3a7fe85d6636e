/*
 * A clickable label for choosing between two video definitions, FHD and SD. Tapping the view opens
 * a SharePopup with one item per definition, anchored at the bottom of the activity's topLayout
 * view. Picking an item calls setVideoDefinition and dismisses the popup. setVideoDefinition
 * updates the label and notifies definitionListener only when the displayed text actually changes,
 * so picking the current definition again does nothing.
 */
package com.ralreno.oncon.app.live.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ralreno.oncon.R;

import unnamed.SharePopup;

public class LiveVideoDefinitionView extends LinearLayout {

	public LiveVideoDefinitionView(Context context) {
		super(context);
		initView();
	}

	public LiveVideoDefinitionView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LiveVideoDefinitionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public LiveVideoDefinitionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	public SharePopup definitionDialog;
	public TextView definitionView;

	public final void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.app_live_video_definition_view, this);

		// The popup is built once per view and reused on every tap; its constructor needs the
		// context to be an Activity.
		definitionDialog = new SharePopup((Activity) getContext());
		definitionDialog.addItem(R.string.app_live_video_definition_fhd, new OnClickListener() {
			@Override
			public void onClick(View v) {
				setVideoDefinition("FHD");
				definitionDialog.dismiss();
			}
		}, false);

		definitionDialog.addItem(R.string.app_live_video_definition_sd, new OnClickListener() {
			@Override
			public void onClick(View v) {
				setVideoDefinition("SD");
				definitionDialog.dismiss();
			}
		}, false);

		definitionView = (TextView) findViewById(R.id.definition);
		// The label starts at SD, so picking SD before anything else does not fire the listener.
		definitionView.setText(R.string.app_live_video_definition_sd);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The isShowing check keeps repeated taps from showing the popup again while it is
				// open.
				if (!definitionDialog.isShowing()) {
					definitionDialog.showAtLocation((View) ((Activity) getContext()).findViewById(R.id.topLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
	}

	/**
	 * Any value other than "FHD" is labelled as SD, but the listener receives the raw string it
	 * was given. The comparison is made on the localized label text.
	 */
	public void setVideoDefinition(String definition) {
		String definitionString;
		if ("FHD".equals(definition)) {
			definitionString = getResources().getString(R.string.app_live_video_definition_fhd);
		} else {
			definitionString = getResources().getString(R.string.app_live_video_definition_sd);
		}
		if (definitionView.getText().toString().equals(definitionString)) {
			return;
		}
		definitionView.setText(definitionString);
		if (definitionListener != null) {
			definitionListener.onDefinitionChanged(definition);
		}
	}

	public interface OnDefinitionChangeListener {
		void onDefinitionChanged(String definition);
	}

	/**
	 * Optional; when it is null a change only updates the label.
	 */
	public OnDefinitionChangeListener definitionListener;
}
