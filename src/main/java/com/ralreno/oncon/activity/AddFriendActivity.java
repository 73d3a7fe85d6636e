/*
 * Shows a person passed in by name and mobile number, for example from a QR code, and offers to
 * add them as a friend. At start it loads that person's area, nickname and avatar in the
 * background. Every result comes back as a message code on AddFriendHandler: 0 for the avatar, 1
 * and 2 for the nickname, and 3 and 4 for the area. Adding writes the person into the device
 * contacts, starts a contact sync, opens a chat with them and closes the screen. onCreate runs
 * initViews before initData, because initData and the handler use the views and nameStore that
 * initViews creates.
 */
package com.ralreno.oncon.activity;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.HeadImageView;

import java.lang.ref.WeakReference;

import unnamed.AccountManager;
import unnamed.AddFriendQueryRunnable;
import unnamed.AddFriendSubmitRunnable;
import unnamed.ApiResult;
import unnamed.AvatarCache;
import unnamed.BroadcastHelper;
import unnamed.ContactManager;
import unnamed.ContactNameStore;
import unnamed.SelfInfoData;
import unnamed.StringUtils2;

public class AddFriendActivity extends BaseActivity  implements AvatarCache.BitmapCallback {

	/**
	 * Redrawn with the person's mobile when the avatar callback posts code 0.
	 */
	private HeadImageView headImage;
	private TextView nicknameText;
	private TextView telText;
	private TextView areaText;

	private RelativeLayout areaLayout;

	private String qrName;
	private String qrMobile;

	private ContactManager presenter;
	private ContactNameStore nameStore;

	/**
	 * Comes from the "isQRCode" extra. It decides whether the back button finishes the screen or
	 * starts the back intent.
	 */
	private boolean fromQrCode;

	/**
	 * An inner class: cases 1 and 2 use the enclosing activity's fields directly, while the other
	 * cases go through the weak reference.
	 */
	public class AddFriendHandler extends Handler {
		WeakReference<AddFriendActivity> activityRef;

		AddFriendHandler(AddFriendActivity activity) {
			activityRef = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			final AddFriendActivity ui = activityRef.get();
			switch (msg.what) {
			case 0:
				ui.headImage.setMobile(getMobile(ui));
				break;
			case 1:
				ApiResult nicknameResult = (ApiResult) msg.obj;
				// Status "0" means success, and the data is the display name. On failure the toast
				// appears only if no nickname is shown yet.
				if ("0".equalsIgnoreCase(nicknameResult.getStatus())) {
					String realName = (String) nicknameResult.getData();
					nicknameText.setText(realName);
				} else {
					if (TextUtils.isEmpty(nicknameText.getText())) {
						activityRef.get().toastToMessage(R.string.loding_nickname_fail);
					}
				}

				break;
			case 2: // store
				// Looks up a stored nickname by the normalized mobile. The first entry is shown if
				// it is non-empty; otherwise a "loading" placeholder is shown.
				String[] nicknames = nameStore.queryNickname(StringUtils2.normalizeMobile(getMobile(AddFriendActivity.this)));
				if (nicknames[0] != null && !"".equals(nicknames[0])) {
					nicknameText.setText(nicknames[0]);
				}else {
					nicknameText.setText(MyApplication.getInstance().getResources().getString(R.string.loading));
				}
				break;
			case 3: // get area suc
				ui.hideProgressDialog();

				ApiResult apiResult = (ApiResult) msg.obj;
				// 用户信息
				SelfInfoData data = (SelfInfoData) apiResult.getData();
				// The area name is shown only when an area code is present; otherwise the area row
				// is hidden.
				if (!TextUtils.isEmpty(data.areaCode)) {
					ui.areaText.setText(data.areaName);
				} else {
					ui.areaText.setText("");
					ui.areaLayout.setVisibility(View.GONE);
				}
				break;
			// On failure the area row is hidden and the server's message, or a generic no-response
			// text, is shown.
			case 4: // get area fail
				ui.hideProgressDialog();
				ui.areaLayout.setVisibility(View.GONE);
				ApiResult result = (ApiResult) msg.obj;
				if (TextUtils.isEmpty(result.getMessage())) {
					ui.toastToMessage(ui.getResources().getString(
							R.string.enter_error_servernoresponse));
				} else {
					ui.toastToMessage(result.getMessage());
				}
				break;
			default:
				break;
			}
		}
	}

	private AddFriendHandler handler = new AddFriendHandler(this);

	public static AddFriendHandler getHandler(AddFriendActivity activity) {
		return activity.handler;
	}

