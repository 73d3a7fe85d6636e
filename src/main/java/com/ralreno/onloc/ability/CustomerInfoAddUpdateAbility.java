/*
 * Backs an add-or-edit customer form: it builds the form's entry objects from the local database,
 * fills them from a picked contact or a camera result, validates them, and uploads the result as a
 * CustomerInfo. findCustomerInfo must run after initDatabase and before any other method that
 * touches the entry fields, since those fields are only assigned there. Location comes either from
 * the platform GPS provider or from the Baidu client, chosen by OnlocContants.ONLY_GPS_LOC. Both
 * paths write the shared latitude, longitude and flag fields from their callbacks and then post a
 * message to UIHandler. The handler updates the coordinate entries and shows the dialogs on the
 * thread that built this object.
 */
package com.ralreno.onloc.ability;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.activity.BaseActivity;
import com.ralreno.onloc.adapter.entry.BaseSelfControlInfoEntry;
import com.ralreno.onloc.adapter.entry.CustomerInfoTileOfAddEntry;
import com.ralreno.onloc.adapter.entry.DateInfoEntry;
import com.ralreno.onloc.adapter.entry.SimpleEditTextEntry;
import com.ralreno.onloc.adapter.entry.SimpleTextViewEntry;
import com.ralreno.onloc.common.constants.OnlocContants;
import com.ralreno.onloc.common.util.ImageUtil;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.database.CustomerInfoDbAdapter;
import com.ralreno.onloc.entry.AttrInfo;
import com.ralreno.onloc.entry.CustomerInfo;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;
import com.ralreno.onloc.receiver.GoogleGPSBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import unnamed.AppConstants;

/**
 * Holds the form entries, the customer being edited and the location state for one screen; the
 * activity passed in is used for strings, dialogs, content queries and finishing the screen.
 */
public class CustomerInfoAddUpdateAbility extends BaseAbility {
	/**
	 * 存放消息
	 */
	public static final int SHOW_OPENGPS_DIALOG = 1;
	/**
	 * Posted only by the timeout runnable handed to GoogleGPSBuilder.getGpsLocationOnce, so it
	 * appears only on the GPS-only path.
	 */
	public static final int NOT_FOUND_SATELLITE = 2;
	/**
	 * Marks a failed fix: the handler stops locating, sets flag to 2 and shows the error tip in
	 * both coordinate entries.
	 */
	private static final int MESSAGE_LOCATION_OVERTIME = 6;
	/**
	 * Posted after latitude and longitude hold a fresh fix; the handler copies them into the
	 * coordinate entries.
	 */
	private static final int MESSAGE_LOCATION_GET = 8;
	private static final int phone_fail = 9;
	/**
	 * Asks the handler to register continuous GPS updates; getLoc posts it right after a failure
	 * message when the platform delivers a null location.
	 */
	public static final int RELOC = 10;
	/**
	 * Only read in stopLocationListener, which interrupts it when it is non-null.
	 */
	Thread locationOvertimeThread;
	/**
	 * 定位相关
	 */
	private LocationManager locationManager;
	private Location googlelocation;

	/**
	 * 页面标头信息
	 */
	public CustomerInfoTileOfAddEntry titleInfo;
	/**
	 * 职务信息
	 */
	private SimpleEditTextEntry postEv;
	/**
	 * 公司信息
	 */
	private SimpleEditTextEntry companyEv;
	/**
	 * 电话信息
	 */
	private SimpleEditTextEntry telephoneEv;
	/**
	 * 地址
	 */
	private SimpleEditTextEntry addressEv;
	/**
	 * 经度信息
	 */
	private SimpleTextViewEntry longitudeTv;
	/**
	 * 纬度信息
	 */
	private SimpleTextViewEntry latitudeTv;
	/**
	 * 电子邮件
	 */
	private SimpleEditTextEntry emailEv;
	/**
	 * 省市
	 */
	private SimpleEditTextEntry provinceEv;
	/**
	 * 所属行业
	 */
	private SimpleEditTextEntry tradeEv;
	/**
	 * 备注信息
	 */
	private SimpleEditTextEntry markEv;
	/**
	 * Rebuilt from the attribute spec rows on each findCustomerInfo call.
	 */
	private ArrayList<AttrInfo> attslist =new ArrayList<AttrInfo>();
	/**
	 * Extension entries keyed by tag id string; the LinkedHashMap keeps the spec query's order,
	 * which is the order the entries are shown, validated and collected in. findCustomerInfo fills
	 * it and saveCustomInfo reads it.
	 */
	private LinkedHashMap<String, BaseSelfControlInfoEntry> extensionInfos = new LinkedHashMap<String, BaseSelfControlInfoEntry>();
	/**
	 * In edit mode it keeps the stored id, number, version, sync status, customer number and
	 * default flag, which saveCustomInfo leaves untouched while it overwrites the editable fields
	 * before the upload.
	 */
	CustomerInfo cusInfo = new CustomerInfo();

	/**
	 * Shared by readContactInfo, readPhotoInfo, clearPhotoInfo and saveCustomInfo; a recycled
	 * bitmap counts as no photo when saving.
	 */
	private Bitmap photoBitmap;
	/**
	 * Assigned in initDatabase; findCustomerInfo uses it without a null check.
	 */
	CustomerInfoDbAdapter dbAdapter;

