/*
 * Shows a merchant's description, passed in the "des" intent extra, in one text view, and closes
 * when the left title view is clicked.
 */
package com.ralreno.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import unnamed.StringUtils2;

/**
 * 描述
 * 
 * 
 */
public class MerchantDesActivity extends BaseActivity {

	private TextView contentText;

	private String des = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView(R.layout.merchant_des);
		initViews();
		initData();
		initListeners();
	}

	public void initViews() {
		contentText = (TextView) findViewById(R.id.content);
	}

	public void initListeners() {

	}

	public void initData() {
		des = getIntent().getStringExtra("des");
		// An empty or missing extra leaves the text view as the layout defines it.
		if (!StringUtils2.isEmpty(des)) {
			contentText.setText(des);
		}
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		if( viewId ==   R.id.common_title_TV_left){
			MerchantDesActivity.this.finish();
		}
		
	}

}
