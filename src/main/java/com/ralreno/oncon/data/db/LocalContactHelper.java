/*
 * Reads the device's system contacts through the ContentResolver on every call, with no caching.
 * getPhones lists every phone row with its contact id and a cleaned number. getNames lists every
 * contact id with its display name. getContacts joins the two by contact id into one entry per
 * phone number. A failing query is logged, and the method returns whatever it collected up to that
 * point.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.FriendData;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;

/**
 * 获取本地通讯录数据
 * 
 * 
 * 每次调用会查询本地数据库
 * 
 * 
 */
public class LocalContactHelper {
	
	/**
	 * 获取系统通讯录的所有手机号
	 */
	public static List<FriendData> getPhones() {
		List<FriendData> datas = new ArrayList<FriendData>();
		ContentResolver cResolver = MyApplication.getInstance().getApplicationContext()
				.getContentResolver();
		Cursor cursor = null;
		try {
			// 获得所有的电话号码
			cursor = cResolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null, null, null,
					null);
			// A null cursor throws here and lands in the catch, so the method then returns an
			// empty list.
			if (cursor.moveToFirst()) {
				do {
					// 获取联系人ID
					String contactid = cursor.getLong(cursor
							.getColumnIndex("contact_id"))
							+ "";
					FriendData data = new FriendData();
					String phone = cursor.getString(cursor
							.getColumnIndex("data1"));
					// Dashes and every +86 are removed, so +86138-0000-1111 becomes 13800001111,
					// while spaces stay. A null number throws, which ends the loop but keeps the
					// rows read before it.
					phone = phone.replaceAll("-", "").replaceAll("\\+86", "");
					// 添加Phone的信息
					data.contactid = contactid;
					data.mobile = phone;
					datas.add(data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.error(AppConfig.LOG_TAG,e.getMessage(), e);
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return datas;
	}
	
	/**
	 * 获取系统通讯录的所有联系人ID及姓名
	 */
	public static List<FriendData> getNames() {
		List<FriendData> datas = new ArrayList<FriendData>();
		ContentResolver cResolver = MyApplication.getInstance().getApplicationContext()
				.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = cResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			
			if (cursor.moveToFirst()) {
				// Column indexes are looked up once before the loop because they are the same for
				// every row.
				int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
				int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
				do {
					FriendData data = new FriendData();
					String contactid = cursor.getLong(idIndex) + "";
					String contactName = cursor.getString(nameIndex);
					
					data.contactid = contactid;
					data.contactName = contactName;
					datas.add(data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.error(AppConfig.LOG_TAG,e.getMessage(), e);
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return datas;
	}
	
	/**
	 * 获取系统通讯录的所有手机号及姓名
	 */
	public static List<FriendData> getContacts() {
		List<FriendData> datas = new ArrayList<FriendData>();
		
		List<FriendData> phones = getPhones();
		List<FriendData> names = getNames();
		
		//如果联系人和电话两个表为空，则直接返回
		if (phones == null || phones.size() <= 0
				|| names == null || names.size() <= 0) {
			return datas;
		}
		
		//先循环电话表
		for (FriendData pfd : phones) {
			//再循环姓名表，如果id相等，获取姓名
			for (FriendData nfd : names) {
				// The break keeps the first name found for a contact id. A phone whose id has no
				// name row is dropped, and a contact with two numbers yields two entries with the
				// same name.
				if (pfd.contactid.equals(nfd.contactid)) {
					FriendData data = new FriendData();
					data.contactid = pfd.contactid;
					data.contactName = nfd.contactName;
					data.mobile = pfd.mobile;
					datas.add(data);
					break;
				}
			}
		}
		return datas;
	}
}
