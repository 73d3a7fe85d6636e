/*
 * Shows the screen after a group is created and offers three ways out, each logging its own
 * analytics event. The group id arrives in the groupID extra. The invite button passes the id to
 * ContactMsgCenterActivity under groupid, together with launch 1 and the
 * IMGroupMessageListActivity class name as nextactivity, and then closes this screen.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;

import unnamed.Analytics;
import unnamed.EventIds;

/**
 * 群组创建完成界面
 *
 */
public class CreateGroupEditActivity extends BaseActivity {
	private String groupId ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_group_finished);
		initLayout();
		groupId = getIntent().getStringExtra("groupID") ;
	}
	
	private void initLayout() {
	}
	
	private void openGroupChat(){
		Intent iimIntent = new Intent(CreateGroupEditActivity.this,ContactMsgCenterActivity.class);
		iimIntent.putExtra("groupid", groupId);
		iimIntent.putExtra("launch", 1);
		iimIntent.putExtra("nextactivity", IMGroupMessageListActivity.class.getName());
		startActivity(iimIntent);
		CreateGroupEditActivity.this.finish();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.common_title_TV_left) {
			Analytics.onEvent(getApplicationContext(), EventIds.CREATE_FINISHED_BACK, null, null) ;
			CreateGroupEditActivity.this.finish();
		} else if (i == R.id.invite_member_op) {
			// 邀请成员
			Analytics.onEvent(getApplicationContext(), EventIds.INVITE_MEMBERS, null, null) ;
			openGroupChat();
		} else if (i == R.id.create_group_finished_op) {
			// 立即体验
			Analytics.onEvent(getApplicationContext(), EventIds.CREATE_FINISHED_START, null, null) ;
			// The start button and the back button both just finish this screen; only the logged
			// event differs.
			CreateGroupEditActivity.this.finish();
		}
	}
}
