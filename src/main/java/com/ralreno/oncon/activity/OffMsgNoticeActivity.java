/*
 * Screen with two toggles for SMS and email notice settings. onCreate loads the current settings
 * through AccountRequester with LoadNoticeCallback, and each toggle click asks the server to set
 * the opposite value. Replies arrive at WeakHandler: what 1 updates SMS, what 2 updates email,
 * what 3 applies loaded settings. The toggles and the flags change only when a reply has status
 * "0". getMessageHandler returns this handler.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.onconference.util.Log;

import java.lang.ref.WeakReference;

import unnamed.ApiResult;
import unnamed.AppConstants;
import unnamed.Analytics;
import unnamed.AccountRequester;
import unnamed.EmailToggleCallback;
import unnamed.EventIds;
import unnamed.KeyValueItem;
import unnamed.LoadNoticeCallback;
import unnamed.SmsToggleCallback;

public class OffMsgNoticeActivity extends BaseActivity {

	ImageView smsNoticeToggle, emailNoticeToggle;
	private KeyValueItem noticeSettings;
	/**
	 * Mirror the toggles' selected state and are inverted together with them, keeping both in
	 * step.
	 */
	private boolean smsNoticeOn, emailNoticeOn;

	/**
	 * Holds the activity only through a WeakReference, and messages arriving after the activity is
	 * collected are dropped.
	 */
	private WeakHandler handler = new WeakHandler(this);

	public static WeakHandler getMessageHandler(OffMsgNoticeActivity mActivity) {
		return mActivity.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContentView();
		bindViews();
		loadNoticeSettings();

	}

	/**
	 * 设置 View
	 */
	public void setupContentView() {

		setContentView(R.layout.activity_offmsgnotice);
	}

	/**
	 * 绑定控件
	 */
	public void bindViews() {

		smsNoticeToggle = (ImageView) findViewById(R.id.togglebutton_smsmsgnotice);
		emailNoticeToggle = (ImageView) findViewById(R.id.togglebutton_emailmsgnotice);

	}

	private void loadNoticeSettings() {

		new AccountRequester(this, new LoadNoticeCallback(this)).loadAll();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.togglebutton_smsmsgnotice) {
			// Entry "1" is SMS, "2" is email; the value sent is "0" when currently on and "1" when
			// off, and the toggle stays as it is until the reply.
			new AccountRequester(this, new SmsToggleCallback(this))
					.addEntry("1", smsNoticeOn ? "0" : "1");
		} else if (id == R.id.togglebutton_emailmsgnotice) {

			new AccountRequester(this, new EmailToggleCallback(this))
					.addEntry("2", emailNoticeOn ? "0" : "1");

		} else if (id == R.id.common_title_TV_left) {
			// The left title button closes the screen.
			finish();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Logs the analytics event on every resume, not only on creation.
		Analytics.trackEvent(EventIds.OFF_MSG_NOTICE);
	}

	public static class WeakHandler extends Handler {

		WeakReference<OffMsgNoticeActivity> activityRef;

		WeakHandler(OffMsgNoticeActivity activity) {
			this.activityRef = new WeakReference<OffMsgNoticeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			OffMsgNoticeActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 1: {

				ApiResult result = (ApiResult) msg.obj;
				if (result != null) {

					// Status "0" counts as success; anything else, or a null result, leaves the
					// toggle unchanged.
					if ("0".equals(result.getStatus())) {

						activity.smsNoticeToggle
								.setSelected(!activity.smsNoticeOn);
						activity.smsNoticeOn = !activity.smsNoticeOn;

						
					}
				}
				break;
			}
			case 2: {
				ApiResult result = (ApiResult) msg.obj;
				if (result != null) {
					if ("0".equals(result.getStatus())) {
						activity.emailNoticeToggle
								.setSelected(!activity.emailNoticeOn);
						activity.emailNoticeOn = !activity.emailNoticeOn;

					}
				}
				break;
			}
			case 3: {// 查询offnotice
				ApiResult result = (ApiResult) msg.obj;
				if (result != null) {
					try {

						if ("0".equals(result.getStatus())) {
							// The key field carries the SMS setting and the value field the email
							// setting.
							activity.noticeSettings = (KeyValueItem) result
									.getData();

							// Empty or "0" means off and any other text means on, for example key
							// "1" turns SMS on and an empty value turns email off.
							if (!TextUtils.isEmpty(activity.noticeSettings.key)) {
								if ("0"
										.equals(activity.noticeSettings.key)) {
									activity.smsNoticeToggle
											.setSelected(false);
									activity.smsNoticeOn = false;

								} else {
									activity.smsNoticeToggle
											.setSelected(true);
									activity.smsNoticeOn = true;

								}
							} else {
								activity.smsNoticeToggle.setSelected(false);
								activity.smsNoticeOn = false;
							}

							if (!TextUtils
									.isEmpty(activity.noticeSettings.value)) {
								if ("0"
										.equals(activity.noticeSettings.value)) {
									activity.emailNoticeToggle
											.setSelected(false);
									activity.emailNoticeOn = false;

								} else {
									activity.emailNoticeToggle
											.setSelected(true);
									activity.emailNoticeOn = true;

								}
							} else {
								activity.emailNoticeToggle.setSelected(false);
								activity.emailNoticeOn = false;
							}
						}
					} catch (Exception e) {
						// Errors such as result data of another type are logged, and the toggles
						// keep their earlier state.
						Log.e(AppConstants.TAG, e.getMessage(), e);
					}

				}

				break;

			}

			default:
				break;
			}
		}
	}
}
