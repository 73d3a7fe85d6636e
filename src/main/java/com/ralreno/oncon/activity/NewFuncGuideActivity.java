/*
 * Shows a new-feature guide screen. onCreate sets the layout, binds the guide image and its
 * layout, runs an empty setupExtras step, and hands clicks on the whole layout to a
 * GuideClickListener built with this activity.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralreno.oncon.R;

import unnamed.GuideClickListener;

public class NewFuncGuideActivity extends BaseActivity {

	ImageView guideImage;
	LinearLayout guideLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContentView();

		bindViews();
		setupExtras();
		setupListeners();
	}

	/**
	 * 设置 View
	 */
	public void setupContentView() {

		setContentView(R.layout.activity_newfuncguide);
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {

		guideImage = (ImageView) findViewById(R.id.guide_pic);
		guideLayout = (LinearLayout) findViewById(R.id.guide_LL);

	}

	/**
	 * 逻辑数据
	 */
	private void setupExtras() {

	}

	/**
	 * 设置监听
	 */
	private void setupListeners() {

		// The listener is attached to the layout, not the image, so a tap anywhere in it is
		// handled.
		guideLayout.setOnClickListener(new GuideClickListener(this));

	}

}
