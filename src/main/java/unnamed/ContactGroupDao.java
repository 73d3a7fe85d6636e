/*
 * Reads the "org" table of one per-call database into ContactGroup objects and counts rows of the
 * "member" table to fill each group's member count. Each org query runs raw SQL, copies columns by
 * name, and closes its cursor through BroadcastHelper.closeCursor in a finally block. countMembers
 * closes its own cursor instead. queryAll and queryByEnterCode call countMembers once per org row
 * while their own cursor is still open, so each row costs one extra query. deleteAll empties the
 * org table.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class ContactGroupDao {

	/**
	 * Obtained once in the constructor from DatabaseManager for the given call id, and every
	 * method queries this same handle.
	 */
	private SQLiteDatabase database;

	public ContactGroupDao(String callId) {
		database = DatabaseManager.getInstance().getDatabase(callId);
	}

	/**
	 * Returns null only when rawQuery gives no cursor. If an exception occurs it is logged and the
	 * rows gathered so far are returned, so a caller can get an empty or partial list.
	 */
	public ArrayList<ContactGroup> queryAll() {
		ArrayList<ContactGroup> list = new ArrayList<ContactGroup>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from org", null);
			if (cursor == null) {
				return null;
			}
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						ContactGroup group = new ContactGroup();
						group.id = cursor.getLong(cursor
								.getColumnIndex("_id"));
						group.enterCode = cursor.getString(cursor
								.getColumnIndex("enter_code"));
						group.name = cursor.getString(cursor
								.getColumnIndex("enter_name"));
						group.realName = cursor.getString(cursor
								.getColumnIndex("real_name"));
						group.additional = cursor.getString(cursor
								.getColumnIndex("additional"));
						// The count is stored as text, so 12 members becomes "12". Passing null as
						// org code selects the exact enter_code branch of countMembers.
						group.memberCount = countMembers(group.enterCode, null) + "";
						list.add(group);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			LogUtil.error(AppConstants.LOG_TAG, e.getMessage(), e);
		} finally {
			BroadcastHelper.closeCursor(cursor);
		}
		return list;
	}

	/**
	 * Picks one of three queries. With enterCode "A1" and orgCode "D9" it counts members of
	 * department D9 whose enter_code contains A1 anywhere. With only enterCode it needs an exact
	 * match. Otherwise, including an org code given alone, it counts every member. Exceptions from
	 * rawQuery are not caught here and reach the caller, and 0 is returned when no cursor comes
	 * back.
	 */
	public int countMembers(String enterCode, String orgCode) {
		int total = 0;
		Cursor cursor = null;
		if (orgCode != null && orgCode.length() > 0 && enterCode != null
				&& enterCode.length() > 0) {
			cursor = database.rawQuery(
					"select count(*) from member where dptmt_id=? and enter_code like ?",
					new String[] { orgCode, "%" + enterCode + "%" });
		} else if (enterCode != null && enterCode.length() > 0) {
			cursor = database.rawQuery(
					"select count(*) from member where enter_code=?",
					new String[] { enterCode });
		} else {
			cursor = database.rawQuery("select count(*) from member", null);
		}
		if (cursor != null) {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					total = cursor.getInt(0);
				}
				cursor.close();
			}
		}
		return total;
	}

	/**
	 * Yields the enter_name of the first matching row, or "" when nothing matches, no cursor is
	 * returned or the query throws.
	 */
	public String queryOrgName(String enterCode) {
		String orgName = "";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(
					"select * from org where enter_code = ?",
					new String[] { enterCode });
			if (cursor == null) {
				return "";
			}
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					orgName = cursor.getString(cursor
							.getColumnIndex("enter_name"));
				}
			}
		} catch (Exception e) {
			LogUtil.error(AppConstants.LOG_TAG, e.getMessage(), e);
		} finally {
			BroadcastHelper.closeCursor(cursor);
		}
		return orgName;
	}

	public ContactGroup queryByEnterCode(String enterCode) {
		ContactGroup group = null;
		Cursor cursor = null;
		try {
			// Only rows with no additional value, or one equal to ContactGroup.NO_ADDITIONAL,
			// qualify. String.valueOf turns a null enterCode into the text "null", so it then
			// matches only a row with that literal code.
			String sql = "select * from org where (additional is null or additional = ?) and enter_code = ?";
			cursor = database.rawQuery(sql, new String[] {
					String.valueOf(ContactGroup.NO_ADDITIONAL),
					String.valueOf(enterCode) });
			if (cursor == null) {
				return null;
			}
			if (cursor != null) {
				if (cursor.moveToFirst())
					do {
						group = new ContactGroup();
						group.id = cursor.getLong(cursor
								.getColumnIndex("_id"));
						group.enterCode = cursor.getString(cursor
								.getColumnIndex("enter_code"));
						group.name = cursor.getString(cursor
								.getColumnIndex("enter_name"));
						group.realName = cursor.getString(cursor
								.getColumnIndex("real_name"));
						group.additional = cursor.getString(cursor
								.getColumnIndex("additional"));
						// With several matches the last row is returned, and count is the number
						// of members with this row's enter code.
						group.memberCount = String.valueOf(countMembers(group.enterCode, null));
					} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			LogUtil.error(AppConstants.LOG_TAG, e.getMessage(), e);
		} finally {
			BroadcastHelper.closeCursor(cursor);
		}
		return group;
	}

	/**
	 * The org whose enter code is number (the sender of an organisation's messages), or null.
	 */
	public ContactGroup findGroupByNumber(String number) {
		ContactGroup group = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from org where enter_code = ?", new String[] { number });
			// Only the first matching row is read, and memberCount is left unset.
			if (cursor != null && cursor.moveToFirst()) {
				group = new ContactGroup();
				group.id = cursor.getLong(cursor.getColumnIndex("_id"));
				group.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
				group.name = cursor.getString(cursor.getColumnIndex("enter_name"));
				group.realName = cursor.getString(cursor.getColumnIndex("real_name"));
				group.additional = cursor.getString(cursor.getColumnIndex("additional"));
			}
		} catch (Exception e) {
			LogUtil.error(AppConstants.LOG_TAG, e.getMessage(), e);
		} finally {
			BroadcastHelper.closeCursor(cursor);
		}
		return group;
	}

	/**
	 * 删除所有联系人部门群组信息
	 */
	public void deleteAll() {
		// Unlike the query methods, a failure here is not caught and propagates to the caller.
		database.execSQL("delete from org");
	}
}
