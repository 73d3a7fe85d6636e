/*
 * Shows the menu of ways to add a contact or group: a local contact, a public account, creating or
 * joining a group, and creating a team. Each tap opens the matching screen. The create-team entry
 * is shown or hidden from the application settings when the screen is created.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.publicaccount.PublicAccountListActivity;
import com.ralreno.oncon.application.MyApplication;

import unnamed.AppConstants;
import unnamed.PublicAccountManager;

public class AddContactActivity extends BaseActivity {

	public static String sharedTag = "";

	PublicAccountManager presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new PublicAccountManager(this);
		this.initContentView(R.layout.add_contact);
		checkTeamEntry();
		initData();
		initListeners();
	}

	public void checkTeamEntry() {
		// Visibility is read once during onCreate; a later settings change needs the screen to be
		// recreated.
		if(MyApplication.getInstance().settings.isCreateTeamVisible()){
			findViewById(R.id.create_team_rl).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.create_team_rl).setVisibility(View.GONE);
		}
	}

	public void initData() {
	}

	public void initListeners() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		}  else if (v.getId() == R.id.add_local_contact) {
			// Opens the system's new-contact screen. Any exception, such as no app handling the
			// insert intent, is swallowed, so the tap then does nothing.
			try {
				Intent inten = new Intent(Intent.ACTION_INSERT,
						ContactsContract.Contacts.CONTENT_URI);
				startActivity(inten);
			} catch (Exception e) {
			}

		}  else if (v.getId() == R.id.add_public_account) {
			startActivity(new Intent(AddContactActivity.this, PublicAccountListActivity.class));
		} else if (v.getId() == R.id.creat_group) {
			startActivity(new Intent(this, CreateGroupActivity.class));
		}  else if (v.getId() == R.id.join_group) {
			startActivity(new Intent(this, SearchGroupActivity.class));
		} else if (v.getId() == R.id.create_team_rl) {
			// The web screen gets the team-creation URL and a localized title as "url" and "title"
			// extras.
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", AppConstants.CREATE_TEAM_URL);
			intent.putExtra("title", getResources().getString(R.string.now_create_team));
			startActivity(intent);
		}
	}
}
