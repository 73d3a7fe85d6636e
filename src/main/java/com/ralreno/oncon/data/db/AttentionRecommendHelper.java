/*
 * Keeps the accounts recommended to an owner account in the attention_recommend table, one row per
 * owner and recommended account. addRecommend avoids duplicates by querying that pair before it
 * inserts. The delete methods remove one pair, every row of one owner, or the whole table.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

public class AttentionRecommendHelper {
	public static final String TABLENAME = "attention_recommend";
	public SQLiteDatabase db;

	public AttentionRecommendHelper(String databaseName) {
		db = DatabaseMan.getInstance().getDB(databaseName);
	}


	/**
	 * 删除所有数据
	 */
	public void delAll(){
		try{
			// Errors are swallowed, so the caller cannot tell whether the table was cleared.
			db.execSQL("delete from " + TABLENAME);
		}catch (Exception e) {}
	}


	/**
	 * 删除某个账号的全部推荐关注
	 * @param account
	 */
	public void delOneAccount(String account){
		db.delete(TABLENAME, "account = ?",new String[] { account });
	}
	
	/**
	 * 删除某条推荐关注
	 * @param account
	 * @param attentionaccount
	 */
	public void deleteRecommendBean(String account, String attentionaccount){
		db.delete(TABLENAME, "account = ? and attention_account = ?",
				new String[] { account, attentionaccount });
	}

	/**
	 * 新增一条推荐关注（未读、未关注）；该账号已有这条推荐时不重复添加
	 * @return 是否新增
	 */
	public boolean addRecommend(String account, String attentionAccount, String nickname, String source) {
		// The lookup and the insert are separate statements with no transaction around them;
		// finding the pair here makes the method return false without writing anything.
		Cursor c = db.rawQuery("select _id from " + TABLENAME + " where account = ? and attention_account = ?",
				new String[] { account, attentionAccount });
		try {
			if (c != null && c.moveToFirst()) {
				return false;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		ContentValues values = new ContentValues();
		values.put("account", account);
		values.put("attention_account", attentionAccount);
		values.put("nickname", nickname);
		values.put("source", source);
		values.put("is_focused", "0");
		values.put("is_new", "1");
		// Milliseconds since the epoch, stored as decimal text.
		values.put("insert_date", String.valueOf(System.currentTimeMillis()));
		db.insert(TABLENAME, null, values);
		return true;
	}
}
