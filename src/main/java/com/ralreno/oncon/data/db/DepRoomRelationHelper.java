/*
 * Stores and reads department-to-room links in the deproom_relation table of the database that
 * DatabaseMan returns for the given permission. add writes a batch in one transaction and can
 * first clear one enterprise's rows. The query methods return a single value or whether any rows
 * exist. Every method uses the db handle set once in the constructor.
 */
package com.ralreno.oncon.data.db;

import android.database.Cursor;

import com.ralreno.oncon.data.DepRoomRelationData;

import java.text.SimpleDateFormat;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.StringUtils3;

public class DepRoomRelationHelper {
	public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public SQLiteDatabase db;

	public DepRoomRelationHelper(String permission) {
		db = DatabaseMan.getInstance().getDB(permission);
	}

	/**
	 * The transaction makes a full refresh all-or-nothing: if any insert throws, endTransaction
	 * runs without setTransactionSuccessful and the earlier delete is rolled back too. The ids
	 * pass through StringUtils3.nonNull, and udp_time is always written as an empty string.
	 */
	public void add(List<DepRoomRelationData> listdata, String enter_code, boolean isDelSame) {
		try {
			db.beginTransaction();
			if (isDelSame) {
				//全量更新，插入前先删除该企业的所有数据
				delAllByOrgId(enter_code);
			}
			for (DepRoomRelationData drrdata : listdata) {
				String sql = "insert into deproom_relation (depid, roomid, thdroomid,udp_time,enter_code) values (?,?,?,?,?)";
				db.execSQL(sql,
						new Object[] { StringUtils3.nonNull(drrdata.depid), StringUtils3.nonNull(drrdata.roomid), StringUtils3.nonNull(drrdata.thdroomid), "", enter_code });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}

	public void delAll() {
		db.delete("deproom_relation", null, null);
	}

	public void delAllByOrgId(String orgId) {
		db.delete("deproom_relation", "enter_code = ?", new String[] { orgId });
	}

	/**
	 * The continue jumps straight to moveToNext, so the loop ends holding the last row's value,
	 * empty or not. Returns an empty string when the table has no rows or the cursor is null.
	 */
	public String findUdp_time() {

		String udp_time = "";
		Cursor c = db.rawQuery("select udp_time from deproom_relation", null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					udp_time = c.getString(0);
					if (StringUtils3.isEmpty(udp_time)) {
						continue;
					}
				} while (c.moveToNext());
			}
			c.close();
		}
		return udp_time;
	}

	/**
	 * 通过depid找到关联部门讨论组id
	 * 
	 * @param depid 部门id
	 * @param enterCode 企业编码
	 * @return roomid，找不到时为空串
	 */
	public String getRoomIdByDepId(String depid, String enterCode) {
		if(StringUtils3.isEmpty(depid)){
			return "";
		}
		
		String roomid = "";
		// When several rows match, the roomid of the first one is returned.
		Cursor c = db.rawQuery("select * from deproom_relation where depid=? and enter_code=?", new String[] { depid, enterCode });
		if (c == null){
			return "";
		}else{
			if (c != null && c.moveToFirst()) {
				roomid = c.getString(c.getColumnIndex("roomid"));
			}
			c.close();
		}
		return roomid;
	}

	/**
	 * True only when count(*) is above zero; a null cursor also gives false.
	 */
	public boolean isExistTableData() {
		boolean flag = false;
		Cursor c = db.rawQuery("select count(*) from deproom_relation", null);
		if (c != null) {
			if (c.moveToFirst()) {
				int count = c.getInt(0);
				if (count > 0) {
					flag = true;
				}
			}
			c.close();
		}
		return flag;
	}
}
