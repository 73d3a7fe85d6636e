/*
 * Lets the user switch one group setting, stored as groupInfo.inRight, through GroupController.
 * The toggle shows value 2 as checked and anything else as unchecked, and user changes send 2 or
 * 1. onCreate closes at once, without a layout, when the "onconid" extra is missing or empty or
 * the group is unknown. On leaving by back or the title's left button, RESULT_SETTING_CHANGED is
 * set if inRight differs from its value at start.
 */
package com.ralreno.oncon.app.im.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.ToggleButton;

import unnamed.CircleManager;
import unnamed.GroupController;
import unnamed.GroupInfo;

/**
 * 群组管理界面
 */
public class IMGroupMngActivity extends BaseActivity {
	public ToggleButton toggleButton;
	public int initialAdminState;
	public GroupInfo groupInfo;
	public String groupId;

	public GroupController settingManager;
	public GroupController.GroupSettingListener settingListener;

	@Override
	public void onBackPressed() {
		exitWithResult();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			exitWithResult();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		groupId = getIntent().hasExtra("onconid") ? getIntent().getStringExtra("onconid") : "";
		if (TextUtils.isEmpty(groupId)) {
			finish();
			return;
		}
		groupInfo = CircleManager.getInstance().getGroupInfo(groupId);
		if (groupInfo == null) {
			finish();
			return;
		}
		// Captured before any query so exitWithResult can compare it against groupInfo.inRight
		// when the screen closes.
		initialAdminState = groupInfo.inRight;
		setContentView(R.layout.app_im_group_mng);
		toggleButton = (ToggleButton) findViewById(R.id.inright);
		settingManager = new GroupController(this);
		settingListener = new GroupController.GroupSettingListener() {
			@Override
			public void onQueryResult(String s, int n) {
				// Results for other groups are ignored; both callbacks map 2 to checked.
				if (groupId.equals(s)) {
					toggleButton.setChecked(n == 2);
				}
			}

			@Override
			public void onUpdateResult(String s, int n) {
				if (groupId.equals(s)) {
					toggleButton.setChecked(n == 2);
				}
			}
		};
		settingManager.querySetting(groupInfo, settingListener);
		toggleButton.setOnCheckedChangeListener(new ToggleButton.CheckedChangeListener() {
			@Override
			public void onCheckedChanged(ToggleButton btn, boolean state) {
				// Each user toggle sends an update, and the toggle is set again from
				// onUpdateResult.
				settingManager.updateSetting(groupInfo, state ? 2 : 1, settingListener);
			}
		});
	}

	public final void exitWithResult() {
		if (initialAdminState != groupInfo.inRight)
			setResult(GroupController.RESULT_SETTING_CHANGED);
		finish();
	}
}