	// 1:未定位或定位中，2:定位失败，3:已获取到定位
	int flag = 1;
	/**
	 * Last fix as text, shared with the location callbacks. It stays empty until one arrives and
	 * is kept across later failures, so readContactInfo and startLocationListener can show it
	 * again.
	 */
	String latitude = "";
	String longitude = "";

	/**
	 * One listener serves both the one-shot GPS request and the continuous updates registered by
	 * RELOC; each callback goes through getLoc.
	 */
	LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			// 更新定位到新的地点
			Log.d(AppConstants.TAG,
					"google-- 现有定位:"
							+ StringUtil.getNowTime(new Date()));
			getLoc(location);
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * Handler's no-argument constructor binds to the looper of the thread that creates this
	 * object. The listener callbacks post here, so entry updates and dialogs run on that thread
	 * and not on the callback's thread.
	 */
	UIHandler mUIHandler = new UIHandler();

	/**
	 * The Baidu client is the application-wide instance from MyApplication, so stop and unregister
	 * calls here act on that shared client.
	 */
	public CustomerInfoAddUpdateAbility(BaseActivity activity) {
		super(activity);
		context = activity;
		MyApplication.getInstance();
		mLocBaiduClient = MyApplication.locationClient;
	}

	/**
	 * Set to the same activity as mActivity; it is not read anywhere in the methods shown.
	 */
	Context context;

	@Override
	public void initPreferences() {
	}

	@Override
	public void initDatabase() {
		// The adapter is looked up by name in the application's database manager and cast; the
		// cast throws if another type is registered under that name.
		dbAdapter = (CustomerInfoDbAdapter) ((MyApplication) mActivity.getApplication()).dbManager.getDbAdapter("CustomerInfoDbAdapter");
	}

	@Override
	public void onDestroy() {
		// Removing platform updates only matters once RELOC has created locationManager; before
		// that it is still null and the check skips it.
		mLocBaiduClient.unRegisterLocationListener(bdListener);
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
	}

