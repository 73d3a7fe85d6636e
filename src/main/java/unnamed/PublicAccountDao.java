/*
 * Keeps a local copy of public accounts in the all_public_account table of the SQLCipher database
 * picked by username. Each write runs parameterized SQL inside a transaction that is marked
 * successful only if the statement finishes. If it does not, the endTransaction call in finally
 * rolls the write back and the exception propagates. save chooses between update and insert by
 * first probing the row's is_attend value. Readers turn rows into PublicAccount objects for the
 * whole table, for one category, or for one pubaccount_id.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 数据库操作，所有公众号表
 *
 */
public class PublicAccountDao {

	/**
	 * Set once by the constructor; getAll, getByCategory and clear check it for null, and the
	 * other methods do not.
	 */
	private SQLiteDatabase database;

	public PublicAccountDao(String username) {
		// The username decides, through DatabaseManager, which database this instance reads and
		// writes.
		this.database = DatabaseManager.getInstance().getDatabase(username);
	}

	/**
	 * 插入数据
	 * 
	 * @param publicAccount
	 */
	public void insert(PublicAccount publicAccount) {
		try {
			// beginTransaction sits inside try so the finally ends it. If execSQL throws,
			// setTransactionSuccessful is skipped and endTransaction rolls the insert back.
			database.beginTransaction();
			database.execSQL(
					"insert into all_public_account (pubaccount_id, pubaccount_name, pubaccount_desc, is_auth, is_attend, upd_time, category_id) values (?,?,?,?,?,?,?)",
					new Object[] { publicAccount.id, publicAccount.name, publicAccount.description,
							publicAccount.isAuth, publicAccount.isAttend, publicAccount.updTime,
							publicAccount.categoryId });

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * 插入多条数据
	 * 
	 * @param list
	 */
	public void insertAll(List<PublicAccount> list) {
		try {
			database.beginTransaction();
			// All rows share one transaction, so if any insert throws, none of the list is
			// committed. An empty list commits nothing.
			for (PublicAccount publicAccount : list) {
				database.execSQL("insert into all_public_account "
						+ "(pubaccount_id, pubaccount_name, pubaccount_desc, is_auth, is_attend, upd_time, category_id) "
						+ "values (?,?,?,?,?,?,?)", new Object[] { publicAccount.id, publicAccount.name,
						publicAccount.description, publicAccount.isAuth, publicAccount.isAttend,
						publicAccount.updTime, publicAccount.categoryId });
			}

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * 删除数据
	 * 
	 * @param publicAccount
	 */
	public void delete(PublicAccount publicAccount) {
		try {
			database.beginTransaction();
			// Only the argument's id is used; its other fields are ignored, and an id with no row
			// deletes nothing.
			database.execSQL("delete from all_public_account where pubaccount_id = ?",
					new Object[] { publicAccount.id });

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Removes every account whose category_id equals categoryId; no match is not an error.
	 */
	public void deleteByCategory(String categoryId) {
		try {
			database.beginTransaction();
			database.execSQL("delete from all_public_account where category_id = ?",
					new Object[] { categoryId });

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * 存在则更新数据，否则插入
	 * 
	 * @param publicAccount
	 */
	public void save(PublicAccount publicAccount) {
		// Existence is judged by getIsAttend, so a row whose is_attend is null or empty counts as
		// absent and goes to insert.
		if (StringUtils2.isEmpty(getIsAttend(publicAccount.id))) {// 不存在
			insert(publicAccount);
		} else {
			try {
				database.beginTransaction();
				// Every column except pubaccount_id is rewritten from the argument, so a null
				// field in publicAccount replaces the stored value.
				database.execSQL(
						"update all_public_account set pubaccount_name = ?, pubaccount_desc = ?, is_auth = ?, is_attend = ?, upd_time = ?, category_id = ? where pubaccount_id = ?",
						new Object[] { publicAccount.name, publicAccount.description, publicAccount.isAuth,
								publicAccount.isAttend, publicAccount.updTime, publicAccount.categoryId,
								publicAccount.id });

				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * 获取所有数据
	 */
	public ArrayList<PublicAccount> getAll() {
		// Columns are read by position, so the select list order must match indexes 0 to 6 below.
		// A null database or an empty table gives an empty list, not null.
		Cursor cursor;
		ArrayList<PublicAccount> list = new ArrayList<PublicAccount>();
		if (database != null) {
			cursor = database.rawQuery("select pubaccount_id, pubaccount_name, pubaccount_desc, is_auth, is_attend, upd_time, category_id from all_public_account",
					null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						PublicAccount publicAccount = new PublicAccount();
						publicAccount.id = cursor.getString(0);
						publicAccount.name = cursor.getString(1);
						publicAccount.description = cursor.getString(2);
						publicAccount.isAuth = cursor.getString(3);
						publicAccount.isAttend = cursor.getString(4);
						publicAccount.updTime = cursor.getString(5);
						publicAccount.categoryId = cursor.getString(6);
						
						list.add(publicAccount);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * 获取是否已关注
	 * 
	 * @param pubaccountId
	 */
	public String getIsAttend(String pubaccountId) {
		// null comes back both when no row has this id and when its is_attend is NULL; save treats
		// both as a missing row.
		String isAttend = null;

		try {
			// This single read is wrapped in a transaction that is marked successful and ended in
			// finally, the same shape as the writes.
			database.beginTransaction();
			Cursor cursor = database.rawQuery(
					"select is_attend from all_public_account where pubaccount_id = ?",
					new String[] { pubaccountId });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					isAttend = cursor.getString(cursor.getColumnIndex("is_attend"));
				}
				cursor.close();
			}

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}

		return isAttend;
	}

	/**
	 * Returns null when no row matches. pubaccount_id is not selected, so the id is copied from
	 * the argument instead.
	 */
	public PublicAccount get(String pubaccountId) {
		PublicAccount publicAccount = null;
		try {
			database.beginTransaction();
			Cursor cursor = database
					.rawQuery(
							"select pubaccount_name, pubaccount_desc, is_auth, is_attend, upd_time, category_id from all_public_account where pubaccount_id = ?",
							new String[] { pubaccountId });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					publicAccount = new PublicAccount();
					publicAccount.name = cursor.getString(cursor.getColumnIndex("pubaccount_name"));
					publicAccount.description = cursor.getString(cursor.getColumnIndex("pubaccount_desc"));
					publicAccount.isAuth = cursor.getString(cursor.getColumnIndex("is_auth"));
					publicAccount.isAttend = cursor.getString(cursor.getColumnIndex("is_attend"));
					publicAccount.updTime = cursor.getString(cursor.getColumnIndex("upd_time"));
					publicAccount.categoryId = cursor.getString(cursor.getColumnIndex("category_id"));
					publicAccount.id = pubaccountId;
				}
				cursor.close();
			}

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}

		return publicAccount;
	}

	/**
	 * Unlike getAll, a null database gives null here. Otherwise the list is created before the
	 * cursor check, so a category with no rows gives an empty list.
	 */
	public ArrayList<PublicAccount> getByCategory(String categoryId) {
		ArrayList<PublicAccount> list = null;
		if (database != null) {
			Cursor cursor = database.rawQuery(
					"select pubaccount_id, pubaccount_name, pubaccount_desc, is_auth, is_attend, upd_time, category_id from all_public_account where category_id = ?",
					new String[] { categoryId });
			
			list = new ArrayList<PublicAccount>();
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						PublicAccount publicAccount = new PublicAccount();
						publicAccount.id = cursor.getString(0);
						publicAccount.name = cursor.getString(1);
						publicAccount.description = cursor.getString(2);
						publicAccount.isAuth = cursor.getString(3);
						publicAccount.isAttend = cursor.getString(4);
						publicAccount.updTime = cursor.getString(5);
						publicAccount.categoryId = cursor.getString(6);
						
						list.add(publicAccount);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * 清空所有公众号数据
	 */
	public void clear() {
		if (database != null) {
			// A null where-clause and null args delete every row; with a null database clear does
			// nothing.
			database.delete("all_public_account", null, null);
		}
	}
}
