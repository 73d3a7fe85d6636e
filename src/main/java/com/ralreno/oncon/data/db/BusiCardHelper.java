/*
 * Stores and reads employee business cards in an encrypted SQLite table named busicard, using the
 * database DatabaseMan returns for the given name. Every public method first calls createTable, so
 * the table exists whichever method runs first. Writes copy BusiCard fields and stamp createtime
 * with the current time. Reads return cards ordered by name, with pinyin computed from the name.
 * init replaces all rows in one transaction, while add, upd and delById change single rows matched
 * by primarykey.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.BusiCard;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.PinyinUtil;
import unnamed.TimeFormatter;
import unnamed.ReceiverUtil;

/**
 * 员工名片表数据查询，插入
 */
public class BusiCardHelper {

	/**
	 * Shared by every method; set once in the constructor and not reassigned here.
	 */
	public SQLiteDatabase db;

	public BusiCardHelper(String dbName) {
		db = DatabaseMan.getInstance().getDB(dbName);
	}

	/**
	 * 插入名片
	 */
	private void add(List<BusiCard> cards) {
		try {
			// Only init calls this, so this transaction nests inside init's and commits or rolls
			// back with it.
			db.beginTransaction();
			for (BusiCard card : cards) {
				ContentValues values = new ContentValues();

				values.put("primarykey", card.primarykey);
				values.put("onconUUID", card.onconUUID);
				values.put("name", card.name);
				values.put("mobile", card.mobile);
				values.put("enterName", card.enterName);
				values.put("email", card.email);
				values.put("positionName", card.positionName);
				values.put("deptName", card.deptName);
				values.put("style", card.style);
				// createtime comes from the clock at insert time, not from the card.
				values.put("createtime", TimeFormatter.formatNow("-", ":"));

				db.insert("busicard", null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * 创建busicard表
	 */
	private void createTable() {
		try {
			// IF NOT EXISTS makes repeated calls harmless; primarykey has no unique constraint, so
			// inserting the same key twice stores two rows.
			db.execSQL("CREATE TABLE IF NOT EXISTS busicard("
					+ "_id INTEGER primary key autoincrement, primarykey TEXT,onconuuid TEXT,name TEXT,mobile TEXT,entername TEXT,email TEXT,positionname TEXT,deptname TEXT,style TEXT,createtime TEXT)");
		} catch (Exception e) {
			Log.error(e);
		}
	}

	public void delById(String id) {
		createTable();
		try {
			// Deletes every row with this primarykey, which may be more than one.
			db.delete("busicard", "primarykey = ?", new String[] { id });
		} catch (Exception e) {
			Log.error(e);
		}
	}

	/***
	 * 查找所有信息
	 */
	public ArrayList<BusiCard> findAll() {
		createTable();
		ArrayList<BusiCard> cardsList = new ArrayList<BusiCard>();

		Cursor cursor = null;
		try {

			cursor = db
					.rawQuery(
							"select primarykey, onconuuid, name, mobile, entername, email, positionname, deptname, style, createtime from busicard order by name",
							null);
			if (null == cursor) {
				return null;
			}
			// moveToFirst is false on an empty result, so an empty table gives an empty list; null
			// comes back only when there is no cursor.
			if (null != cursor && cursor.moveToFirst()) {
				do {
					BusiCard card = new BusiCard();
					// Indexes 0 to 8 follow the order of the select list, so reordering the query
					// means changing these indexes.
					card.primarykey = cursor.getString(0);
					card.onconUUID = cursor.getString(1);
					card.name = cursor.getString(2);
					// pinyin is not stored in the table; it is recomputed from name on every read.
					card.pinyin = PinyinUtil.toPinyin(card.name);
					card.mobile = cursor.getString(3);
					card.enterName = cursor.getString(4);
					card.email = cursor.getString(5);
					card.positionName = cursor.getString(6);
					card.deptName = cursor.getString(7);
					card.style = cursor.getString(8);

					cardsList.add(card);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			// Runs on every exit, including the early null return, so the cursor is always handed
			// to closeCursor.
			ReceiverUtil.closeCursor(cursor);
		}
		return cardsList;
	}

	/**
	 * 按名称或企业名称模糊查询名片
	 * 
	 * @param keyword
	 *            (名称或企业名称中包含的文字)
	 */
	public ArrayList<BusiCard> findAll(String keyword) {
		createTable();
		ArrayList<BusiCard> cardsList = new ArrayList<BusiCard>();

		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery(
							"select primarykey, onconuuid, name, mobile, entername, email, positionname, deptname, style, createtime from busicard where name like ? or entername like ? order by name",
							new String[] { "%" + keyword + "%",
									"%" + keyword + "%" });
			if (null == cursor) {
				return null;
			}

			if (null != cursor && cursor.moveToFirst()) {
				do {
					BusiCard card = new BusiCard();
					card.primarykey = cursor.getString(0);
					card.onconUUID = cursor.getString(1);
					card.name = cursor.getString(2);
					card.pinyin = PinyinUtil.toPinyin(card.name);
					card.mobile = cursor.getString(3);
					card.enterName = cursor.getString(4);
					card.email = cursor.getString(5);
					card.positionName = cursor.getString(6);
					card.deptName = cursor.getString(7);
					card.style = cursor.getString(8);
					cardsList.add(card);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			ReceiverUtil.closeCursor(cursor);
		}
		return cardsList;
	}

	/**
	 * 初始名片信息,会清空之前表中所有信息
	 */
	public synchronized void init(List<BusiCard> cards) {
		createTable();
		// A null list leaves the table untouched, but an empty list still clears it.
		if (cards == null)
			return;
		try {
			db.beginTransaction();
			try {
				db.delete("busicard", null, null);
				// The delete and the inserts share one transaction, so a failed batch keeps the
				// previous rows.
				add(cards);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Throwable e) {
			// Catches Throwable, so any failure in the replace is logged and init returns
			// normally.
			Log.error(e);
		}
	}

	/***
	 * 更新busicard表的数据
	 */
	public void upd(BusiCard card) {
		createTable();
		try {
			ContentValues cv = new ContentValues();

			cv.put("onconUUID", card.onconUUID);
			cv.put("name", card.name);
			cv.put("mobile", card.mobile);
			cv.put("enterName", card.enterName);
			cv.put("email", card.email);
			cv.put("positionName", card.positionName);
			cv.put("deptName", card.deptName);
			cv.put("style", card.style);
			cv.put("createtime", TimeFormatter.formatNow("-", ":"));

			// primarykey is only the match key and is not in cv, so it is never changed; if no row
			// matches, nothing is added.
			db.update("busicard", cv, "primarykey=?",
					new String[] { card.primarykey });
		} catch (Exception e) {
		}
	}

	/**
	 * 插入一张名片
	 */
	public void add(BusiCard card) {
		// Unlike the list version, this insert opens no transaction of its own.
		createTable();
		try {
			ContentValues values = new ContentValues();
			values.put("primarykey", card.primarykey);
			values.put("onconUUID", card.onconUUID);
			values.put("name", card.name);
			values.put("mobile", card.mobile);
			values.put("enterName", card.enterName);
			values.put("email", card.email);
			values.put("positionName", card.positionName);
			values.put("deptName", card.deptName);
			values.put("style", card.style);
			values.put("createtime", TimeFormatter.formatNow("-", ":"));
			db.insert("busicard", null, values);
		} catch (Exception e) {
		}
	}

}