	/**
	 * 获得客户详细信息
	 * 
	 * @param opt_type
	 */
	public ArrayList<BaseSelfControlInfoEntry> findCustomerInfo(int opt_type,
			int cust_id) {
		// Both collections are cleared because each call rebuilds every entry; without this, a
		// second call would append a duplicate set of extension fields.
		attslist.clear();
		extensionInfos.clear();
		AttrInfo attr=new AttrInfo();
		//获取扩展信息
		final Cursor attrSpec = dbAdapter.findCostAttrSpecInfoWithOrder();
		// Spec row columns: 0 tag id, 1 display name, 2 value type, 3 maximum length. Rows are
		// visited by index from 0 to count-1.
		if (attrSpec.moveToFirst()) {
			final int count = attrSpec.getCount();
			for (int i = 0; i < count; i++) {
				attrSpec.moveToPosition(i);
				// 获得扩展字段
				final String _tagId = attrSpec.getString(0);
				final String name = attrSpec.getString(1);
				final String valueType = attrSpec.getString(2);
				final int valueLength = attrSpec.getInt(3);
				System.out.println("cursor.getInt(4)============" + attrSpec.getInt(4));
				attr.set_id(_tagId);
				attr.setName(name);
				attr.setValueType(valueType);
				attr.setValueLength(valueLength);
				attslist.add(attr);//将扩展自动加入到集合
				// A value type of "6" yields a date entry. Types that fail this check get a text
				// entry that carries the type and length, which saveCustomInfo later validates
				// against.
				if("6".endsWith(attr.getValueType())) {
					extensionInfos.put(attr.get_id() + "", new DateInfoEntry(
							StringUtil.toViewString(attr.getName()), "",
							attr.get_id(), mActivity));
				} else {
					extensionInfos.put(attr.get_id() + "", new SimpleEditTextEntry(
							StringUtil.toViewString(attr.getName()), "",
							attr.get_id(), mActivity, attr.getValueType(), attr.getValueLength()));
				}
			}
		}
		// The spec cursor is closed here in both modes, including when it had no rows.
		attrSpec.close();

		ArrayList<BaseSelfControlInfoEntry> dataList = new ArrayList<BaseSelfControlInfoEntry>();
		// opt_type 1 means editing an existing customer; any other value builds an empty form.
		if (1 == opt_type) {
			// 获取客户基本信息
			final Cursor cursor = dbAdapter.fetchCustBaseInfoById(cust_id);
			// Stored row columns used below: 1 and 2 feed the title entry, 3 post, 4 photo blob, 5
			// number, 6 company, 7 telephone, 8 email, 9 address, 12 and 13 longitude and
			// latitude, 14 to 19 version, sync status, customer number, default flag, province and
			// trade.
			if (cursor.moveToFirst() && !cursor.isNull(0)) {
				if (cursor.getBlob(4) != null) {
					photoBitmap = ImageUtil.bytesToBimap(cursor.getBlob(4));
					titleInfo = new CustomerInfoTileOfAddEntry(cursor.getString(1), cursor.getString(2),
							photoBitmap, mActivity);
				} else {
					titleInfo = new CustomerInfoTileOfAddEntry(cursor.getString(1), cursor.getString(2), null, mActivity);
				}
				
				/** 添加公司 */
				companyEv = new SimpleEditTextEntry(mActivity.getString(R.string.w_company),
						cursor.getString(6), "-1", mActivity,null,CustomerInfo.COMPANY_LENGTH);
				/** 添加电话 */
				telephoneEv = new SimpleEditTextEntry(mActivity.getString(R.string.telephone),
						cursor.getString(7), "-1", mActivity,"4",CustomerInfo.TELEPHONE_LENGTH);
				/**添加职务 */
				postEv = new SimpleEditTextEntry(mActivity.getString(R.string.w_post), cursor.getString(3),
						"-1", mActivity,null,CustomerInfo.POST_LENGTH);
				 /** 添加电子邮件 */
				emailEv = new SimpleEditTextEntry(mActivity.getString(R.string.w_email), cursor.getString(8),
						"-1", mActivity,"5",CustomerInfo.EMAIL_LENGTH);
				addressEv = new SimpleEditTextEntry(mActivity.getString(R.string.address), 
						cursor.getString(9), "-1", mActivity,null,CustomerInfo.ADDRESS_LENGTH);
				
				longitudeTv = new SimpleTextViewEntry(mActivity.getString(R.string.actural_longitude), cursor.getString(12), mActivity);
				latitudeTv = new SimpleTextViewEntry(mActivity.getString(R.string.actural_Latitude), cursor.getString(13), mActivity, 2);
				
				provinceEv = new SimpleEditTextEntry(mActivity.getString(R.string.province),
						cursor.getString(18),"-1", mActivity,null,CustomerInfo.ADDRESS_LENGTH);//省市
				tradeEv = new SimpleEditTextEntry(
						mActivity.getString(R.string.trade), cursor.getString(19), "-1",
						mActivity,null,CustomerInfo.ADDRESS_LENGTH);// 公司行业
				cusInfo.setNumber(cursor.getString(5));
				// Column 0 is parsed as an int, so a non-numeric id throws NumberFormatException
				// out of this method.
				cusInfo.setId(Integer.parseInt(cursor.getString(0)));
				cusInfo.setLongitude(cursor.getString(12));
				cusInfo.setLatitude(cursor.getString(13));
				cusInfo.setVersion(cursor.getString(14));
				cusInfo.setSynchStatus(cursor.getString(15));
				cusInfo.setCustomNo(cursor.getString(16));
				cusInfo.setIsDefaultCustomer(cursor.getString(17));
				cusInfo.setProvince(cursor.getString(18));
				cusInfo.setTrade(cursor.getString(19));
			}
			cursor.close();
			//获取扩展信息
			final Cursor extcursor = dbAdapter.fetchCustExtensionInfoById(cust_id);
			if (extcursor.moveToFirst()) {
				final int count = extcursor.getCount();
				for (int i = 0; i < count; i++) {
					extcursor.moveToPosition(i);
					final String tagId = extcursor.getString(0);
					BaseSelfControlInfoEntry baseSelfControlInfoEntry = extensionInfos.get(tagId);
					if (baseSelfControlInfoEntry instanceof SimpleEditTextEntry) {
						((SimpleEditTextEntry) baseSelfControlInfoEntry).setValue(extcursor.getString(3));
					}else if (baseSelfControlInfoEntry instanceof DateInfoEntry) {
						((DateInfoEntry) baseSelfControlInfoEntry).setValue(extcursor.getString(3));
					}
				}
			}

			extcursor.close();

		} else {
			// Add mode: every base entry starts empty except the coordinate entries, whose text
			// depends on flag.
			titleInfo = new CustomerInfoTileOfAddEntry("", "", null, mActivity);
			 /** 添加职务 */
			postEv = new SimpleEditTextEntry(mActivity.getString(R.string.w_post), "",
					"-1", mActivity,null,CustomerInfo.POST_LENGTH);
			companyEv = new SimpleEditTextEntry(mActivity.getString(R.string.w_company), "", "-1",
					mActivity,null,CustomerInfo.COMPANY_LENGTH);
			
			telephoneEv = new SimpleEditTextEntry(mActivity.getString(R.string.telephone),
					"", "-1", mActivity,"4",CustomerInfo.TELEPHONE_LENGTH);
			addressEv = new SimpleEditTextEntry(mActivity.getString(R.string.address), "", "-1", mActivity,null,CustomerInfo.ADDRESS_LENGTH);
			String longitudeStr;
			String latitudeStr;
			// flag 1 shows the tap-to-locate tip and flag 2 the error tip. flag 3 shows the stored
			// fix, for example when a Baidu fix arrived before the form was rebuilt.
			if (flag == 1) {
				longitudeStr = mActivity.getString(R.string.tip_location_onclick);
				latitudeStr = mActivity.getString(R.string.tip_location_onclick);
			} else if (flag == 2) {
				longitudeStr = mActivity.getString(R.string.tip_location_err);
				latitudeStr = mActivity.getString(R.string.tip_location_err);
			} else {
				longitudeStr = longitude;
				latitudeStr = latitude;
			}
			longitudeTv = new SimpleTextViewEntry(mActivity.getString(R.string.actural_longitude), longitudeStr, mActivity);
			latitudeTv = new SimpleTextViewEntry(mActivity.getString(R.string.actural_Latitude), latitudeStr, mActivity, 2);
			 /** 添加电子邮件 */
			emailEv = new SimpleEditTextEntry(mActivity.getString(R.string.w_email), "",
					"-1", mActivity,"5",CustomerInfo.EMAIL_LENGTH);
			provinceEv = new SimpleEditTextEntry(mActivity.getString(R.string.province),
					"", "-1", mActivity,null,CustomerInfo.ADDRESS_LENGTH);
			tradeEv = new SimpleEditTextEntry(
					mActivity.getString(R.string.trade), "", "-1",
					mActivity,null,CustomerInfo.ADDRESS_LENGTH);
		}

		// Fixed order: title, post, company, telephone, address, longitude, latitude, email,
		// province, trade, then extension entries in spec order.
		dataList.add(titleInfo);
		dataList.add(postEv);
		dataList.add(companyEv);
		dataList.add(telephoneEv);
		dataList.add(addressEv);
		dataList.add(longitudeTv);
		dataList.add(latitudeTv);
		dataList.add(emailEv);
		dataList.add(provinceEv);
		dataList.add(tradeEv);

		// 扩展信息
		Iterator<Entry<String, BaseSelfControlInfoEntry>> iterator = extensionInfos
				.entrySet().iterator();
		while (iterator.hasNext()) {
			dataList.add(iterator.next().getValue());
		}
		return dataList;
	}

