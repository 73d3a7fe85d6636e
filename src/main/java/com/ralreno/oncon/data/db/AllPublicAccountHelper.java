/*
 * Keeps a local cache of public accounts in the all_public_account table, using the database that
 * DatabaseMan returns for the given name, and maps its rows to PublicAccountData objects. Writes
 * go through add, addOne, upd, del, delByCategoryId and delAll. Reads go through the two find
 * overloads, findOne, findOneById and findAll. upd is the insert-or-update path: it asks findOne
 * whether the id is stored, then calls addOne or runs an update. Every write except delAll runs in
 * its own begin, setTransactionSuccessful and endTransaction block, so a statement that throws
 * leaves that call's changes undone.
 */
package com.ralreno.oncon.data.db;

import android.database.Cursor;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.PublicAccountData;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;

public class AllPublicAccountHelper {

	/**
	 * Obtained once in the constructor; delAll, both find overloads and findAll test it for null
	 * before use.
	 */
	public SQLiteDatabase db;

	public AllPublicAccountHelper(String databaseName) {
		db = DatabaseMan.getInstance().getDB(databaseName);
	}
	
	/**
	 * All rows go into one transaction: if any insert throws, endTransaction runs without the
	 * success mark and nothing from the list is kept; an empty list commits an empty transaction.
	 */
	public void add(List<PublicAccountData> datashot) {
		try {
			db.beginTransaction();
			for (PublicAccountData data : datashot) {
				db.execSQL("insert into all_public_account (pubaccount_id, pubaccount_name, pubaccount_desc, is_auth, is_attend, upd_time, category_id) values (?,?,?,?,?,?,?)", new Object[] { data.id, data.name, data.desc, data.is_auth, data.is_attend, data.upd_time, data.category_id });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public void addOne(PublicAccountData datas) {
		try {
			db.beginTransaction();
			db.execSQL("insert into all_public_account (pubaccount_id, pubaccount_name, pubaccount_desc, is_auth, is_attend, upd_time, category_id) values (?,?,?,?,?,?,?)", new Object[] { datas.id, datas.name, datas.desc, datas.is_auth, datas.is_attend, datas.upd_time, datas.category_id });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Only data.id is used, and every row with that pubaccount_id is removed.
	 */
	public void del(PublicAccountData data) {
		try {
			db.beginTransaction();
			db.execSQL("delete from all_public_account where pubaccount_id = ?" , new Object[] {data.id});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public void delAll(){
		// Does nothing when no database was obtained; otherwise clears the whole table without an
		// explicit transaction.
		if(null == db){
			return;
		}
		db.delete("all_public_account", null, null);
	}
	
	
	/**
	 * The findOne lookup and the write that follows run in separate transactions.
	 */
	public void	upd(PublicAccountData data) {
		// A row that exists with a null is_attend still counts as present, so it is updated
		// rather than inserted again.
		if (findOne(data.id) == null) {
			addOne(data);
		} else {
			try {
				db.beginTransaction();
				// Every column except the key is overwritten, so a null field in data replaces the
				// stored value with null.
				db.execSQL("update all_public_account set pubaccount_name = ?, pubaccount_desc = ?, is_auth = ?, is_attend = ?, upd_time = ?, category_id = ? where pubaccount_id = ?" , new Object[] { data.name, data.desc, data.is_auth, data.is_attend, data.upd_time, data.category_id, data.id });
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
	
	public ArrayList<PublicAccountData> find(String category) {
		ArrayList<PublicAccountData> list = new ArrayList<PublicAccountData>();
		// Returns null, not an empty list, when there is no database; a category with no rows
		// gives an empty list.
		if(null == db){
			return null;
		}
		// Columns are read by position, so the select list must keep the order that getString
		// indexes 0 to 6 expect.
		Cursor cursor = db.rawQuery("select pubaccount_id, pubaccount_name, pubaccount_desc, is_auth, is_attend, upd_time, category_id from all_public_account where category_id = ?", new String[] {category});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					PublicAccountData data = new PublicAccountData();
					data.id  = cursor.getString(0);
					data.name = cursor.getString(1);
					data.desc = cursor.getString(2);
					data.is_auth = cursor.getString(3);
					data.is_attend = cursor.getString(4);
					data.upd_time = cursor.getString(5);
					data.category_id = cursor.getString(6);
					list.add(data);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}
	
	public ArrayList<PublicAccountData> find(String category, String start, String count) {
		ArrayList<PublicAccountData> list = new ArrayList<PublicAccountData>();
		if(null == db){
			return null;
		}
		// start is the number of matching rows skipped and count the most returned, so start "20"
		// and count "10" give at most the 21st to 30th rows; with no order by, the rows on a page
		// follow whatever order SQLite returns.
		Cursor cursor = db.rawQuery("select pubaccount_id, pubaccount_name, pubaccount_desc, is_auth, is_attend, upd_time, category_id from all_public_account where category_id = ? limit ?, ?", new String[] {category, start, count});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					PublicAccountData data = new PublicAccountData();
					data.id  = cursor.getString(0);
					data.name = cursor.getString(1);
					data.desc = cursor.getString(2);
					data.is_auth = cursor.getString(3);
					data.is_attend = cursor.getString(4);
					data.upd_time = cursor.getString(5);
					data.category_id = cursor.getString(6);
					list.add(data);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}
	
	public void delByCategoryId(String categoryId) {
		try {
			db.beginTransaction();
			db.execSQL("delete from all_public_account where category_id = ?", new Object[] { categoryId });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Returns the first row for pubId, or null when there is none; the select omits pubaccount_id,
	 * so the id is copied from the argument.
	 */
	public PublicAccountData findOne(String pubId) {
		PublicAccountData data = null;
		try {
			db.beginTransaction();
			Cursor cursor = db.rawQuery("select pubaccount_name, pubaccount_desc, is_auth, is_attend, upd_time, category_id from all_public_account where pubaccount_id = ?", new String[] {pubId});
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					data = new PublicAccountData();
					data.name = cursor.getString(cursor.getColumnIndex("pubaccount_name"));
					data.desc = cursor.getString(cursor.getColumnIndex("pubaccount_desc"));
					data.is_auth = cursor.getString(cursor.getColumnIndex("is_auth"));
					data.is_attend = cursor.getString(cursor.getColumnIndex("is_attend"));
					data.upd_time = cursor.getString(cursor.getColumnIndex("upd_time"));
					data.category_id = cursor.getString(cursor.getColumnIndex("category_id"));
					data.id = pubId;
				}
				cursor.close();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return data;
	}
	
	/**
	 * Returns only is_attend of the first row for pubId; a missing row, a null column, a null
	 * cursor or a logged Throwable all give null, and a failure while closing the cursor is logged
	 * rather than thrown.
	 */
	public String findOneById(String pubId) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select is_attend from all_public_account where pubaccount_id = ?", new String[] {pubId});
			if (cursor != null) {
				String attendInd = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("is_attend")) : null;
				return attendInd;
			}
		} catch (Throwable t) {
			Log.error(AppConfig.TAG, t.getMessage(), t);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					Log.error(AppConfig.TAG, e.getMessage(), e);
				}
			}
		}
		return null;
	}
	
	public ArrayList<PublicAccountData> findAll() {
		ArrayList<PublicAccountData> list = new ArrayList<PublicAccountData>();
		// Unlike find, a missing database gives an empty list here.
		if(null == db){
			return list;
		}
		Cursor cursor = db.rawQuery("select pubaccount_id, pubaccount_name, pubaccount_desc, is_auth, is_attend, upd_time, category_id from all_public_account", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					PublicAccountData data = new PublicAccountData();
					data.id  = cursor.getString(0);
					data.name = cursor.getString(1);
					data.desc = cursor.getString(2);
					data.is_auth = cursor.getString(3);
					data.is_attend = cursor.getString(4);
					data.upd_time = cursor.getString(5);
					data.category_id = cursor.getString(6);
					list.add(data);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}
}
