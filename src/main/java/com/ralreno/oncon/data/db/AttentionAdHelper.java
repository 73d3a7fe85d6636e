/*
 * Stores the accounts that an owner account follows in the attention_person table, one row per
 * owner and followed account, holding the profile fields of AttentionPerson.
 * insertAttentionTransaction runs insertMyAttention for each person inside one transaction.
 * getAll, getAttentionByAccount and getAttentionIsExist read rows back through cursorToAttention,
 * which maps the columns by name. updateFocused and updateAllUnFocused change only is_focused, and
 * the delete methods remove one pairing or the whole table. Most methods catch exceptions and log
 * or drop them, so a failure usually shows up as an empty, null, false or zero result, or as
 * nothing at all.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.AccountData;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;
import unnamed.AttentionPerson;

public class AttentionAdHelper {
	/**
	 * Used by the insert, update and delete calls; the raw select strings spell the table name out
	 * themselves.
	 */
	public static final String TABLENAME = "attention_person";
	public SQLiteDatabase db;

	public AttentionAdHelper(String databaseName) {
		db = DatabaseMan.getInstance().getDB(databaseName);
	}
	
	/**
	 * 在一个事务中插入多条数据
	 * 
	 * @param attentionList
	 */
	public void insertAttentionTransaction(List<AttentionPerson> attentionList) {
		db.beginTransaction();
		try {
			for (int i = 0; i < attentionList.size(); i++) {
				insertMyAttention(attentionList.get(i));
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 插入一条数据
	 * 
	 * @param attention
	 * @return
	 */
	public long insertMyAttention(AttentionPerson attention) {
		ContentValues values = new ContentValues();
		values.put("account", attention.account);
		values.put("attention_account",
				attention.attentionAccount);
		values.put("nickname", attention.nickname);
		values.put("source", attention.source);
		values.put("avatar", attention.avatar);
		values.put("company_info", attention.companyInfo);
		values.put("personal_tag", attention.personalTag);
		values.put("mobile", attention.mobile);
		values.put("email", attention.email);
		values.put("zonelist", attention.zonelist);
		values.put("img_url", attention.imgUrl);
		values.put("html5_url", attention.html5Url);
		values.put("soft_key", attention.softKey);
		values.put("memoname", attention.memoname);
		values.put("is_focused", attention.isFocused);
		values.put("enterid", attention.enterid);
		values.put("groupid", attention.groupid);
		values.put("empid", attention.empid);
		// Returns the new row id, or -1 when the insert is rejected; a -1 does not throw, so a
		// batch still commits its other rows.
		return db.insert(TABLENAME, null, values);
	}

	/**
	 * 将全部记录设置为 未关注
	 */
	public void updateAllUnFocused(){
		try{
			ContentValues cv = new ContentValues();
			// 未关注
			cv.put("is_focused", "1");
			// Applies to every row of every owner account, and any failure is silently ignored.
			db.update(TABLENAME, cv, null, null);
		}catch(Exception e){}
	}
	
	/**
	 * 删除所有数据
	 */
	public void delAll(){
		try{
			// Errors are swallowed, so the caller cannot tell whether the table was cleared.
			db.execSQL("delete from " + TABLENAME);
		}catch (Exception e) {
			
		}
	}
	
	/**
	 * 获取关注人列表(关注)
	 * 
	 * @param account
	 * @return
	 */
	public ArrayList<AttentionPerson> getAll(String account) {
		// Only rows of the given owner account are returned, sorted by soft_key; if reading fails
		// partway, the rows collected before the error are still returned.
		ArrayList<AttentionPerson> attentions = new ArrayList<AttentionPerson>();
		Cursor cursor = null;
		try {
			String sql = "select * from attention_person where account = ? order by soft_key";
			cursor = db.rawQuery(sql, new String[] { account });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					AttentionPerson attention = cursorToAttention(cursor);
					attentions.add(attention);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return attentions;
	}

	/**
	 * Each field is read by column name, so the cursor must hold all eighteen columns, as the
	 * select * queries here do; column order does not matter.
	 */
	public AttentionPerson cursorToAttention(Cursor cursor) {
		AttentionPerson attention = new AttentionPerson();
		attention.account = cursor.getString(cursor
				.getColumnIndex("account"));
		attention.attentionAccount = cursor.getString(cursor
				.getColumnIndex("attention_account"));
		attention.nickname = cursor.getString(cursor
				.getColumnIndex("nickname"));
		attention.source = cursor.getString(cursor
				.getColumnIndex("source"));
		attention.avatar = cursor.getString(cursor
				.getColumnIndex("avatar"));
		attention.companyInfo = cursor.getString(cursor
				.getColumnIndex("company_info"));
		attention.personalTag = cursor.getString(cursor
				.getColumnIndex("personal_tag"));
		attention.mobile = cursor.getString(cursor
				.getColumnIndex("mobile"));
		attention.email = cursor.getString(cursor
				.getColumnIndex("email"));
		attention.zonelist = cursor.getString(cursor
				.getColumnIndex("zonelist"));
		attention.imgUrl = cursor.getString(cursor
				.getColumnIndex("img_url"));
		attention.html5Url = cursor.getString(cursor
				.getColumnIndex("html5_url"));
		attention.softKey = cursor.getString(cursor
				.getColumnIndex("soft_key"));
		attention.memoname = cursor.getString(cursor
				.getColumnIndex("memoname"));
		attention.isFocused = cursor.getString(cursor
				.getColumnIndex("is_focused"));
		attention.enterid = cursor.getString(cursor
				.getColumnIndex("enterid"));
		attention.groupid = cursor.getString(cursor
				.getColumnIndex("groupid"));
		attention.empid = cursor.getString(cursor
				.getColumnIndex("empid"));
		return attention;
	}

	/**
	 * 删除关注
	 */
	public void delMyAttention(String account, String attentionaccount) {
		// Removes the row that pairs this owner with this followed account; unlike most methods
		// here, it lets exceptions through.
		db.delete(TABLENAME, "account = ? and attention_account = ?", new String[] {
				account, attentionaccount });
	}

	/**
	 * 根据账号查询某个关注人信息
	 * 
	 * @param account
	 * @param atttentionAccount
	 * @return
	 */
	public AttentionPerson getAttentionByAccount(String account, String atttentionAccount) {
		AttentionPerson attention = null;
		Cursor cursor = null;
		try {
			String sql = "select * from attention_person where account = ? and attention_account = ?";
			cursor = db.rawQuery(sql, new String[] { account, atttentionAccount });
			// Only the first matching row is mapped; no row or a query error leaves the result
			// null.
			if (cursor != null && cursor.moveToFirst()) {
				attention = cursorToAttention(cursor);
			}
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return attention;
	}
	
	/**
	 * 根据账号查询某个关注人信息 是否存在
	 * 
	 * @param atttentionAccount
	 * @return
	 */
	public boolean getAttentionIsExist(String atttentionAccount) {
		ArrayList<AttentionPerson> attentions = new ArrayList<AttentionPerson>();
		Cursor cursor = null;
		try {
			// Matches attention_account under every owner account, not only the current one; the
			// result is true once at least one row has been read.
			String sql = "select * from attention_person where attention_account = ?";
			cursor = db.rawQuery(sql, new String[] { atttentionAccount });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					AttentionPerson attention = cursorToAttention(cursor);
					attentions.add(attention);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (attentions.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 本地更新关注状态
	 * @param attenAccount
	 * @param focused
	 * @return
	 */
	public int updateFocused(String attenAccount, String focused) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("is_focused", focused);
			// The owner account comes from AccountData's bound phone number, not from a parameter.
			// The result is the count of rows changed, which is 0 when the pair is absent or the
			// update throws.
			return db.update(TABLENAME, cv, "account = ? and attention_account = ?",
					new String[] { AccountData.getInstance().getBindphonenumber(), attenAccount});
		} catch (Exception e) {
			return 0;
		}
	}
}
