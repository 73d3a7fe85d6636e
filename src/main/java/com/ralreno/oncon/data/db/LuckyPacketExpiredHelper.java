/*
 * Records timed-out packets in the luckypacket_expired table of a per-user database, one row per
 * add with coupon id, sender, type and expire time. find looks up a row by the couponId already
 * set on the item and copies the stored values back into that same object. Every method returns at
 * once when the database handle is null.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.LuckyPacketItem;

/**
 * 已超时的领取
 * 
 * 
 */
public class LuckyPacketExpiredHelper {
    public SQLiteDatabase db;

    public LuckyPacketExpiredHelper(String userID) {
    	db = DatabaseMan.getInstance().getDB(userID);
    }

	//////----------------领取红包超时-----------------//
    /**
     * 领取红包超时
     */
    public synchronized void add(LuckyPacketItem comonLpItem) {
    	if (db==null) {  //连接为空？
			return;
		}
        try {
            ContentValues values = new ContentValues();
            values.put("couponid", comonLpItem.couponId);
            values.put("sender", comonLpItem.sender);
            values.put("coupontype", comonLpItem.couponType);
            values.put("expire_time", comonLpItem.expireTime);  //超时时间
            // Any error is printed and not rethrown, so a failed insert is not reported to the
            // caller.
            db.insert("luckypacket_expired", null, values);
        } catch (Throwable e) {
        	e.printStackTrace();
        }
    }

    /**
     * 删除所有已超时的红包
     */
    public void delAll() {
    	if (db==null) {
			return;
		}
    	db.delete("luckypacket_expired", null, null); 
    }
    
    /**
     * 查询一条记录，并填充到传入的对象中
     */
    public void find(LuckyPacketItem comonLpItem){
    	if (db==null) {
			return;
		}
    	Cursor cursor = null;
		try {
			cursor=db.query("luckypacket_expired", null,"couponid=?", new String[] { comonLpItem.couponId }, null, null,
					null);
			// With no match the item keeps the values it was passed with. With several matches
			// only the first row is copied.
			if (cursor != null && cursor.moveToFirst()) {
				comonLpItem.couponId=(cursor.getString(cursor.getColumnIndex("couponid")));
				comonLpItem.sender=(cursor.getString(cursor.getColumnIndex("sender")));
				comonLpItem.couponType=(cursor.getString(cursor.getColumnIndex("coupontype")));
				comonLpItem.expireTime=(cursor.getString(cursor.getColumnIndex("expire_time")));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}finally{
			 closeCursor(cursor);
		}
    }
    
    /**
     * isClosed is checked first and anything close throws is caught, so calling this from a
     * finally block does not replace an earlier exception.
     */
    private void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
