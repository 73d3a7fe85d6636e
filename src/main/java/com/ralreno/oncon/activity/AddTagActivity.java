/*
 * Shows one text field for a tag name. The right title button passes the text to
 * ContactManager.addTag, and the left button closes the screen. The presenter is created before
 * the layout and views.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralreno.oncon.R;

import unnamed.BaseAppHelper;
import unnamed.ContactManager;

public class AddTagActivity extends BaseActivity {

	/**
	 * Typed as BaseAppHelper but always set to a ContactManager by initPresenter, which the cast
	 * in onClick relies on.
	 */
	public BaseAppHelper presenter;

	EditText tagEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPresenter();
		initContentView(R.layout.addtag);
		initViews();
		initData();
		initListeners();
	}

	public void initPresenter() {
		presenter = new ContactManager(this);
	}

	public void initViews() {
		tagEdit = (EditText) findViewById(R.id.addtag_ET_tag);
	}

	public void initListeners() {

	}

	public void initData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		} else if (v.getId() == R.id.common_title_TV_right) {
			((ContactManager) presenter).addTag(tagEdit
					.getText().toString());
		}
	}
}
