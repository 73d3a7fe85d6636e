package com.ralreno.oncon.data.db;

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
			// Errors are silently ignored, so a failed clear cannot be told apart from success.
			db.execSQL("delete from " + TABLENAME);
		}catch (Exception e) {}
	}


	/**
	 * 删除某个账号的全部推荐关注
	 * @param account
	 */
	public void delOneAccount(String account){
		// Unlike delAll, this call lets exceptions reach the caller.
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
}
