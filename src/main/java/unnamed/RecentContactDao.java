/*
 * Tracks recently contacted members in the current table, where a row is keyed by enter_code and
 * empid and last_time holds the latest contact. A caller can check exists, then either insert a
 * new row or call updateLastTime. getRecent joins current with member to list contacts newest
 * first.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class RecentContactDao {

	private SQLiteDatabase database;

	public RecentContactDao(String username) {
		this.database = DatabaseManager.getInstance().getDatabase(username);
	}

	/**
	 * 更新最后联系时间
	 * 
	 * @param contact
	 */
	public void updateLastTime(CurrentContact contact) {
		// Changes nothing when no row has this enter_code and empid; it never creates a row.
		database.execSQL("update current set last_time=? where enter_code=? and empid=?", new Object[] { contact.lastTime, contact.enterCode,
			contact.empId});
	}

	/**
	 * 判断记录是否存在
	 */
	public boolean exists(CurrentContact contact) {
		Cursor cursor = database.rawQuery("select * from current where enter_code=? and empid=?", new String[] { contact.enterCode,
				contact.empId});

		boolean isExist = false;
		if (cursor != null) {
			// moveToFirst is true only when at least one row matches.
			isExist = cursor.moveToFirst();
			cursor.close();
		}
		return isExist;
	}

	/**
	 * 添加记录
	 * 
	 * @param contact
	 */
	public void insert(CurrentContact contact) {
		database.execSQL("insert into current (enter_code,empid,last_time) values (?,?,?)",
				new Object[] { contact.enterCode, contact.empId, contact.lastTime });
	}

	/**
	 * 删除记录
	 * 
	 * @param contact
	 */
	public boolean delete(CurrentContact contact) {
		// True when at least one row was removed.
		return database.delete("current", " enter_code = ? and empid = ?", new String[] { contact.enterCode, contact.empId }) > 0;
	}

	public ArrayList<CurrentContact> getRecent() {
		ArrayList<CurrentContact> list = null;
		Cursor cursor = database
				.rawQuery(
						"select c.enter_code, c.empid, c.last_time, m.mobile, m.name from current c, member m where c.enter_code = m.enter_code and c.empid = m.empid order by last_time desc limit 36 offset 0",
						null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// The list is created only when there is a first row, so an empty result returns
				// null rather than an empty list.
				list = new ArrayList<CurrentContact>();
				do {
					CurrentContact contact = new CurrentContact();

					contact.enterCode = cursor.getString(0);
					contact.empId = cursor.getString(1);
					contact.lastTime = cursor.getString(2);
					String mobile = cursor.getString(3);
					// 多个号码以“|”分隔，只取第一个
					String[] spits = mobile.split("\\|");
					// For example "a|b" gives "a"; a value of "|" splits into no parts and yields
					// null.
					contact.mobile = spits.length >= 1 ? spits[0] : null;
					contact.name = cursor.getString(4);

					list.add(contact);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}
}
