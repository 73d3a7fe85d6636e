/*
 * Keeps public account records in the public_account table and reads them back as
 * PublicAccountData. Writes use positional SQL through execSQL, and each list variant runs inside
 * one transaction. The readers map the same nine columns by position. The menu list is turned into
 * one string on every write path and parsed back on every read path, so both directions must
 * change together. add leaves hasorder out of its column list, so only the upd methods set that
 * column.
 */
package com.ralreno.oncon.data.db;

import android.database.Cursor;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.PublicAccountData;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;
import unnamed.MenuButton;

public class PublicAccountHelper {

    /**
     * Taken from DatabaseMan in the constructor; several methods check it for null and return
     * early.
     */
    public SQLiteDatabase db;

    public PublicAccountHelper(String dateBaseKey) {
        db = DatabaseMan.getInstance().getDB(dateBaseKey);
    }

    /**
     * Closes the cursor unless it is null or already closed. Any exception from close is swallowed
     * so cleanup never replaces the caller's result.
     */
    private void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 插入公众号信息
     */
    public void add(List<PublicAccountData> list) {
        // All rows are inserted in one transaction. If any execSQL throws,
        // setTransactionSuccessful is skipped, endTransaction rolls back the rows inserted so far,
        // and the exception reaches the caller.
        try {
            db.beginTransaction();
            for (PublicAccountData data : list) {
                String sql = "insert into public_account (id, name, desc, menu, upd_time, model, auto_reply_status, menu_status) " +
                        "values (?,?,?,?,?,?,?,?)";
                // Menus are stored as a single string built by MenuButton.toJsonArray and rebuilt by
                // MenuButton.parseButtons when read.
                db.execSQL(sql, new Object[]{data.id, data.name, data.desc, MenuButton.toJsonArray(data.menus), data.upd_time,
                        data.model, data.auto_reply_status, data.menu_status});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * 插入公众号信息
     */
    public synchronized void add(PublicAccountData publicAccountData) {
        // synchronized locks only this helper instance, so it does not exclude the static add,
        // which locks the class.
        String sql = "insert into public_account (id, name, desc, menu, upd_time, model, auto_reply_status, menu_status) " +
                "values (?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{publicAccountData.id, publicAccountData.name, publicAccountData.desc, MenuButton.toJsonArray(publicAccountData.menus), publicAccountData.upd_time,
                publicAccountData.model, publicAccountData.auto_reply_status, publicAccountData.menu_status});
    }


    /**
     * Variant for a caller that already holds a database handle; a null handle makes it return
     * without writing. It locks on the class, not on any helper instance.
     */
    public static synchronized void add(SQLiteDatabase db, PublicAccountData publicAccountData) {
        if(db == null){
            return;
        }
        String sql = "insert into public_account (id, name, desc, menu, upd_time, model, auto_reply_status, menu_status) " +
                "values (?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{publicAccountData.id, publicAccountData.name, publicAccountData.desc, MenuButton.toJsonArray(publicAccountData.menus), publicAccountData.upd_time,
                publicAccountData.model, publicAccountData.auto_reply_status, publicAccountData.menu_status});

    }

    /**
     * 数据更新公众号信息
     */
    public void upd(List<PublicAccountData> list) {
        // Each row is updated by id inside one transaction. An id with no row changes nothing and
        // raises no error. An exception rolls back the whole batch and then propagates.
        try {
            db.beginTransaction();
            for (PublicAccountData data : list) {
                String sql = "update public_account set name = ?, desc = ?, menu = ?, upd_time = ?, hasorder = ?, " +
                        "model = ?, auto_reply_status = ?, menu_status = ? where id = ?";
                // Argument order follows the placeholders: the eight SET values first, then id for
                // the WHERE clause.
                db.execSQL(sql, new Object[]{data.name, data.desc, MenuButton.toJsonArray(data.menus), data.upd_time,
                        data.hasorder, data.model, data.auto_reply_status, data.menu_status, data.id});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Single-row form of the list upd, run outside any transaction; does nothing when db is null.
     */
    public void upd(PublicAccountData publicAccountData) {
        if (db == null)
            return;
        String sql = "update public_account set name = ?, desc = ?, menu = ?, upd_time = ?, hasorder = ?, " +
                "model = ?, auto_reply_status = ?, menu_status = ? where id = ?";
        db.execSQL(sql, new Object[]{publicAccountData.name, publicAccountData.desc, MenuButton.toJsonArray(publicAccountData.menus), publicAccountData.upd_time,
                publicAccountData.hasorder, publicAccountData.model, publicAccountData.auto_reply_status, publicAccountData.menu_status, publicAccountData.id});
    }

    /**
     * 更新公众号菜单
     */
    public void updMenu(PublicAccountData publicAccountData) {
        if (db == null)
            return;
        // Touches only menu and upd_time, leaving name, model and the status columns as stored.
        String sql = "update public_account set menu = ?, upd_time = ? where id = ?";
        db.execSQL(sql, new Object[]{MenuButton.toJsonArray(publicAccountData.menus), publicAccountData.upd_time, publicAccountData.id});
    }

    public void updModel(PublicAccountData publicAccountData){
        if (db == null)
            return;
        // Changes only model and upd_time for the matching id.
        String sql = "update public_account set upd_time = ?, model = ? where id = ?";
        db.execSQL(sql, new Object[]{publicAccountData.upd_time, publicAccountData.model, publicAccountData.id});
    }

    /**
     * 删除公众号,加事务处理
     */
    public void del(List<PublicAccountData> list) {
        // Deletes by id within one transaction, so either all listed ids are removed or, on an
        // exception, none are.
        try {
            db.beginTransaction();
            for (PublicAccountData data : list) {
                String sql = "delete from public_account where id = ?";
                db.execSQL(sql, new Object[]{data.id});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 删除所有公众号消息
     */
    public void delAll() {
        if (db == null)
            return;
        db.delete("public_account", null, null);
    }

    /**
     * 查询公众号列表
     */
    public ArrayList<PublicAccountData> findAll() {
        // Created before the null check so callers always get a list. It is empty when db is null
        // or the table has no rows.
        ArrayList<PublicAccountData> list = new ArrayList<PublicAccountData>();
        if (db == null)
            return list;

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select id,name,desc,menu,upd_time,hasorder, model, auto_reply_status, menu_status from public_account", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    PublicAccountData data = new PublicAccountData();
                    // Indexes 0 to 8 follow the column order of the select above; reordering that
                    // list means changing these indexes.
                    data.id = cursor.getString(0);
                    data.name = cursor.getString(1);
                    data.desc = cursor.getString(2);
                    // A null or unparsable menu string depends on MenuButton.parseButtons; an
                    // exception there is logged and the rows read so far are returned.
                    data.menus.addAll(MenuButton.parseButtons(cursor.getString(3)));

                    data.upd_time = cursor.getString(4);
                    data.hasorder = cursor.getString(5);
                    data.model = cursor.getString(6);
                    data.auto_reply_status = cursor.getString(7);
                    data.menu_status = cursor.getString(8);
                    list.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * 查询公众号列表
     */
    public ArrayList<PublicAccountData> findLists(String keyID) {
        ArrayList<PublicAccountData> list = new ArrayList<PublicAccountData>();
        if (db == null)
            return list;

        Cursor cursor = null;
        try {
            // keyID is wrapped in % on both sides and matched against both id and name. For keyID
            // "ab", a name "xaby" matches. A % or _ inside keyID acts as a LIKE wildcard, and a
            // null keyID becomes the text "null".
            cursor = db.rawQuery("select id,name,desc,menu,upd_time,hasorder, model, auto_reply_status, menu_status from public_account where id like ? or name like ?", new String[]{"%" + keyID + "%", "%" + keyID + "%"});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    PublicAccountData data = new PublicAccountData();
                    data.id = cursor.getString(0);
                    data.name = cursor.getString(1);
                    data.desc = cursor.getString(2);
                    data.menus.addAll(MenuButton.parseButtons(cursor.getString(3)));
                    data.upd_time = cursor.getString(4);
                    data.hasorder = cursor.getString(5);
                    data.model = cursor.getString(6);
                    data.auto_reply_status = cursor.getString(7);
                    data.menu_status = cursor.getString(8);
                    list.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * 查询公众号消息
     */
    public PublicAccountData find(String id) {
        if (db == null)
            return null;

        PublicAccountData data = null;
        Cursor cursor = null;
        try {
            // Returns the first row with this id, or null when none matches.
            cursor = db.rawQuery("select id,name,desc,menu,upd_time,hasorder, model, auto_reply_status, menu_status from public_account where id = ?", new String[]{id});
            if (cursor != null && cursor.moveToFirst()) {
                data = new PublicAccountData();
                data.id = cursor.getString(0);
                data.name = cursor.getString(1);
                data.desc = cursor.getString(2);
                // data is assigned before this parse. If parseButtons throws, the returned object
                // keeps id, name and desc, and the later fields are not filled from the row.
                data.menus.addAll(MenuButton.parseButtons(cursor.getString(3)));
                data.upd_time = cursor.getString(4);
                data.hasorder = cursor.getString(5);
                data.model = cursor.getString(6);
                data.auto_reply_status = cursor.getString(7);
                data.menu_status = cursor.getString(8);
            }
        } catch (Exception e) {
            Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
        } finally {
            closeCursor(cursor);
        }
        return data;
    }

}
