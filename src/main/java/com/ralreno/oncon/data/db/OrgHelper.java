/*
 * Reads and clears rows of the org table in a SQLCipher database opened with a password, and pairs
 * each org with the number of member rows that share its enter_code. Every query's cursor is
 * closed in a finally block, and errors are logged and yield an empty, zero or partly filled
 * result instead of being thrown. Member counts come either from one grouped query done up front
 * (findOrgs) or from one count query per org row (findAll, findAllnew).
 */
package com.ralreno.oncon.data.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.Orgnization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;
import unnamed.ReceiverUtil;

public class OrgHelper {
	/**
	 * Set once in the constructor and used by every method, so all queries run against the
	 * database opened with the given password.
	 */
	public SQLiteDatabase db;
	public OrgHelper(String passwd) {
		db = DatabaseMan.getInstance().getDB(passwd);
	}

	public void delAll() {
		db.execSQL("delete from org");
	}

	
	/**
	 * Returns enter_name of the first row with this enter_code, or "" when no row matches or the
	 * query fails.
	 */
	public String findOrg(String enter_code) { 
		Cursor cursor = null;
		String org = "";
		try {
			cursor = db.rawQuery("select * from org where enter_code = ?",
					new String[] { enter_code });
			if (cursor != null) {
				if (cursor != null && cursor.moveToFirst()) {
					org = cursor.getString(cursor.getColumnIndex("enter_name"));
				}
			}
		} catch (Exception ex) {
			Log.error(AppConfig.TAG, ex.getMessage(), ex);
		} finally {
			ReceiverUtil.close(cursor);
		}
		return org;
	}
	