	/**
	 * A static accessor that lets the handler and the background runnables read the mobile passed
	 * in.
	 */
	public static String getMobile(AddFriendActivity activity) {
		return activity.qrMobile;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();
		initViews();
		initData();
	}

	private void initData() {
		qrName = getIntent().getStringExtra("qrcode_name");
		qrMobile = getIntent().getStringExtra("qrcode_mobile");
		telText.setText(qrMobile);
		fromQrCode = getIntent().getBooleanExtra("isQRCode", false);

		presenter = new ContactManager(this);

		// Opens a wait dialog that only the area result codes, 3 and 4, dismiss.
		loadArea();
		loadNickname();
		// Loads the avatar for this mobile. onBitmapLoaded then posts code 0 so the view updates
		// on the handler's thread.
		AvatarCache.getInstance().loadBitmap(
				StringUtils2.toAvatarId(qrMobile),
				true, this);
	}

	private void initViews() {
		nameStore = new ContactNameStore(AccountManager
				.getInstance().getAccount());

		headImage = (HeadImageView) findViewById(R.id.add_friend_headpic);
		nicknameText = (TextView) findViewById(R.id.add_friend_nickname_v);
		telText = (TextView) findViewById(R.id.add_friend_tel_v);
		areaText = (TextView) findViewById(R.id.area_value);
		areaLayout = (RelativeLayout) findViewById(R.id.add_friend_area);
	}

	public void setLayout() {
		setContentView(R.layout.activity_addfriend);
	}



	private void loadNickname() {
		new Thread(
				new AddFriendQueryRunnable(this)).start();
	}

	private void loadArea() {
		showProgressDialog(R.string.wait, false);
		new Thread(
				new AddFriendSubmitRunnable(this))
				.start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int i = v.getId();
		if (i == R.id.common_title_TV_left) {
			// A screen opened from a QR code goes back through the back intent instead of simply
			// finishing.
			if (!fromQrCode) {
				finish();
			} else {
				startActivity(BroadcastHelper.getBackIntent(this));
			}
		} else if (i == R.id.add_friend_button) {
			try {
				// Both the name and the mobile must be present before anything is written.
				if (TextUtils.isEmpty(qrName)
						|| TextUtils.isEmpty(qrMobile)) {
					toastToMessage(getResources().getString(R.string.user_info_flaw));
				} else {
					// 添加联系人
					if (!addToContacts(qrName, qrMobile)) {
						toastToMessage(getResources().getString(
								R.string.toast_enter_add_branch_fail_1));
						return;
					}
					// The sync, success toast and chat follow only when the insert succeeded.
					new Thread(presenter.new ContactSyncTask()).start();
					toastToMessage(getResources().getString(
							R.string.toast_enter_add_branch_suc));
					Intent intent = new Intent(AddFriendActivity.this,
							IMMessageListActivity.class);
					intent.putExtra("data", StringUtils2.toImId(qrMobile));
					intent.putExtra("key_contactinfo_name", qrName);
					startActivity(intent);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				toastToMessage(getResources().getString(
						R.string.toast_enter_add_branch_fail_1));
			}
		}
	}

	/**
	 * Inserts an empty raw contact, then a name row and a mobile phone row linked to it by the raw
	 * contact id. It returns true if no insert threw; any exception gives false. With an empty
	 * name and phone, only the bare raw contact is added and true is still returned.
	 */
	public boolean addToContacts(String name, String phone) {
		boolean status = false;
		try {
			ContentValues values = new ContentValues();
			Uri rawContactUri = getContentResolver().insert(
					RawContacts.CONTENT_URI, values);
			long rawContactId = ContentUris.parseId(rawContactUri);
			// The same ContentValues is reused for each row, so it is cleared to keep one row's
			// columns out of the next.
			values.clear();
			if (!TextUtils.isEmpty(name)) {
				values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
				values.put(StructuredName.GIVEN_NAME, name);
				getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
			}
			if (!TextUtils.isEmpty(phone)) {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				values.put(Phone.NUMBER, phone);
				values.put(Phone.TYPE, Phone.TYPE_MOBILE);
				getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
			}
			status = true;
		} catch (Exception ex) {

		}
		return status;
	}

	@Override
	public void onBitmapLoaded(String fid, Bitmap bitmap) {
		// The id and bitmap are not passed on; code 0 only tells the handler to redraw the head
		// image.
		Message message = new Message();
		message.what = 0;
		handler.sendMessage(message);
	}
}
