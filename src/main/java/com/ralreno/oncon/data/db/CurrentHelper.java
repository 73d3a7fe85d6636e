/*
 * Maintains the "current" table of recently contacted members, keyed by enter_code and empid with
 * a last_time stamp. isExist followed by add or updateLt lets a caller insert a pair once and
 * afterwards only refresh its time. The find methods join current with member on both keys, so
 * entries without a matching member row are dropped, and return at most the 36 with the latest
 * last_time.
 */
package com.ralreno.oncon.data.db;

import android.database.Cursor;

import com.ralreno.oncon.data.CurrentData;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.StringUtils2;

public class CurrentHelper {

	public SQLiteDatabase db;

	public CurrentHelper(String dbName) {
		db = DatabaseMan.getInstance().getDB(dbName);
	}

	/**
	 * 增加到最近联系人
	 */
	public void add(CurrentData cDto) {
		// Nothing here checks for an existing pair; isExist decides between add and updateLt.
		db.execSQL(
				"insert into current (enter_code,empid,last_time) values (?,?,?)",
				new Object[] { cDto.enter_code, cDto.empid, cDto.last_time });
	}

	/**
	 * 从最近访问联系人中删除
	 */
	public boolean del(CurrentData cDto) {
		// True when at least one row for the pair was removed, and false when the pair was absent.
		int cnt = 0;
		cnt = db.delete("current", " enter_code = ? and empid = ?",
				new String[] { cDto.enter_code, cDto.empid });
		if (cnt > 0)
			return true;
		else
			return false;
	}

	/**
	 * 从最近访问联系人中删除全部
	 */
	public boolean delAll() {
		int cnt = 0;
		// A null where clause deletes every row; on an already empty table the result is false.
		cnt = db.delete("current", null, null);
		if (cnt > 0)
			return true;
		else
			return false;
	}

	/**
	 * 获取全部
	 */
	public ArrayList<CurrentData> findAll() {
		Cursor c = null;

		// Joins on both keys and keeps the 36 entries with the greatest last_time.
		c = db.rawQuery(
				"select c.enter_code, c.empid, c.last_time, m.mobile, m.name, m.email from current c, member m "
						+ "where c.enter_code = m.enter_code and c.empid = m.empid order by last_time desc limit 36 offset 0",
				null);

		if (c == null) {
			return null;
		}
		// Stays null when the join yields no rows, so callers get null rather than an empty list.
		ArrayList<CurrentData> currentDatas = null;
		if (c.moveToFirst()) {
			currentDatas = new ArrayList<CurrentData>();
			do {
				CurrentData cDto = new CurrentData();
				cDto.enter_code = c.getString(0);
				cDto.empid = c.getString(1);
				cDto.last_time = c.getString(2);
				// mobile holds several numbers separated by '|'; only the first is kept, e.g.
				// "138|139" gives "138". A NULL mobile leaves mobile null.
				String[] mobiles = c.isNull(3) ? new String[0] : c.getString(3).split("\\|");
				cDto.mobile = mobiles.length >= 1 ? mobiles[0] : null;
				cDto.name = c.getString(4);
				cDto.email = c.getString(5);
				currentDatas.add(cDto);
			} while (c.moveToNext());

		}
		if (c != null)
			c.close();
		return currentDatas;
	}

	/**
	 * 获取全部有邮箱的
	 */
	public ArrayList<CurrentData> findAllHasEmail() {
		Cursor c = null;

		// Same query as findAll. The email filter runs after the limit, so fewer than 36 entries
		// can come back even when older entries have email.
		c = db.rawQuery(
				"select c.enter_code, c.empid, c.last_time, m.mobile, m.name, m.email  from current c, member m "
						+ " where c.enter_code = m.enter_code and c.empid = m.empid "
						+ " order by last_time desc limit 36 offset 0",
				null);

		if (c == null) {
			return null;
		}
		// null when there are no rows; an empty list when rows exist but none has an email.
		ArrayList<CurrentData> currentDatas = null;
		if (c.moveToFirst()) {
			currentDatas = new ArrayList<CurrentData>();
			do {
				CurrentData cDto = new CurrentData();
				cDto.enter_code = c.getString(0);
				cDto.empid = c.getString(1);
				cDto.last_time = c.getString(2);
				String[] mobiles = c.isNull(3) ? new String[0] : c.getString(3).split("\\|");
				cDto.mobile = mobiles.length >= 1 ? mobiles[0] : null;
				cDto.name = c.getString(4);
				cDto.email = c.getString(5);
				if (!StringUtils2.isEmpty(cDto.email)) {
					currentDatas.add(cDto);
				}
			} while (c.moveToNext());

		}
		if (c != null)
			c.close();
		return currentDatas;
	}

	/**
	 * 判断是否存在在最近访问联系人中
	 */
	public boolean isExist(CurrentData cDto) {
		// Only tests whether any row exists for the pair.
		boolean flag = false;
		Cursor c = db.rawQuery(
				"select * from current where enter_code=? and empid=?",
				new String[] { cDto.enter_code, cDto.empid });
		if (c != null) {
			if (c.moveToFirst()) {
				flag = true;
			}
			c.close();
		}
		return flag;
	}

	/**
	 * 更新最近访问时间
	 */
	public void updateLt(CurrentData cDto) {
		// Updates every row of the pair; nothing changes if the pair is absent.
		db.execSQL(
				"update current set last_time=? where enter_code=? and empid=?",
				new Object[] { cDto.last_time, cDto.enter_code, cDto.empid });
	}

	/**
	 * 根据条件获取
	 */
	public ArrayList<CurrentData> findAll(String keyword) {
		Cursor c = null;

		// The keyword is wrapped in % on both sides, so "138" matches a mobile of "13800|139", and
		// any % or _ inside the keyword acts as a wildcard. Email is not selected here, so it
		// stays unset in the results.
		c = db.rawQuery(
				"select c.enter_code, c.empid, c.last_time, m.mobile, m.name "
						+ "from current c, member m "
						+ "where c.enter_code = m.enter_code and c.empid = m.empid "
						+ "and (m.mobile like ?  or m.name like ?) "
						+ "order by last_time desc limit 36 offset 0",
				new String[] { "%" + keyword + "%", "%" + keyword + "%" });

		if (c == null) {
			return null;
		}
		ArrayList<CurrentData> currentDatas = null;
		if (c.moveToFirst()) {
			currentDatas = new ArrayList<CurrentData>();
			do {
				CurrentData cDto = new CurrentData();
				cDto.enter_code = c.getString(0);
				cDto.empid = c.getString(1);
				cDto.last_time = c.getString(2);
				String[] mobiles = c.isNull(3) ? new String[0] : c.getString(3).split("\\|");
				cDto.mobile = mobiles.length >= 1 ? mobiles[0] : null;
				cDto.name = c.getString(4);
				currentDatas.add(cDto);
			} while (c.moveToNext());
		}
		if (c != null)
			c.close();
		return currentDatas;
	}
}
