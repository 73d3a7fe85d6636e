/*
 * Shows the app being bought (icon, name and developer) from the AppInfo passed in the "data"
 * extra. When the next view is clicked, it opens BuyAppGrantEmpActivity with that same AppInfo.
 * onCreate must build the icon loader before showAppInfo runs, and initViews must read the extra
 * and bind the views before showAppInfo fills them. The back key and the title's left button both
 * just finish the activity.
 */
package com.ralreno.oncon.activity.appcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import unnamed.AgreeTermCheckListener;
import unnamed.MoreAppLauncher;
import unnamed.AppInfo;
import unnamed.StringUtils2;

/**
 * 购买APP~同意服务条款
 */
public class BuyAppAgreeTermActivity extends BaseActivity implements View.OnClickListener {

	private MoreAppLauncher imageLoader;

	private AppInfo appInfo;

	private ImageView iconView;
	private TextView appNameView;
	private TextView developerNameView;

	private TextView nextView;
	private CheckBox agreeCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageLoader = new MoreAppLauncher(this);

		setContentView(R.layout.activity_buy_app_agree_term);

		initViews();
		showAppInfo();
	}

	public void initViews() {
		// The launching intent must carry extras with an AppInfo under "data"; if it does not,
		// this line throws and the screen never shows.
		appInfo = (AppInfo) getIntent().getExtras().get("data");

		iconView = (ImageView) findViewById(R.id.icon);
		appNameView = (TextView) findViewById(R.id.app_name);
		developerNameView = (TextView) findViewById(R.id.developer_name);

		nextView = (TextView) findViewById(R.id.next);
		agreeCheckBox = (CheckBox) findViewById(R.id.check);
		agreeCheckBox.setOnCheckedChangeListener(new AgreeTermCheckListener(this));
	}

	public void showAppInfo() {
		Bitmap iconBitmap = imageLoader.loadIcon(appInfo);
		// When the loader returns no bitmap, the bundled app_default drawable is shown in its
		// place.
		if (iconBitmap == null) {
			iconView.setImageResource(R.drawable.app_default);
		} else {
			iconView.setImageBitmap(iconBitmap);
		}
		appNameView.setText(appInfo.appName);
		developerNameView.setText(getString(R.string.developer_name, StringUtils2.nullToEmpty(appInfo.developerName)));
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		int viewId = v.getId();
		if (viewId == R.id.common_title_TV_left_ll) {
			exit();
		} else if (viewId == R.id.next) {
			intent = new Intent(this, BuyAppGrantEmpActivity.class);
			intent.putExtra("data", appInfo);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Any other key returns false without calling the superclass, so this activity does no
		// default handling for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			consumed = true;
		}
		return consumed;
	}

	private void exit() {
		finish();
	}

	/**
	 * The field is private, so this static accessor is how outside classes reach the next view.
	 */
	public static TextView getNextView(BuyAppAgreeTermActivity activity) {
		return activity.nextView;
	}

}
