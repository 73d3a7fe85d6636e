/*
 * Confirms that the app was opened by showing open_app_success with the app's name. On next, it
 * either launches the installed copy of that app for the logged-in user or just finishes.
 * showAppInfo looks up the installed app by appId once and stores it in installedApp, and onClick
 * relies on that stored result to choose its branch.
 */
package com.ralreno.oncon.activity.appcenter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;

import unnamed.MoreAppLauncher;
import unnamed.AccountManager;
import unnamed.Member;
import unnamed.AppInfo;
import unnamed.MemberDao;
import unnamed.StringUtils2;

/**
 * 购买APP~立即开通
 */
public class BuyAppImmeOpenActivity extends BaseActivity implements View.OnClickListener {

	private MoreAppLauncher appManager;

	private AppInfo appInfo;
	private AppInfo installedApp;

	private TextView appNameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appManager = new MoreAppLauncher(this);

		setContentView(R.layout.activity_buy_app_imme_open);

		initViews();
		showAppInfo();
	}

	public void initViews() {
		appInfo = (AppInfo) getIntent().getExtras().get("data");

		appNameView = (TextView) findViewById(R.id.app_name);
	}

	public void showAppInfo() {
		appNameView.setText(getString(R.string.open_app_success, appInfo.appName));
		// When no installed app is found for the appId, the next button is relabelled to finish,
		// matching the finish branch in onClick.
		installedApp = appManager.getAppInfo(appInfo.appId);
		if (installedApp == null) {
			((TextView) findViewById(R.id.next)).setText(R.string.finish);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.common_title_TV_left_ll) {
			exit();
		} else if (viewId == R.id.next) {
			// Listeners are notified before either branch, so this happens whether the app is
			// launched or the screen simply closes.
			appManager.notifyListenersSync();

			if (installedApp != null) {
				// The logged-in mobile is used both as the key to find the local member record and
				// as the launched member's mobile.
				String imei = StringUtils2.nullToEmpty(MyApplication.getInstance().loginInfo.getMobile());
				String corpNo = StringUtils2.nullToEmpty(MyApplication.getInstance().loginInfo.getCorpNo());
				String memberId = "";
				String name = "";
                MemberDao contactDao = new MemberDao(AccountManager.getInstance().getDatabase());
				Member member = contactDao.findFirstByMobile(imei);
				// If no local member matches the mobile, memberId and name stay as empty strings
				// in the Member passed to the launch.
				if (member != null) {
					memberId = member.memberId;
					name = member.name;
				}
				Member mem = new Member();
				mem.memberId = memberId;
				mem.userId = AccountManager.getInstance().getUserId();
				mem.mobile = imei;
				mem.corpNo = corpNo;
				mem.name = name;

				appManager.launchAppWithFlag(installedApp, mem, true);
			} else {
				// No installed app was found, so next only closes this screen.
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			consumed = true;
		}
		return consumed;
	}

	private void exit() {
		finish();
	}

}
