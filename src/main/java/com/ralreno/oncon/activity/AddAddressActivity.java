/*
 * Lets the user create a postal address or edit an existing one. An "addressData" extra in the
 * starting intent prefills the form and switches on edit mode. Saving checks the five fields in
 * order, builds or updates an AddressInfo, shows a progress dialog and hands the object to a
 * background runnable. That runnable reports back through AddressHandler: codes 1 and 3 close the
 * screen, and codes 2 and 4 show an error. The name image can fill name and phone from a picked
 * contact, and the area picker returns the area name and code.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.lang.ref.WeakReference;

import unnamed.AddAddressAltRunnable;
import unnamed.AddAddressRunnable;
import unnamed.AddressInfo;
import unnamed.ApiResult;
import unnamed.NameImageClickListener;

public class AddAddressActivity extends BaseActivity {
	private EditText nameEdit, phoneEdit, postalCodeEdit, addressEdit;
	private TextView areaText;
	private ImageView nameImage;

	/**
	 * Stays null until the area picker returns. In edit mode a null value keeps the address's
	 * stored area code.
	 */
	private String areaCode;

	/**
	 * Set only by loadAddress when the intent carries an address. It decides whether saving
	 * updates that address or creates a new one.
	 */
	private boolean editMode = false;
	private AddressInfo address;

	/**
	 * A static nested class with a weak reference, so pending results do not hold the activity
	 * strongly.
	 */
	public static class AddressHandler extends Handler {
		WeakReference<AddAddressActivity> thisActivity;

		AddressHandler(AddAddressActivity activity) {
			this.thisActivity = new WeakReference<AddAddressActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final AddAddressActivity ui = thisActivity.get();
			// msg.obj is cast to ApiResult for every code, but only the error codes read it.
			ApiResult result = (ApiResult) msg.obj;
			switch (msg.what) {

			// Codes 1 and 3 are the success paths: they dismiss the progress dialog, hide the
			// keyboard and close the screen. Code 3 also clears editMode.
			case 1:
				ui.hideProgressDialog();
				ui.hideKeyboard(ui, ui.nameEdit);
				ui.finish();
				break;
			// Codes 2 and 4 are the failure paths. They show the server's message, or a generic
			// no-response text when that message is empty.
			case 2:

				ui.hideProgressDialog();
				if (TextUtils.isEmpty(result.getMessage())) {
					ui.toastToMessage(ui.getResources().getString(
							R.string.enter_error_servernoresponse));
				} else {
					ui.toastToMessage(result.getMessage());
				}
				break;
			case 3:
				ui.hideProgressDialog();
				ui.hideKeyboard(ui, ui.nameEdit);
				ui.editMode = false;
				ui.finish();
				break;
			case 4:

				ui.hideProgressDialog();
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

	private AddressHandler handler = new AddressHandler(this);

	/**
	 * Lets the background runnables, which receive only the activity, reach its handler.
	 */
	public static AddressHandler getHandler(AddAddressActivity activity) {
		return activity.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();
		initViews();
		loadAddress();
		bindListeners();
	}

	private void setLayout() {
		setContentView(R.layout.activity_add_address);
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.name_value);
		phoneEdit = (EditText) findViewById(R.id.phone_value);
		addressEdit = (EditText) findViewById(R.id.detail_address_value);
		postalCodeEdit = (EditText) findViewById(R.id.postal_code_value);
		areaText = (TextView) findViewById(R.id.area_value);
		nameImage = (ImageView) findViewById(R.id.name_img);
	}

	private void loadAddress() {
		Intent intent = getIntent();
		if (intent != null) {
			try {
				// The extra is read twice, once to test for it and once to cast it. If the cast
				// throws after editMode is set, address stays null, and a later save shows the
				// sync-failure toast instead of submitting.
				if (intent.getSerializableExtra("addressData") != null) {
					editMode = true;
					address = (AddressInfo) intent
							.getSerializableExtra("addressData");
					nameEdit.setText(address.name);
					phoneEdit.setText(address.phone);
					addressEdit.setText(address.address);
					postalCodeEdit.setText(address.postalCode);
					areaText.setText(address.areaName);
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	}

	private void bindListeners() {
		nameImage.setOnClickListener(new NameImageClickListener(this));
	}

	/**
	 * Returns "name,phone" for the last phone row of the contact where both values are non-empty,
	 * or "" if there is none. For example, rows (Ann, 111) and (Ann, 222) give "Ann,222".
	 */
	private String readContactPhone(Cursor cursor) {
		String phoneNum = "";
		int phoneCount = cursor
				.getInt(cursor
						.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
		// If HAS_PHONE_NUMBER is 0, the phone query is skipped and "" is returned.
		if (phoneCount > 0) {
			// 获得联系人的ID号
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			// 获得联系人的电话号码的cursor;
			Cursor phones = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ contactId, null, null);
			if (phones.moveToFirst()) {
				// 遍历所有的电话号码
				while (!phones.isAfterLast()) {
					int index = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
					String phone = phones.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					String name = phones.getString(index);
					if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
						phoneNum = name + "," + phone;
					}
					phones.moveToNext();
				}
				if (!phones.isClosed()) {
					phones.close();
				}
			}
		}
		return phoneNum;
	}

	/**
	 * Shows a non-cancellable wait dialog, then runs the update off the UI thread. The handler's
	 * result codes dismiss the dialog.
	 */
	private void submitUpdate(AddressInfo address) {
		showProgressDialog(R.string.wait, false);
		new Thread(
				new AddAddressAltRunnable(this,
						address)).start();
	}

	/**
	 * Same flow as submitUpdate, but it uses the runnable that creates a new address.
	 */
	private void submitNew(AddressInfo address) {
		showProgressDialog(R.string.wait, false);
		new Thread(
				new AddAddressRunnable(this,
						address)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code. The area picker is recognized by its
		// result code 10001.
		switch (resultCode) {
		case RESULT_OK:
			Uri uri = data.getData();
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			// 联系人初始化
			cursor.moveToFirst();
			String contactsName = readContactPhone(cursor);
			// An empty result from readContactPhone has no comma, so it leads to the format-error
			// toast. Otherwise the first two comma-separated pieces fill the name and phone
			// fields.
			if (contactsName.contains(",")) {
				String[] arr = contactsName.split(",");
				nameEdit.setText(arr[0]);
				phoneEdit.setText(arr[1]);
			} else {
				toastToMessage(getResources().getString(
						R.string.userinfo_data_format_error));
			}
			if (cursor != null) {
				cursor.close();
			}
			break;

		case 10001:
			String area = data.getStringExtra("areaInfo");
			areaCode = data.getStringExtra("areaCode");
			areaText.setText(area);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int i = v.getId();
		if (i == R.id.common_title_TV_left) {

			hideKeyboard(this, nameEdit);
			finish();

		} else if (i == R.id.common_title_TV_right) {
			// Checks name, phone, area, detail address and postal code in that order. The first
			// empty field shows its own toast and stops the save.
			if (TextUtils.isEmpty(nameEdit.getText().toString())) {
				toastToMessage(getResources().getString(R.string.userinfo_name_null));
			} else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
				toastToMessage(getResources().getString(R.string.userinfo_phone_null));
			} else if (TextUtils.isEmpty(areaText.getText().toString())) {
				toastToMessage(getResources().getString(R.string.userinfo_area_null));
			} else if (TextUtils.isEmpty(addressEdit.getText().toString())) {
				toastToMessage(getResources().getString(R.string.userinfo_address_null));
			} else if (TextUtils.isEmpty(postalCodeEdit.getText().toString())) {
				toastToMessage(getResources().getString(R.string.userinfo_post_null));
			} else {
				if (editMode) {
					if (address != null) {
						address.name = nameEdit.getText().toString();
						address.phone = phoneEdit.getText().toString();
						// The stored areaCode is kept unless an area was picked during this
						// session.
						if (areaCode != null) {
							address.areaCode = areaCode;
						}
						address.address = addressEdit.getText().toString();
						address.postalCode = postalCodeEdit.getText().toString();
						submitUpdate(address);
					} else {
						toastToMessage(getResources().getString(
								R.string.sync_msg_fails));
					}
				} else {
					// A new address takes the picked areaCode as is, while the check above only
					// tested the area text.
					AddressInfo address = new AddressInfo();
					address.name = nameEdit.getText().toString();
					address.phone = phoneEdit.getText().toString();
					address.areaCode = areaCode;
					address.address = addressEdit.getText().toString();
					address.postalCode = postalCodeEdit.getText().toString();
					submitNew(address);
				}
			}
		} else if (i == R.id.area) {
			Intent intent = new Intent(this, SettingAreaActivity.class);
			// The area picker is started with request code 1000.
			startActivityForResult(intent, 1000);
		}
	}
}