	/**
	 * 获得联系人资料
	 * 
	 * @param data
	 */
	public void readContactInfo(Intent data) {
		// The intent is expected to be a contact-picker result; without a data URI nothing
		// happens.
		Uri contactData = data.getData();
		if (contactData != null) {
			try {
				// The picked contact's row supplies display_name, _id and photo_id; moveToFirst is
				// assumed to succeed.
				Cursor cursor = mActivity.managedQuery(contactData, null, null,
						null, null);
				cursor.moveToFirst();

				String name = cursor.getString(cursor
						.getColumnIndexOrThrow("display_name")); // display_name

				// 获取联系人ID
				Integer contactId = cursor.getInt(cursor
						.getColumnIndex("_id"));
				// 获取联系人电话号码

				Cursor phonescursor = mActivity
						.getContentResolver()
						.query(Phone.CONTENT_URI,
								null,
								Phone.CONTACT_ID + " = " + contactId,
								null, null);

				String number_cell = "";
				String number_work = "";
				int phoneCount = phonescursor.getCount();
				// Each phone row overwrites one slot. For example, the rows mobile A, home B, work
				// C end with number_cell = A and number_work = C, because any non-mobile type
				// counts as work.
				for (int k = 0; k < phoneCount; k++) {
					phonescursor.moveToPosition(k);
					int type = phonescursor.getInt(phonescursor
							.getColumnIndex(Phone.TYPE));
					String phoneNumber = phonescursor
							.getString(phonescursor
									.getColumnIndex(Phone.NUMBER));
					if (type == Phone.TYPE_MOBILE) {
						number_cell = phoneNumber;

					} else {
						number_work = phoneNumber;
					}
				}

				// getColumnIndexOrThrow makes a missing photo_id column throw, which lands in the
				// catch below.
				Long photo_id = cursor.getLong(cursor
						.getColumnIndexOrThrow("photo_id"));
				// The old bitmap is recycled even when the contact has no photo. In that case
				// photoBitmap stays recycled, the image view shows the default picture, and
				// saveCustomInfo then skips the icon because of its isRecycled check.
				if (photoBitmap != null && !photoBitmap.isRecycled()) {
					titleInfo.getPhotoIv().setImageResource(
							R.drawable.w_common_add_photo);
					photoBitmap.recycle();
				}
				// A positive photo_id means the contact has a photo, read as a stream for the
				// contact URI built from its _id.
				if (photo_id > 0) {
					// 联系人头像需要从流中获取
					Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI,
							contactId);
					InputStream input = Contacts
							.openContactPhotoInputStream(
									mActivity.getContentResolver(), uri);
					photoBitmap = BitmapFactory.decodeStream(input);
					titleInfo.getPhotoIv().setImageBitmap(
							photoBitmap);

				}
				// 获得公司和职务

				Cursor orgCursor = mActivity
						.getContentResolver()
						.query(ContactsContract.Data.CONTENT_URI,
								new String[] {
								ContactsContract.Data._ID,
										ContactsContract.CommonDataKinds.Organization.DATA,
										ContactsContract.CommonDataKinds.Organization.TITLE,
								}, "contact_id=?"
										+ " AND "
										+ "mimetype='vnd.android.cursor.item/organization'",
										new String[] { contactId + "" }, null);

				String company = "";
				String duties = "";
				if (orgCursor.moveToFirst()) {
					company = orgCursor
							.getString(orgCursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
					duties = orgCursor
							.getString(orgCursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));

				}

				// 获得邮箱

				Cursor emails = null;
				// Only the first email row is read; email stays null when the contact has none.
				emails = mActivity
						.getContentResolver()
						.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Email.CONTACT_ID
										+ " = " + contactId, null, null);
				String email = null;
				if (emails.moveToFirst()) {
					email = emails
							.getString(emails
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
				}
				// 获得地址
				String adress = "";
				// StructuredPostal DATA1 is the formatted address, again from the first row only.
				Cursor adresscursor = mActivity
						.getContentResolver()
						.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
										+ " = " + contactId, null, null);

				if (adresscursor.moveToFirst()) {
					adress = adresscursor
							.getString(adresscursor
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA1));
				}

				// 开始显示联系人信息
				titleInfo.getNameEv().setText(name);
				titleInfo.getPhoneEv().setText(number_cell);
				telephoneEv.getValueEt().setText(number_work);
				companyEv.getValueEt().setText(company);
				// Coordinates are reset from the last fix strings, which are empty when no fix has
				// arrived yet.
				longitudeTv.getValueTv().setText(longitude);
				latitudeTv.getValueTv().setText(latitude);
				postEv.getValueEt().setText(duties);// 设置职务