	public Orgnization findRealOrg(String enter_code) {
		Cursor cursor = null;
		Orgnization org = null;
		try {
			// Only rows whose additional is null or '0' are considered.
			cursor = db.rawQuery("select * from org where (additional is null or additional = '0') and enter_code = ?",
					new String[] { enter_code });
			if (cursor == null) {
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				// Each pass replaces org, so the last matching row is returned, with count set to
				// the number of matching rows: three matches give the third row's values and count
				// "3". No match leaves the result null.
				do {
					org = new Orgnization();
					org.id = cursor.getLong(cursor.getColumnIndex("_id"));
					org.enter_code = cursor.getString(cursor.getColumnIndex("enter_code"));
					org.enter_name = cursor.getString(cursor.getColumnIndex("enter_name"));
					org.real_name = cursor.getString(cursor
							.getColumnIndex("real_name"));
					org.additional = cursor.getString(cursor
							.getColumnIndex("additional"));
					org.count = String.valueOf(cursor.getCount());
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			Log.error(AppConfig.TAG, ex.getMessage(), ex);
		} finally {
			ReceiverUtil.close(cursor);
		}
		
		return org;
	}

	public HashMap<String, ArrayList<Orgnization>> findOrgs() {
		Cursor cursor = null;
		HashMap<String, ArrayList<Orgnization>> result = new HashMap<String, ArrayList<Orgnization>>();
		
		// Counts are read once before the org query, so each org needs a map lookup rather than
		// its own query.
		Map<String, Integer> countsMap = selectCountFromMember();
		try {
			cursor = db.rawQuery(
					"select _id,enter_code,enter_name,real_name,additional from org",
					null);
			if (cursor == null) {
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Orgnization org = new Orgnization();
					org.id = cursor.getLong(0);
					org.enter_code = cursor.getString(1);
					org.enter_name = cursor.getString(2);
					org.real_name = cursor.getString(3);
					org.additional = cursor.getString(4);
					Integer countTemp = countsMap.get(org.enter_code);
					// An enter_code with no member rows gets "0" instead of null.
					org.count = countTemp == null ? "0" : countTemp.toString();
					// Orgs sharing an enter_code end up in one list: two org rows with code A and
					// five members under A give key A a list of two entries, each with count "5".
					ArrayList<Orgnization> tempList = result.get(org.enter_code);
					if(tempList == null){
						tempList = new ArrayList<Orgnization>();
					}
					
					tempList.add(org);
					result.put(org.enter_code, tempList);
					
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			Log.error(AppConfig.TAG, ex.getMessage(), ex);
		} finally {
			ReceiverUtil.close(cursor);
		}
		return result;
	}

	public ArrayList<Orgnization> findAll() {
		Cursor cursor = null;
		ArrayList<Orgnization> organizations = new ArrayList<Orgnization>();
		try {
			cursor = db.rawQuery(
					"select _id, enter_code, enter_name, real_name, additional from org",
					null);
			if (cursor == null) {
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Orgnization org = new Orgnization();
					org.id = cursor.getLong(0);
					org.enter_code = cursor.getString(1);
					org.enter_name = cursor.getString(2);
					org.real_name = cursor.getString(3);
					org.additional = cursor.getString(4);
					// Passing null as the department picks the exact enter_code branch of
					// selectCountFromMember, costing one extra query per org row.
					org.count = String.valueOf(selectCountFromMember(org.enter_code, null));
					organizations.add(org);
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			Log.error(ex);
		} finally {
			ReceiverUtil.close(cursor);
		}
		return organizations;

	}

	public ArrayList<Orgnization> findAllnew() {
		Cursor cursor = null;
		ArrayList<Orgnization> organizations = new ArrayList<Orgnization>();
		try {
			cursor = db.rawQuery(
					"select _id, enter_code, enter_name, real_name, additional from org",
					null);
			if (cursor == null) {
				return null;
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Orgnization org = new Orgnization();
					org.id = cursor.getLong(0);
					org.enter_code = cursor.getString(1);
					org.enter_name = cursor.getString(2);
					org.real_name = cursor.getString(3);
					org.additional = cursor.getString(4);
					org.count = String.valueOf(selectCountFromMember(
							org.enter_code, null));

					// Skips rows named as the public account or my customer, and rows named as my
					// service only when additional starts with "2"; a my service row with other or
					// empty additional is kept.
					if (!TextUtils.equals(org.enter_name, MyApplication.getInstance().getString(
							R.string.public_account))
							&& !TextUtils.equals(org.enter_name, MyApplication.getInstance()
									.getString(R.string.my_customer))
							&& !(TextUtils.equals(org.enter_name, MyApplication.getInstance()
									.getString(R.string.my_service))
									&& !TextUtils.isEmpty(org.additional) && org.additional
										.startsWith("2"))) {
						organizations.add(org);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			Log.error(ex);
		} finally {
			ReceiverUtil.close(cursor);
		}
		return organizations;

	}

	
	/**
	 * Both arguments non-empty matches the department plus any enter_code containing the given
	 * code, so "12" also counts "312"; only enter_code non-empty matches it exactly; otherwise
	 * every member is counted. Returns 0 when no row comes back or the query fails.
	 */
	public int selectCountFromMember(String enter_code, String dptmt_id) {
		Cursor cursor = null;
		try {
			if(dptmt_id != null && dptmt_id.length() > 0 && enter_code != null && enter_code.length() > 0){
				cursor = db.rawQuery(
						"select count(*) from member where dptmt_id=? and enter_code like ?",
						new String[] { dptmt_id, "%"+enter_code+"%" });
			} else if(enter_code != null && enter_code.length() > 0){
				cursor = db.rawQuery(
						"select count(*) from member where enter_code=?",
						new String[] {enter_code });
			} else{
				cursor = db.rawQuery(
						"select count(*) from member",
						null );
			}
			if (cursor == null) {
				return 0;
			}
			if (cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} catch (Throwable ex) {
			Log.error(ex);
		} finally {
			ReceiverUtil.close(cursor);
		}
		return 0;
	}

	public Map<String, Integer> selectCountFromMember() {
		Cursor cursor = null;
		Map<String, Integer> result = new HashMap<String, Integer>();
		try {
			// Members with a null enter_code form their own group, which the HashMap stores under
			// a null key.
			cursor = db.rawQuery("select count(*), enter_code from member group by enter_code", null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					result.put(cursor.getString(1), cursor.getInt(0));
				} while (cursor.moveToNext());
			}
		} catch (Throwable ex) {
			Log.error(ex);
		} finally {
			ReceiverUtil.close(cursor);
		}
		return result;
	}
}
