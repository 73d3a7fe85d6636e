/*
 * Screen built from a horizontal scroll view, a linear image container and a paged ScrollLayout,
 * with this activity registered as the page listener. onCreate calls setLayout, findViews,
 * initData and setListeners in that order.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.ScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class IMMultiImgsActivity extends BaseActivity implements
		ScrollLayout.PageListener {
	
	HorizontalScrollView scrollView;
	LinearLayout imageContainer;
	ScrollLayout scrollLayout;

	List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private MultiImgsHandler handler = new MultiImgsHandler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();
		// findViews must come after setContentView, and setListeners needs scrollLayout to be
		// found first.
		findViews();
		initData();
		setListeners();
	}

	public void setLayout() {
		setContentView(R.layout.app_im_multiimgs);
	}

	public void findViews() {
		scrollView = (HorizontalScrollView)findViewById(R.id.app_im_multiimgs_HSV);
		imageContainer = (LinearLayout)findViewById(R.id.app_im_multiimgs_LL);
		scrollLayout = (ScrollLayout)findViewById(R.id.scrolayout);
	}

	public void initData() {

	}

	public void setListeners() {
		scrollLayout.setPageListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean pressed = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				pressed = true;
				break;
		}
		// Back finishes and is consumed. Every other key goes to BaseActivity.
		return pressed ? true : super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			finish();
		} else if (id == R.id.app_im_multiimgs_btn) {
		}
		
	}

	/**
	 * ScrollLayout reports page changes here once setPageListener has run. Nothing is done with
	 * them.
	 */
	@Override
	public void onPageChanged(View v, int page) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Every message what falls to the empty default case, so messages sent here have no effect.
	 */
	class MultiImgsHandler extends Handler {

		private MultiImgsHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			default:
				break;
			}
		}

	}

}