				emailEv.getValueEt().setText(email);
				addressEv.getValueEt().setText(adress);

			} catch (Exception e) {
				Toast.makeText(mActivity, mActivity.getString(R.string.read_contact_fail),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 获得图片资料
	 * 
	 * @param data
	 */
	public void readPhotoInfo(Intent data) {
		// A camera capture result carries its image as the "data" parcelable in the extras.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap phtot = extras.getParcelable("data");
			ByteArrayOutputStream mBaos = new ByteArrayOutputStream();
			phtot.compress(CompressFormat.JPEG, 75, mBaos);
			// The previous bitmap is replaced without being recycled here.
			photoBitmap = phtot;
			titleInfo.getPhotoIv().setImageBitmap(phtot);
		}
	}

	/**
	 * 清除头像
	 */
	public void clearPhotoInfo() {
		// Recycling is enough to drop the photo from the next save, since saveCustomInfo checks
		// isRecycled; the reference itself is kept.
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
		}
		titleInfo.getPhotoIv().setImageResource(
				R.drawable.w_common_add_photo);

	}

	private String sim;

	/**
	 * 保存客户信息
	 */
	public void saveCustomInfo(int opt_type, int cust_id) {
		// All values are read from the widgets first, so later checks and the upload see one
		// snapshot of the form.
		String name = titleInfo.getNameEv().getText().toString();
		sim = titleInfo.getPhoneEv().getText().toString();
		String address = addressEv.getValueEt().getText().toString();
		String email = emailEv.getValueEt().getText().toString();
		String company = companyEv.getValueEt().getText().toString();
		String longitude = longitudeTv.getValueTv().getText().toString();
		String latitude = latitudeTv.getValueTv().getText().toString();
		String post = postEv.getValueEt().getText().toString();
		String telephone = telephoneEv.getValueEt().getText().toString();
		String province = provinceEv.getValueEt().getText().toString();
		String trade = tradeEv.getValueEt().getText().toString();
		
		// A default customer, stored flag "1", is refused before any validation; only edit mode
		// loads that flag.
		if (cusInfo.getIsDefaultCustomer() != null
				&& cusInfo.getIsDefaultCustomer().trim().equals("1")) {
			// 如果是默认客户，不能修改
			Toast.makeText(mActivity, "嗨，默认客户不支持修改噢",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// 客户姓名
		if (StringUtil.isNull(name)
				|| StringUtil.length(name) > CustomerInfo.NAME_LENGTH) {
			Toast.makeText(mActivity, mActivity.getString(R.string.name_error_info),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 小灵通号码
		if (StringUtil.isNull(sim)
				|| StringUtil.length(sim) > CustomerInfo.MOBILE_LENGTH) {
			Toast.makeText(mActivity, mActivity.getString(R.string.sim_error_info),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 公司名称
		if (!StringUtil.isNull(company)
				&& StringUtil.length(company) > CustomerInfo.COMPANY_LENGTH) {
			Toast.makeText(mActivity, mActivity.getString(R.string.company_error_info),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 公司职务
		if (!StringUtil.isNull(post)
				&& StringUtil.length(post) > CustomerInfo.POST_LENGTH) {
			Toast.makeText(mActivity, mActivity.getString(R.string.post_error_info),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 固定电话
		if (!StringUtil.isNull(telephone)
				&& StringUtil.length(telephone) > CustomerInfo.TELEPHONE_LENGTH) {
			Toast.makeText(mActivity, mActivity.getString(R.string.telephone_error_info),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 邮箱
		if (!StringUtil.isNull(email)
				&& (!StringUtil.isEmail(email) || StringUtil
				.length(email) > CustomerInfo.EMAIL_LENGTH)) {
			Toast.makeText(mActivity, mActivity.getString(R.string.email_error_info),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 公司地址
		if (StringUtil.isNull(address)
				|| StringUtil.length(address) > CustomerInfo.ADDRESS_LENGTH) {
			Toast.makeText(mActivity, mActivity.getString(R.string.address_error_info),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// 经纬度不是数字时置空
		if (!StringUtil.isNum(longitude))
			longitude = "";
		if (!StringUtil.isNum(latitude))
			latitude = "";
		
		// 扩展属性信息校验
		Iterator<Entry<String, BaseSelfControlInfoEntry>> iterator2 = extensionInfos
				.entrySet().iterator();
		// Only text extensions are checked. A positive length limit caps the value, type "5" must
		// be an email and type "3" a mobile number, and an empty value passes both format checks;
		// date entries are not validated.
		while (iterator2.hasNext()) {
			Map.Entry<String, BaseSelfControlInfoEntry> entry = iterator2.next();
			BaseSelfControlInfoEntry baseSelfControlInfoEntry = entry.getValue();
			if (baseSelfControlInfoEntry instanceof SimpleEditTextEntry) {
				String type = ((SimpleEditTextEntry) baseSelfControlInfoEntry).getType();
				String value = ((SimpleEditTextEntry) baseSelfControlInfoEntry).getValueEt().getText().toString();
				Integer length = ((SimpleEditTextEntry) baseSelfControlInfoEntry).getLength();
				if(length != null && length > 0 && StringUtil.length(value) > length ) {
					Toast.makeText(mActivity, "嗨，" + ((SimpleEditTextEntry) baseSelfControlInfoEntry).getName().replace(" ", "") + "长度超过" + length + "位限制", Toast.LENGTH_SHORT).show();
					return;
				}
				if("5".equals(type) && !StringUtil.isNull(value) && !StringUtil.isEmail(value)) {
					Toast.makeText(mActivity, "嗨，请输入的" + ((SimpleEditTextEntry) baseSelfControlInfoEntry).getName().replace(" ", "") + "信息", Toast.LENGTH_SHORT).show();
					return;
				}else if("3".equals(type) && !StringUtil.isNull(value) && !StringUtil.isMobilePhone(value)) {
					Toast.makeText(mActivity, "嗨，请输入的" + ((SimpleEditTextEntry) baseSelfControlInfoEntry).getName().replace(" ", "") + "信息", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		
		// 这里是cusinfo非扩展属性
		cusInfo.setName(name);
		cusInfo.setSim(sim);
		cusInfo.setCompany(companyEv.getValueEt().getText().toString());
		cusInfo.setEmail(email);
		cusInfo.setTelephone(telephoneEv.getValueEt().getText().toString());
		cusInfo.setPost(postEv.getValueEt().getText().toString());

		cusInfo.setAddress(address);
		cusInfo.setLongitude(longitude);
		cusInfo.setLatitude(latitude);
		cusInfo.setProvince(province);
		cusInfo.setTrade(trade);
		// Saving always sets status "1".
		cusInfo.setStatus("1");
		// Without a live photo no icon is set, so cusInfo keeps whatever icon bytes it already
		// held.
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			// 将头像图片转化为byte数组，给cusinfo
			cusInfo.setIconBy(ImageUtil.bitmapToBytes(photoBitmap));
		}
		
		// 收集扩展属性
		cusInfo.clearAttrInfo();
		Iterator<Entry<String, BaseSelfControlInfoEntry>> iterator = extensionInfos
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, BaseSelfControlInfoEntry> entry = iterator.next();
			BaseSelfControlInfoEntry baseSelfControlInfoEntry = entry.getValue();
			if (baseSelfControlInfoEntry instanceof SimpleEditTextEntry) {
				String tagId = ((SimpleEditTextEntry) baseSelfControlInfoEntry).getTagId();
				String value = ((SimpleEditTextEntry) baseSelfControlInfoEntry).getValueEt().getText().toString();
				cusInfo.addAttrInfo(new AttrInfo(tagId, value));
			} else if (baseSelfControlInfoEntry instanceof DateInfoEntry) {
				String tagId = ((DateInfoEntry) baseSelfControlInfoEntry).getTagId();
				String value = ((DateInfoEntry) baseSelfControlInfoEntry).getValueEt().getText().toString();
				cusInfo.addAttrInfo(new AttrInfo(tagId, value));
			}
		}
		
		
		// A mobile number that fails the format test asks for confirmation first; confirming still
		// uploads the same data.
		if (!StringUtil.isMobilePhone(sim)) {
			wrongPhone(opt_type);
		} else {
			transData(opt_type);
		}
	

		
	}

	/**
	 * 添加图片点击监听事件
	 * 
	 * @param photoOnClickListener
	 */
	public void setPhotoOnClickListener(View.OnClickListener photoOnClickListener) {
		// titleInfo must already exist, so findCustomerInfo has to run before this.
		titleInfo.setPhotoOnClickListener(photoOnClickListener);
	}

	/**
	 * 添加点击定位监听时间
	 * 
	 * @param clickListener
	 */
	public void setLocBtnOnClickListener(View.OnClickListener clickListener) {
		// The locate button belongs to the latitude entry, so the listener is attached there.
		latitudeTv.setLocBtnOnClickListener(clickListener);
	}

	/**
	 * 获取定位
	 * 
	 * @param location
	 */
	final void getLoc(Location location) {
		// A null fix posts the failure message and then RELOC. The handler runs them in order: it
		// stops locating and shows the error, then registers continuous GPS updates whose
		// callbacks come back here.
		if (location == null) {
			Log.d(AppConstants.TAG,
					"google定位失败原因location = null");
			mUIHandler.sendEmptyMessage(MESSAGE_LOCATION_OVERTIME);
			mUIHandler.sendEmptyMessage(RELOC);
		} else {
			// flag and the strings are written on the callback thread before the post, so the
			// handler always reads the new values.
			flag = 3;
			latitude = StringUtil.parseStringFromDouble(location
					.getLatitude());
			longitude = StringUtil.parseStringFromDouble(location
					.getLongitude());
			Log.d(AppConstants.TAG,
					"google 定位成功 latitude="
							+ latitude
							+ " longitude=" + longitude + "时间:"
							+ StringUtil.getNowTime(new Date()));
			mUIHandler.sendEmptyMessage(MESSAGE_LOCATION_GET);
		}
	}

	/**
	 * 更新到新位置
	 * 
	 * @param location
	 */
	private void updateToNewLocation(Location location) {
		if (location != null) {
			double mLatitude;
			double mLongitude;
			mLatitude = location.getLatitude();
			mLongitude = location.getLongitude();
			String latitude = StringUtil.parseStringFromDouble(mLatitude);
			String longitude = StringUtil.parseStringFromDouble(mLongitude);
			if (latitude != null && latitude.length() > 0) {
				latitudeTv.setValue(latitude);
			} else {
				latitudeTv.setValue(mActivity
						.getString(R.string.tip_location_geting));
			}
			if (longitude != null && longitude.length() > 0) {
				longitudeTv.setValue(longitude);
			} else {
				longitudeTv.setValue(mActivity
						.getString(R.string.tip_location_geting));
			}
		}
	}

	/**
	 * 开始定位监听
	 */
	public void startLocationListener() {
		// The compile-time switch chooses between a one-shot platform GPS fix and the Baidu
		// client.
		if (OnlocContants.ONLY_GPS_LOC) {
			/**
			 * 开始定位前，检测是否打开gps.打开了则发起定位，否则提示开启
			 */
			if (GoogleGPSBuilder.isGPSOpen(mActivity)) {
				// A fix goes to locationListener and then getLoc. The runnable posts
				// NOT_FOUND_SATELLITE so its dialog is built on the handler's thread.
				GoogleGPSBuilder.getGpsLocationOnce(mActivity,
						locationListener, new Runnable() {
							
							@Override
							public void run() {
								mUIHandler.sendEmptyMessage(NOT_FOUND_SATELLITE);
								
							}
						});
			} else {
				// When GPS is off the dialog is posted rather than shown directly, which keeps all
				// dialogs on the handler's thread.
				Message msg = new Message();
				msg.what = SHOW_OPENGPS_DIALOG;
				mUIHandler.sendMessage(msg);
			}
		} else {
			// 百度定位,flag设为1，刷新定位状态。
			flag = 1;
			// The last known fix stays visible while a new one is requested; without one, the
			// getting-location tip is shown.
			if (latitude != null && latitude.length() > 0) {
				latitudeTv.setValue(latitude);
			} else {
				latitudeTv.setValue(mActivity
						.getString(R.string.tip_location_geting));
			}
			if (longitude != null && longitude.length() > 0) {
				longitudeTv.setValue(longitude);
			} else {
				longitudeTv.setValue(mActivity
						.getString(R.string.tip_location_geting));
			}
			initLoc();
		}
	}

	/******************************************************
	 * baidu 定位
	 ******************************************************/
	private LocationClient mLocBaiduClient;

	private void initLoc() {
		// GPS use follows whether the GPS provider is enabled at this moment. Coordinates are in
		// gcj02, and the 5000 ms scan span repeats requests until the first success stops the
		// client through the handler.
		LocationClientOption option = new LocationClientOption();
		//定位时开启gps定位
		option.setOpenGps(MyApplication.getInstance().locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER));
		option.setCoorType("gcj02");// 返回国测局经纬度坐标
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式Hight_Accuracy
															// 高精度定位,Device_Sensors仅使用设备 ,Battery_Saving低功耗
		option.setProdName("onloc");// 设置产品线名称
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
		mLocBaiduClient.setLocOption(option);

		// Unregistering first keeps repeated taps on the locate button from stacking duplicate
		// listeners on the shared client.
		mLocBaiduClient.unRegisterLocationListener(bdListener);
		mLocBaiduClient.registerLocationListener(bdListener);// 注册监听
		// Starting only when stopped keeps a second request from restarting a client that is
		// already running.
		if (!mLocBaiduClient.isStarted()) {
			mLocBaiduClient.start();
		}
	}

	BDLocationListener bdListener = new BDLocationListener() {

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Unlike getLoc, a null result here only marks failure and does not fall back to
			// RELOC.
			if (location == null) {
				Log.d(AppConstants.TAG,
						"baidu 原因  location=null");
				mUIHandler.sendEmptyMessage(MESSAGE_LOCATION_OVERTIME);
				return;
			}
			Log.d(AppConstants.TAG,
					"baidu onReceiveLocation - 当前时间:"
							+ StringUtil.getNowTime(new Date()) + " 定位原因:"
							+ location.getLocType() + " 坐标类型:" + location.getCoorType());
			// Only a server error counts as failure here; every other location type is taken as a
			// fix and its coordinates are stored.
			if (location.getLocType() == BDLocation.TypeServerError) {
				Log.d(AppConstants.TAG,
						"baidu 原因 服务器错误");
				mUIHandler.sendEmptyMessage(MESSAGE_LOCATION_OVERTIME);
				return;
			}
			flag = 3;
			latitude = StringUtil.parseStringFromDouble(location.getLatitude());
			longitude = StringUtil.parseStringFromDouble(location.getLongitude());
			Log.d(AppConstants.TAG,
					"baidu 定位成功 latitude="
							+ latitude
							+ " longitude=" + longitude + "时间:"
							+ StringUtil.getNowTime(new Date()));
			mUIHandler.sendEmptyMessage(MESSAGE_LOCATION_GET);
		}
	};

	/**
	 * This only stops the Baidu client. Updates requested from locationManager through RELOC stay
	 * registered until onDestroy.
	 */
	public void stopLocationListener() {
		// The overtime thread is interrupted whenever it exists, so a pending timeout does not
		// fire after a result.
		if (locationOvertimeThread != null) {
			locationOvertimeThread.interrupt();
		}
		// Stopping the client ends the 5000 ms repeat started in initLoc.
		if (mLocBaiduClient.isStarted())
			mLocBaiduClient.stop();
	}

	/**
	 * Handler
	 */
	class UIHandler extends Handler {

		/**
		 * Private constructor, so the only instance is the mUIHandler field.
		 */
		private UIHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The first good fix stops further requests, then shows the strings stored by the
			// callback.
			case MESSAGE_LOCATION_GET:
				stopLocationListener();// 获得定位就停止定位
				longitudeTv.setValue(longitude);
				latitudeTv.setValue(latitude);
				break;
			// flag 2 makes a later findCustomerInfo in add mode show the error tip instead of the
			// tap-to-locate tip.
			case MESSAGE_LOCATION_OVERTIME:
				stopLocationListener();
				flag = 2;
				longitudeTv.setValue(mActivity
						.getString(R.string.tip_location_err));
				latitudeTv
						.setValue(mActivity.getString(R.string.tip_location_err));
				break;
			case SHOW_OPENGPS_DIALOG:
				// The negative button opens the system location settings. No location request
				// follows, so the user has to tap locate again afterwards.
				new AlertDialog.Builder(mActivity)
						.setCancelable(false)
						.setTitle("提示")
						.setMessage("没有打开GPS,请点击设置打开GPS,然后重新定位")
						.setNegativeButton("设置",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												Settings.ACTION_LOCATION_SOURCE_SETTINGS);
										mActivity.startActivity(intent);
									}
								})
						.setPositiveButton("取消",// 设置确定按钮
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create().show();
				break;
			case NOT_FOUND_SATELLITE:
				new AlertDialog.Builder(mActivity)
						.setCancelable(false)
						.setTitle("提示")
						.setMessage(
								"GPS信号太差,没有搜到卫星,请在室外或者信号好的地方重试.")
						.setPositiveButton("知道了",// 设置确定按钮
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create().show();
				break;

			// Continuous GPS updates arrive at most every 100000 ms or 500 m and reach getLoc.
			// They stay registered until onDestroy removes them.
			case RELOC:
				locationManager = (LocationManager) mActivity
						.getSystemService(Context.LOCATION_SERVICE);
				// 注册监听，使用GPS定位则必须使用GPS_PROVIDER
				// 最小的时间间隔 毫秒
				// 最小的偏移量 单位为米
				// 移动位置过程中有数值回调（GPS好的情况下）
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 100000
						, 500.0f, locationListener);
				break;

			default:
				break;
			}

		}

	}

	/**
	 * 错误的手机号码
	 * @param opt_type
	 */
	private void wrongPhone(final int opt_type) {
		// Confirm continues to transData with the same opt_type; cancel only closes the dialog and
		// nothing is uploaded.
		new AlertDialog.Builder(mActivity)
				.setCancelable(false)
				.setTitle(
						mActivity.getResources().getString(
								R.string.tip_motion))
				.setMessage(mActivity.getResources().getString(R.string.phoneerror))
				.setNegativeButton(mActivity.getResources().getString(R.string.w_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						transData(opt_type);
					}
					
				})
				.setPositiveButton(
						mActivity.getResources().getString(
								R.string.cancle),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create().show();
		
		
		
	}
	
	/**
	 * 将数据给到服务器上
	 * @param opt_type
	 */
	final void transData(int opt_type) {
		// opt_type 0 uploads a new customer and 1 an update; any other value sends nothing.
		if (opt_type == 0) {
			NetInterfaceWithUI netInterfaceWithUIadd = new NetInterfaceWithUI(
					mActivity, new NetInterfaceWithUI.isSuccessListener() {
						@Override
						public void isSuccess(Bundle bundle) {
							boolean isSuccess = bundle.getBoolean("isSuccess");
							boolean isTimeOut = bundle
									.getBoolean("TimeOutError");
							boolean isNetWorkError = bundle
									.getBoolean("NetWorkError");
							// Success finishes the screen with 200 for add (201 below for update).
							// The timeout and network flags are read separately, so each set flag
							// shows its own toast.
							if (isSuccess) {
								mActivity.setResult(200);
								mActivity.finish();
							}
							if (isTimeOut) {
								Toast.makeText(
										mActivity,
										mActivity
												.getString(R.string.upload_timeout),
										Toast.LENGTH_SHORT).show();
							}

							if (isNetWorkError) {
								Toast.makeText(mActivity,
										mActivity.getString(R.string.NET_ERROR),
										Toast.LENGTH_SHORT).show();
							}

						}
					});
			// The upload reads cusInfo as filled by saveCustomInfo, including the attribute list
			// rebuilt there.
			netInterfaceWithUIadd.customerInfoAddUpload(cusInfo);
		} else if (1 == opt_type) {

			NetInterfaceWithUI netInterfaceWithUIupdate = new NetInterfaceWithUI(
					mActivity, new NetInterfaceWithUI.isSuccessListener() {
						@Override
						public void isSuccess(Bundle bundle) {
							boolean isSuccess = bundle.getBoolean("isSuccess");
							boolean isTimeOut = bundle
									.getBoolean("TimeOutError");
							boolean isNetWorkError = bundle
									.getBoolean("NetWorkError");
							if (isSuccess) {
								mActivity.setResult(201);
								mActivity.finish();
							}
							if (isTimeOut) {
								Toast.makeText(
										mActivity,
										mActivity
												.getString(R.string.upload_timeout),
										Toast.LENGTH_SHORT).show();
							}
							if (isNetWorkError) {
								Toast.makeText(mActivity,
										mActivity.getString(R.string.NET_ERROR),
										Toast.LENGTH_SHORT).show();
							}

						}
					});
			// 修改后的客户信息上传到服务器
			netInterfaceWithUIupdate.customerInfoUpdateUpload(cusInfo);

		}
	}

}
