/*
 * Password change screen: it shows the formatted username, collects old, new and confirmation
 * passwords, and on the right title button passes them to ContactManager.changePassword. When
 * appConfig.hideOldPassword() is true, the old-password row is hidden, the new-password row is
 * restyled as the top row with its own margins, and the stored account password is sent as the old
 * one. onCreate creates the presenter before the views are bound, so it exists before any click.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import unnamed.AccountManager;
import unnamed.BaseAppHelper;
import unnamed.ContactManager;
import unnamed.DensityUtil;
import unnamed.StringUtils2;

public class UpdPasswordActivity extends BaseActivity {

	TextView usernameView;
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	RelativeLayout oldPasswordLayout;
	RelativeLayout newPasswordLayout;
	String password;
	
	/**
	 * Declared as BaseAppHelper but cast to ContactManager in onClick, so createPresenter has to
	 * keep creating a ContactManager.
	 */
	public BaseAppHelper presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createPresenter();
		initLayout();
		findViews();
		initUserInfo();
		initListeners();
	}

	public void initLayout() {
		setContentView(R.layout.updpwd);
	}

	public void createPresenter() {
		presenter = new ContactManager(this);
	}
	
	public void findViews() {
		usernameView = (TextView) findViewById(R.id.updpwd_TV_username_value);
		oldPasswordEdit = (EditText) findViewById(R.id.updpwd_ET_oldpwd);
		newPasswordEdit = (EditText) findViewById(R.id.updpwd_ET_newpwd);
		confirmPasswordEdit = (EditText) findViewById(R.id.updpwd_ET_confirmpwd);
		oldPasswordLayout = (RelativeLayout) findViewById(R.id.updpwd_RL_oldpwd);
		newPasswordLayout = (RelativeLayout) findViewById(R.id.updpwd_RL_newpwd);
	}

	public void initListeners() {
	}

	public void initUserInfo() {
		usernameView.setText(StringUtils2.formatDisplay(AccountManager.getInstance()
				.getUsername()));
		
		if (MyApplication.getInstance().appConfig.hideOldPassword()) {
			oldPasswordLayout.setVisibility(View.GONE);
			
			// Fresh params give the new-password row the spacing the hidden old row used to
			// provide: 20dp on top and 10dp on each side, converted to pixels.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = DensityUtil.dip2px(MyApplication.getInstance(), 20);
			lp.leftMargin = DensityUtil.dip2px(MyApplication.getInstance(), 10);
			lp.rightMargin = lp.leftMargin;
			
			// The background becomes the top-row style because this row is now the first one.
			newPasswordLayout.setBackgroundResource(R.drawable.group_settings_rename_selector_top);
			newPasswordLayout.setLayoutParams(lp);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			finish();
		} else if (id == R.id.common_title_TV_right) {
			// Uses the same config check as initUserInfo, so a hidden old-password field is never
			// read.
			if (MyApplication.getInstance().appConfig.hideOldPassword()) {
				password = AccountManager.getInstance().getPassword();
			} else {
				password = oldPasswordEdit.getText().toString();
			}
			((ContactManager) presenter).changePassword(password,
					newPasswordEdit.getText().toString(), confirmPasswordEdit
							.getText().toString());
		}
	}
}
