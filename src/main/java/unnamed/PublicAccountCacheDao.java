/*
 * Caches public accounts in the public_account table, one row per id, and rebuilds them as
 * PublicAccount objects. Menus are stored as the text from MenuButton.toJsonArray and rebuilt with
 * MenuButton.parseButtons when read. The static insert takes its database as a parameter, while
 * the other methods use the handle fetched for a user name in the constructor. The three readers
 * select the same nine columns in the same order, map them by position, and close the cursor
 * through closeCursor whether or not reading succeeds.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class PublicAccountCacheDao {
	private SQLiteDatabase db;
	
	public PublicAccountCacheDao(String userName) {
		db = DatabaseManager.getInstance().getDatabase(userName);
	}

	/**
	 * This method is static and synchronized, so concurrent calls serialize on the class object
	 * rather than on an instance. hasorder is not among the inserted columns; only update writes
	 * it.
	 */
	public synchronized static void insert(SQLiteDatabase db, PublicAccount pa) {
		if (db != null) {
			String sql = "insert into public_account (id, name, desc, menu, upd_time, model, auto_reply_status, menu_status) values (?,?,?,?,?,?,?,?)";
			Object[] params = new Object[] { pa.id, pa.name, pa.description, MenuButton.toJsonArray(pa.menus), pa.updTime, pa.model, pa.autoReplyStatus, pa.menuStatus };
			db.execSQL(sql, params);
		}
	}

	/**
	 * Deletes each account's row by id inside one transaction. There is no catch, so any exception
	 * skips setTransactionSuccessful, rolls back the deletions already made, and then propagates
	 * to the caller.
	 */
	public void deleteAll(List<PublicAccount> list) {
		try {
			db.beginTransaction();
			for (PublicAccount model : list) {
				String sql = "delete from public_account where id = ?";
				db.execSQL(sql, new Object[] { model.id });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void update(PublicAccount pa) {
		if (db != null) {
			// Unlike updateModel and updateMenu, this rewrites every cached column for the id. An
			// id with no row changes nothing.
			String sql = "update public_account set name = ?, desc = ?, menu = ?, upd_time = ?, hasorder = ?, model = ?, auto_reply_status = ?, menu_status = ? where id = ?";
			db.execSQL(sql, new Object[] { pa.name, pa.description, MenuButton.toJsonArray(pa.menus), pa.updTime, pa.hasOrder, pa.model, pa.autoReplyStatus, pa.menuStatus, pa.id });
		}
	}

	public void updateModel(PublicAccount pa) {
		if (db != null) {
			String sql = "update public_account set upd_time = ?, model = ? where id = ?";
			db.execSQL(sql, new Object[] { pa.updTime, pa.model, pa.id });
		}
	}

	public void updateMenu(PublicAccount pa) {
		if (db != null) {
			String sql = "update public_account set menu = ?, upd_time = ? where id = ?";
			db.execSQL(sql, new Object[] { MenuButton.toJsonArray(pa.menus), pa.updTime, pa.id });
		}
	}

	public ArrayList<PublicAccount> findAll() {
		ArrayList<PublicAccount> list = new ArrayList<PublicAccount>();
		if (db != null) {
			String sql = "select id,name,desc,menu,upd_time,hasorder, model, auto_reply_status, menu_status from public_account";
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, null);
				// The getString indexes 0 to 8 follow the column order of the select above, so
				// adding or reordering a column means changing both.
				if (cursor != null && cursor.moveToFirst()) {
					do {
						PublicAccount pa = new PublicAccount();
						pa.id = cursor.getString(0);
						pa.name = cursor.getString(1);
						pa.description = cursor.getString(2);
						pa.menus.addAll(MenuButton.parseButtons(cursor.getString(3)));
						pa.updTime = cursor.getString(4);
						pa.hasOrder = cursor.getString(5);
						pa.model = cursor.getString(6);
						pa.autoReplyStatus = cursor.getString(7);
						pa.menuStatus = cursor.getString(8);
						list.add(pa);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				// Any exception while reading is logged, and the accounts already added are still
				// returned.
				LogUtil.error(AppConstants.TAG, e.getMessage(), e);
			} finally {
				closeCursor(cursor);
			}
		}
		return list;
	}

	public ArrayList<PublicAccount> search(String searchText) {
		ArrayList<PublicAccount> list = new ArrayList<PublicAccount>();
		if (db != null) {
			String sql = "select id,name,desc,menu,upd_time,hasorder, model, auto_reply_status, menu_status from public_account where id like ? or name like ?";
			Cursor cursor = null;
			try {
				// The text is wrapped in % on both sides for a substring match on id or name. A %
				// or _ inside searchText acts as a LIKE wildcard, and an empty string matches
				// every row whose id or name is non-null.
				cursor = db.rawQuery(sql, new String[] { "%" + searchText + "%", "%" + searchText + "%" });
				if (cursor != null && cursor.moveToFirst()) {
					do {
						PublicAccount pa = new PublicAccount();
						pa.id = cursor.getString(0);
						pa.name = cursor.getString(1);
						pa.description = cursor.getString(2);
						pa.menus.addAll(MenuButton.parseButtons(cursor.getString(3)));
						pa.updTime = cursor.getString(4);
						pa.hasOrder = cursor.getString(5);
						pa.model = cursor.getString(6);
						pa.autoReplyStatus = cursor.getString(7);
						pa.menuStatus = cursor.getString(8);
						list.add(pa);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				LogUtil.error(AppConstants.TAG, e.getMessage(), e);
			} finally {
				closeCursor(cursor);
			}

		}
		return list;
	}

	/**
	 * Returns null when no row has the id or when reading fails.
	 */
	public PublicAccount findById(String id) {
		PublicAccount pa = null;
		if (db != null) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(
						"select id,name,desc,menu,upd_time,hasorder, model, auto_reply_status, menu_status from public_account where id = ?", new String[] { id });
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						pa = new PublicAccount();
						pa.id = cursor.getString(0);
						pa.name = cursor.getString(1);
						pa.description = cursor.getString(2);
						pa.menus.addAll(MenuButton.parseButtons(cursor.getString(3)));
						pa.updTime = cursor.getString(4);
						pa.hasOrder = cursor.getString(5);
						pa.model = cursor.getString(6);
						pa.autoReplyStatus = cursor.getString(7);
						pa.menuStatus = cursor.getString(8);
					}

				}
			} catch (Exception e) {
				LogUtil.error(AppConstants.TAG, e.getMessage(), e);
			} finally {
				closeCursor(cursor);
			}
		}
		return pa;
	}

	public void clear() {
		if (db != null) {
			db.delete("public_account", null, null);
		}
	}

	/**
	 * Closes the cursor only if it is open and swallows any error from closing, so the finally
	 * blocks that call it cannot throw from here.
	 */
	private void closeCursor(Cursor cursor) {
		try {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		} catch (Exception e) {
		}
	}
}
