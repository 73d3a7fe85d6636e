/*
 * Stores and reads contact records in the personal_contact_backup table of the encrypted database
 * that DatabaseMan returns for a key. getCVFromData is the one mapping from PersonalContactData to
 * columns, and every insert and update uses it. The three readers apply the reverse mapping by
 * column name, so a new field must be added on both sides. The account is kept in the extra_2
 * column, which findAll filters on. insertPCTransaction runs many insertPC calls on the shared db
 * handle under one transaction.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.PersonalContactData;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;

public class PersonalContactHelper {
    public static final String TABLENAME = "reg_dept";

    /**
     * Fetched once in the constructor and shared by every method; all queries and writes go
     * through this handle.
     */
    public SQLiteDatabase db;

    /**
     * The key is passed unchanged to DatabaseMan.getDB to pick which database this helper works
     * on.
     */
    public PersonalContactHelper(String dateBaseKey) {
        db = DatabaseMan.getInstance().getDB(dateBaseKey);
    }

    public synchronized void close() {
    }

    public void deletePC(String id) {
        String[] whereArgs = new String[]{
                id
        };
        // Removes every row whose contact_id equals id. Matching zero rows is not an error, and
        // the log line below is written either way.
        db.delete("personal_contact_backup", "contact_id=?", whereArgs);
        Log.e(AppConfig.LOG_TAG, "nora-delete data'id " + id);
    }

    /**
     * Returns one PersonalContactData per row whose extra_2 equals account. No match gives an
     * empty list, never null.
     */
    public ArrayList<PersonalContactData> findAll(String account) {
        String sql = "select * from personal_contact_backup where extra_2 = ?";
        Cursor cr = db.rawQuery(sql, new String[]{
                account
        });
        ArrayList<PersonalContactData> pcs = new ArrayList<PersonalContactData>();
        // moveToFirst is false for an empty result, so the do-while body runs only when at least
        // one row exists.
        if (cr.moveToFirst()) {
            do {
                PersonalContactData data = new PersonalContactData();
                data.uuid = cr.getString(cr.getColumnIndex("uuid"));
                data.contactId = cr.getString(cr
                        .getColumnIndex("contact_id"));
                data.mphone1 = cr.getString(cr.getColumnIndex("mphone1"));
                data.name = cr.getString(cr.getColumnIndex("name"));

                data.company = cr.getString(cr.getColumnIndex("company"));
                data.department = cr.getString(cr
                        .getColumnIndex("department"));
                data.email1 = cr.getString(cr.getColumnIndex("email1"));
                data.email2 = cr.getString(cr.getColumnIndex("email2"));
                data.email3 = cr.getString(cr.getColumnIndex("email3"));
                data.faddress = cr.getString(cr.getColumnIndex("faddress"));
                data.fax = cr.getString(cr.getColumnIndex("fax"));
                data.homepage = cr.getString(cr.getColumnIndex("homepage"));
                data.hphone = cr.getString(cr.getColumnIndex("hphone"));
                data.mphone2 = cr.getString(cr.getColumnIndex("mphone2"));
                data.mphone3 = cr.getString(cr.getColumnIndex("mphone3"));
                data.ofphone = cr.getString(cr.getColumnIndex("ofphone"));
                data.onconaccount = cr.getString(cr
                        .getColumnIndex("onconaccount"));
                data.photo = cr.getString(cr.getColumnIndex("photo"));
                data.title = cr.getString(cr.getColumnIndex("title"));
                data.waddress = cr.getString(cr.getColumnIndex("waddress"));
                // extra_2 is read back into account, mirroring what getCVFromData writes.
                data.account = cr.getString(cr.getColumnIndex("extra_2"));

                pcs.add(data);
            } while (cr.moveToNext());
        }
        if (cr != null) {
            cr.close();
        }
        return pcs;
    }

    /**
     * Builds the column map used by insertPC and both update methods. Every column is written, so
     * a null field becomes SQL NULL. An update through this map overwrites all stored values, not
     * only the ones that changed.
     */
    public ContentValues getCVFromData(PersonalContactData data) {

        ContentValues values = new ContentValues();
        values.put("uuid", data.uuid);
        values.put("contact_id", data.contactId);
        values.put("name", data.name);
        values.put("hphone", data.hphone);
        values.put("ofphone", data.ofphone);
        values.put("mphone1", data.mphone1);

        values.put("mphone2", data.mphone2);
        values.put("mphone3", data.mphone3);
        values.put("fax", data.fax);
        values.put("email1", data.email1);

        values.put("email2", data.email2);
        values.put("email3", data.email3);
        values.put("company", data.company);
        values.put("department", data.department);

        values.put("title", data.title);
        values.put("faddress", data.faddress);
        values.put("waddress", data.waddress);
        values.put("homepage", data.homepage);
        values.put("onconaccount", data.onconaccount);
        values.put("photo", data.photo);
        // The account goes into extra_2, the column findAll filters on.
        values.put("extra_2", data.account);
        return values;
    }

    /**
     * Looks up by contact_id and maps only the first row. If several rows share the id, the rest
     * are ignored; null is returned when none match.
     */
    public PersonalContactData getPCByContactId(String id) {
        String sql = "select * from personal_contact_backup where contact_id = ?";
        Cursor cr = db.rawQuery(sql, new String[]{
                id
        });
        PersonalContactData data = null;
        if (cr.moveToFirst()) {
            data = new PersonalContactData();
            data.uuid = cr.getString(cr.getColumnIndex("uuid"));
            data.contactId = cr.getString(cr
                    .getColumnIndex("contact_id"));
            data.mphone1 = cr.getString(cr.getColumnIndex("mphone1"));
            data.name = cr.getString(cr.getColumnIndex("name"));

            data.company = cr.getString(cr.getColumnIndex("company"));
            data.department = cr.getString(cr
                    .getColumnIndex("department"));
            data.email1 = cr.getString(cr.getColumnIndex("email1"));
            data.email2 = cr.getString(cr.getColumnIndex("email2"));
            data.email3 = cr.getString(cr.getColumnIndex("email3"));
            data.faddress = cr.getString(cr.getColumnIndex("faddress"));
            data.fax = cr.getString(cr.getColumnIndex("fax"));
            data.homepage = cr.getString(cr.getColumnIndex("homepage"));
            data.hphone = cr.getString(cr.getColumnIndex("hphone"));
            data.mphone2 = cr.getString(cr.getColumnIndex("mphone2"));
            data.mphone3 = cr.getString(cr.getColumnIndex("mphone3"));
            data.ofphone = cr.getString(cr.getColumnIndex("ofphone"));
            data.onconaccount = cr.getString(cr
                    .getColumnIndex("onconaccount"));
            data.photo = cr.getString(cr.getColumnIndex("photo"));
            data.title = cr.getString(cr.getColumnIndex("title"));
            data.waddress = cr.getString(cr.getColumnIndex("waddress"));
            data.account = cr.getString(cr.getColumnIndex("extra_2"));


        }
        if (cr != null) {
            cr.close();
        }
        return data;
    }

    /**
     * Same mapping as getPCByContactId, keyed on uuid instead; null when no row matches.
     */
    public PersonalContactData getPCByUUID(String id) {
        String sql = "select * from personal_contact_backup where uuid = ?";
        Cursor cr = db.rawQuery(sql, new String[]{
                id
        });
        PersonalContactData data = null;
        if (cr.moveToFirst()) {
            data = new PersonalContactData();
            data.uuid = cr.getString(cr.getColumnIndex("uuid"));
            data.contactId = cr.getString(cr
                    .getColumnIndex("contact_id"));
            data.mphone1 = cr.getString(cr.getColumnIndex("mphone1"));
            data.name = cr.getString(cr.getColumnIndex("name"));

            data.company = cr.getString(cr.getColumnIndex("company"));
            data.department = cr.getString(cr
                    .getColumnIndex("department"));
            data.email1 = cr.getString(cr.getColumnIndex("email1"));
            data.email2 = cr.getString(cr.getColumnIndex("email2"));
            data.email3 = cr.getString(cr.getColumnIndex("email3"));
            data.faddress = cr.getString(cr.getColumnIndex("faddress"));
            data.fax = cr.getString(cr.getColumnIndex("fax"));
            data.homepage = cr.getString(cr.getColumnIndex("homepage"));
            data.hphone = cr.getString(cr.getColumnIndex("hphone"));
            data.mphone2 = cr.getString(cr.getColumnIndex("mphone2"));
            data.mphone3 = cr.getString(cr.getColumnIndex("mphone3"));
            data.ofphone = cr.getString(cr.getColumnIndex("ofphone"));
            data.onconaccount = cr.getString(cr
                    .getColumnIndex("onconaccount"));
            data.photo = cr.getString(cr.getColumnIndex("photo"));
            data.title = cr.getString(cr.getColumnIndex("title"));
            data.waddress = cr.getString(cr.getColumnIndex("waddress"));
            data.account = cr.getString(cr.getColumnIndex("extra_2"));


        }
        if (cr != null) {
            cr.close();
        }
        return data;
    }


    /**
     * Inserts one row built by getCVFromData; the row id returned by insert is discarded, so the
     * caller gets no result.
     */
    public void insertPC(PersonalContactData data) {
        String table = "personal_contact_backup";
        String nullColumnHack = null;
        ContentValues v = getCVFromData(data);
        db.insert(table, nullColumnHack, v);
    }

    /**
     * Runs insertPC for each element inside one transaction, so the rows become visible together.
     * If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back this
     * call's earlier inserts. The exception is printed and not rethrown.
     */
    public void insertPCTransaction(List<PersonalContactData> pcs) {
        // 开启事务
        db.beginTransaction();
        try {
            for (int i = 0; i < pcs.size(); i++) {
                insertPC(pcs.get(i));
            }
            // 设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 结束事务
            db.endTransaction();
        }
    }

    /**
     * Overwrites all columns of the rows whose contact_id equals id. contact_id itself is also
     * taken from data, so a data.contactId that differs from id moves the row to the new id. For
     * example, id "7" with data.contactId "8" leaves no row with contact_id "7".
     */
    public void updatePCBYContactID(String id, PersonalContactData data) {
        String table = "personal_contact_backup";
        String whereClause = "contact_id=?";
        String[] whereArgs = {
                id
        };
        db.update(table, getCVFromData(data), whereClause, whereArgs);

    }

    /**
     * Like updatePCBYContactID but matched on uuid. data.uuid is written too, so it replaces the
     * uuid that was matched.
     */
    public void updatePCBYUUID(String id, PersonalContactData data) {
        String table = "personal_contact_backup";
        String whereClause = "uuid=?";
        String[] whereArgs = {
                id
        };
        db.update(table, getCVFromData(data), whereClause, whereArgs);

    }
}
