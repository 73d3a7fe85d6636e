/*
 * A screen for entering a mobile number. onCreate first creates a ContactManager as the presenter,
 * then inflates the addmobile layout, then looks up the input field and the two title views, then
 * attaches a cancel listener to the left title and a confirm listener to the right title.
 */
package com.ralreno.mas.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import unnamed.AddMobileCancelListener;
import unnamed.AddMobileConfirmListener;
import unnamed.BaseAppHelper;
import unnamed.ContactManager;

public class AddMobileActivity extends BaseActivity{

	public BaseAppHelper presenter;
  
	public EditText mobileEdit;
	

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter is created before any view exists, so it is ready before the listeners
		// that receive this activity are attached.
		initPresenter();
		initLayout();
		findViews();
		initData();
		bindListeners();

	}
	
	public void initLayout() {
		
		   setContentView(R.layout.addmobile);
	}

	public void initPresenter() {
		presenter  = new ContactManager(this);
	}

	public void findViews() {
		 mobileEdit =(EditText)findViewById(R.id.addtag_ET_tag);
   		leftTitleView = (TextView) findViewById(R.id.common_title_TV_left);
		rightTitleView = (TextView) findViewById(R.id.common_title_TV_right);
	}

	public void initData() {
	

	}
	
	/**
	 * This must run after findViews, because the two title fields are null until then.
	 */
	public void bindListeners() {
		

		leftTitleView.setOnClickListener(new AddMobileCancelListener(this));
		rightTitleView.setOnClickListener(new AddMobileConfirmListener(this));
	}
	
	TextView leftTitleView;
	TextView rightTitleView;
	
	
	



}
