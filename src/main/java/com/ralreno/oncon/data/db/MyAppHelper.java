/*
 * Reads and writes four tables in one SQLCipher database: app rows in myapp, their categories in
 * appviewcategorylist, per-app notification text in app_noti, and post notifications in fc_noti.
 * The constructor fetches the handle once from DatabaseMan, and every method uses that shared
 * field. The exceptions are the overloads that take a SQLiteDatabase, which let
 * addCategorysAndApps run its delete and inserts in one transaction. addCategorysAndApps replaces
 * a location's app list, and the myapp finders read it back after delDuplicateApp has pruned
 * repeated app ids. Most methods catch exceptions and return an empty result, null or "" instead
 * of throwing.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.PersonAppCategoryData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.PersonAppNotiData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.FcMessage;
import unnamed.StringUtils3;
import unnamed.TimeFormatter;

/**
 * Its only state is the db handle, and the synchronized methods lock on the helper instance, so
 * two helpers built for the same database do not exclude each other.
 */
public class MyAppHelper {

    /**
     * Public, so callers can run their own statements or transactions on the same handle that the
     * parameterless methods use.
     */
    public SQLiteDatabase db;

    /**
     * The handle is looked up once per helper and reused by every method afterwards.
     */
    public MyAppHelper(String dbName) {
        db = DatabaseMan.getInstance().getDB(dbName);
    }

    /**
     * Inserts one myapp row from 27 values bound by position, so the column list and the Object
     * array must change together. data.categoryId goes into category_code and data.categoryName
     * into category_name. enter_code and empid come from the arguments, not from data. Exceptions
     * from execSQL are not caught here, so inside addCategorysAndApps they end the transaction
     * unmarked.
     */
    public synchronized void addApp(SQLiteDatabase db,
                                    String enter_code, String empid, PersonAppData data) {
        db.execSQL(
                "insert into myapp (enter_code, empid, app_id, app_type, app_name, app_version, app_logo_url, app_rel_time, app_author, app_remarks, app_install_url, app_load_url, app_packagename, app_transact_key, param, app_class1_name,app_class1_priority,app_class1_code,app_class2_name,app_class2_priority,app_class2_code,priority,category_code, category_name,upd_time,browser,location) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{enter_code,
                        empid,
                        data.app_id,
                        data.app_type,
                        data.app_name,
                        data.app_version,
                        data.app_logo_url,
                        data.app_rel_time,
                        data.app_author,
                        data.app_remarks,
                        data.app_install_url,
                        data.app_load_url,
                        data.app_packagename,
                        data.app_transact_key,
                        data.param,
                        data.app_class1_name,
                        data.app_class1_priority,
                        data.app_class1_code,
                        data.app_class2_name,
                        data.app_class2_priority,
                        data.app_class2_code,
                        data.priority,
                        data.categoryId,
                        data.categoryName,
                        data.upd_time,
                        data.browser,
                        data.location
                });
    }

    /**
     * Same insert on the helper's own handle; it is part of a transaction only if the caller
     * opened one on that handle.
     */
    public synchronized void addApp(String enter_code, String empid, PersonAppData data) {
        addApp(db, enter_code, empid, data);
    }

    /**
     * Deletes every myapp row with this location, whatever its enter_code or empid. Location 0
     * also empties the whole appviewcategorylist table. Errors are logged and swallowed, so a
     * caller inside a transaction goes on to its inserts.
     */
    public void delApp(SQLiteDatabase db, int location) {
        try {
            db.delete("myapp", "location=?", new String[]{"" + location});

            if (location == 0) {
                db.execSQL("delete from appviewcategorylist");
            }
        } catch (Exception e) {
            Log.logStackTrace(e);
        }
    }

    public void delApp(int location) {
        delApp(db, location);
    }

    /**
     * Matches only location-0 rows for this enter_code and app_id; empid is not in the condition,
     * so the app is removed for every user that has it.
     */
    public void delApp(String enter_code, String app_id) {
        try {
            db.execSQL("delete from myapp where enter_code = ? and app_id = ? and location=0", new Object[]{enter_code, app_id});
        } catch (Exception e) {
            Log.logStackTrace(e);
        }
    }

    /**
     * For each app_id, keeps only the row with the highest _id, separately within location 0 and
     * location 1; rows at any other location are never touched. For example, location-0 rows _id 3
     * and _id 7 that both hold app_id "a" leave only _id 7. The grouping ignores enter_code and
     * empid, so the same app id under different users also collapses to one row.
     */
    public void delDuplicateApp() {
        try {
            db.execSQL("delete from myapp where _id not in (select max(_id) from myapp where location=0 group by app_id) and location=0");
            db.execSQL("delete from myapp where _id not in (select max(_id) from myapp where location=1 group by app_id) and location=1");
        } catch (Exception e) {
            Log.logStackTrace(e);
        }

    }

    /**
     * Returns one user's location-0 apps in one category, each mapped by cursor2App.
     * delDuplicateApp runs first, so this read also deletes rows. The result is null only when the
     * cursor itself is null, an empty list when nothing matches, and the rows collected so far if
     * mapping fails partway.
     */
    public ArrayList<PersonAppData> findAllAppByCategoryId(String enter_code, String empid, String category_code) {
        delDuplicateApp();

        ArrayList<PersonAppData> list = new ArrayList<PersonAppData>();

        Cursor c = null;
        try {
            c = db.rawQuery(
                    "select * from myapp where enter_code = ? and empid = ? and category_code = ? and location=0",
                    new String[]{enter_code, empid, category_code});
            if (c == null) {
                return null;
            } else {
                if (c != null && c.moveToFirst()) {
                    do {
                        PersonAppData data = new PersonAppData();
                        cursor2App(c, data);
                        list.add(data);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.logStackTrace(e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e2) {
            }
        }
        return list;
    }

    /**
     * Like findAllAppByCategoryId but across all categories. The order by category_code, _id keeps
     * each category's apps together, in ascending _id within it. Duplicates are pruned before the
     * query runs.
     */
    public ArrayList<PersonAppData> findAllPersonApp(String enter_code, String empid) {
        delDuplicateApp();

        ArrayList<PersonAppData> list = new ArrayList<PersonAppData>();

        Cursor c = null;
        try {
            c = db.rawQuery(
                    "select * from myapp where enter_code = ? and empid = ? and location=0 order by category_code, _id",
                    new String[]{enter_code, empid});
            if (c == null) {
                return null;
            } else {
                if (c != null && c.moveToFirst()) {
                    do {
                        PersonAppData data = new PersonAppData();
                        cursor2App(c, data);
                        list.add(data);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.logStackTrace(e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e2) {
            }
        }
        return list;
    }

    /**
     * Looks the app up by app_id alone, across every enter_code, empid and location, and maps the
     * first row the cursor yields. It returns null when no row matches or the query fails.
     * Duplicates are pruned first, so for locations 0 and 1 at most one row per app id remains to
     * choose from.
     */
    public synchronized PersonAppData findApp(String app_id) {
        delDuplicateApp();

        PersonAppData data = null;
        Cursor c = null;
        try {
            c = db.rawQuery(
                    "select * from myapp where app_id = ?",
                    new String[]{app_id});
            if (c == null) {
                return null;
            } else {
                if (c != null && c.moveToFirst()) {
                    data = new PersonAppData();
                    cursor2App(c, data);
                    return data;
                }
            }
        } catch (Exception e) {
            Log.logStackTrace(e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e2) {
            }
        }
        return null;
    }

    /**
     * Reads app_transact_key from the first row with this app_id. It returns "" when no row
     * matches or on error, and null if the cursor is null or the stored key is null. Unlike the
     * other myapp finders it does not prune duplicates first.
     */
    public String findTranKey(String app_id) {
        String tran_key;
        Cursor c = null;
        try {
            c = db.rawQuery(
                    "select app_transact_key from myapp where app_id = ?",
                    new String[]{app_id});
            if (c == null) {
                return null;
            } else {
                if (c != null && c.moveToFirst()) {
                    tran_key = c
                            .getString(c
                                    .getColumnIndex("app_transact_key"));
                    return tran_key;
                }
            }
        } catch (Exception e) {
            Log.logStackTrace(e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e2) {
            }
        }
        return "";
    }

    /**
     * Returns upd_time from the first row for this user and location, or "" when none exists.
     * addCategorysAndApps stamps one time on every app it writes, so rows written by a single call
     * share that value. Here close() is not wrapped in its own try, unlike the other readers.
     */
    public String findUpdateTime(String enter_code, String empid, int location) {
        String upd_time = "";

        Cursor c = null;
        try {
            c = db.rawQuery(
                    "select upd_time from myapp where enter_code = ? and empid = ? and location = ?",
                    new String[]{enter_code, empid, location + ""});
            if (c != null && c.moveToFirst()) {
                upd_time = c.getString(c.getColumnIndex("upd_time"));
                return upd_time;
            }
        } catch (Exception e) {
            Log.logStackTrace(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return "";

    }

    /**
     * Copies each myapp column onto data by name, so the query must select every column read here,
     * which the callers do with select *. location is read as an int; every other field,
     * priorities included, is read as a string.
     */
    private void cursor2App(Cursor c, PersonAppData data) {
        data.app_id = c.getString(c.getColumnIndex("app_id"));
        data.app_type = c.getString(c.getColumnIndex("app_type"));
        data.app_name = c.getString(c.getColumnIndex("app_name"));
        data.app_version = c.getString(c.getColumnIndex("app_version"));
        data.app_logo_url = c.getString(c.getColumnIndex("app_logo_url"));
        data.app_rel_time = c.getString(c.getColumnIndex("app_rel_time"));
        data.app_author = c.getString(c.getColumnIndex("app_author"));
        data.app_remarks = c.getString(c.getColumnIndex("app_remarks"));
        data.app_install_url = c.getString(c.getColumnIndex("app_install_url"));
        data.app_load_url = c.getString(c.getColumnIndex("app_load_url"));
        data.app_packagename = c
                .getString(c.getColumnIndex("app_packagename"));
        data.app_transact_key = c.getString(c
                .getColumnIndex("app_transact_key"));

        // enter_code and empid are read back from the row, although addApp takes them as separate
        // arguments rather than from data.
        data.enter_code = c.getString(c.getColumnIndex("enter_code"));
        data.empid = c.getString(c.getColumnIndex("empid"));

        data.param = c.getString(c.getColumnIndex("param"));

        data.app_class1_name = c.getString(c.getColumnIndex("app_class1_name"));
        data.app_class1_priority = c.getString(c.getColumnIndex("app_class1_priority"));
        data.app_class1_code = c.getString(c.getColumnIndex("app_class1_code"));

        data.app_class2_name = c.getString(c.getColumnIndex("app_class2_name"));
        data.app_class2_priority = c.getString(c.getColumnIndex("app_class2_priority"));
        data.app_class2_code = c.getString(c.getColumnIndex("app_class2_code"));

        data.priority = c.getString(c.getColumnIndex("priority"));

        data.categoryName = c.getString(c.getColumnIndex("category_name"));
        data.categoryId = c.getString(c.getColumnIndex("category_code"));

        data.upd_time = c.getString(c.getColumnIndex("upd_time"));

        data.browser = c.getString(c.getColumnIndex("browser"));

        data.location = c.getInt(c.getColumnIndex("location"));


    }

    /**
     * Inserts one category row with no duplicate check. Repeated calls add repeated rows, and in
     * this class only delApp with location 0 clears them.
     */
    public synchronized void addViewListCategory(SQLiteDatabase db,
                                                 String code, String name) {
        db.execSQL("insert into appviewcategorylist (code, name) values (?,?)",
                new Object[]{code, name});
    }

    public synchronized void addViewListCategory(String code, String name) {
        addViewListCategory(db, code, name);
    }

    /**
     * Returns all categories ordered by code, with code mapped to categoryId and name to
     * categoryName; only those two fields are set. The result is null only for a null cursor.
     */
    public ArrayList<PersonAppCategoryData> findAllviewListCategory() {
        ArrayList<PersonAppCategoryData> list = new ArrayList<PersonAppCategoryData>();

        Cursor c = null;
        try {
            c = db.rawQuery("select * from appviewcategorylist order by code",
                    null);
            if (c == null) {
                return null;
            } else {
                if (c != null && c.moveToFirst()) {
                    do {
                        PersonAppCategoryData data = new PersonAppCategoryData();
                        data.categoryId = c.getString(c
                                .getColumnIndex("code"));
                        data.categoryName = c.getString(c
                                .getColumnIndex("name"));
                        list.add(data);

                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.logStackTrace(e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e2) {
            }
        }
        return list;
    }

    /**
     * Upserts the notification text for one app, letting getAppNoti decide between insert and
     * update. The update path rewrites content on every row with this app_id.
     */
    public void addAppNoti(String app_id, String content) {
        try {
            /**
             * 判断之前是否存在
             */
            PersonAppNotiData data = getAppNoti(app_id);
            // getAppNoti also returns null when its query fails, and that case takes the insert
            // path too.
            if (data == null) {
                //不存在，要插入
                ContentValues insertValues = new ContentValues();
                insertValues.put("app_id", app_id);
                insertValues.put("content", content);
                db.insert("app_noti", null, insertValues);
            } else {
                //存在，要更新
                ContentValues updateValues = new ContentValues();
                updateValues.put("content", content);
                db.update("app_noti", updateValues, "app_id = ? ", new String[]{app_id});
            }

        } catch (Exception e) {
            Log.logStackTrace(e);
        }
    }

    public void delAppNoti(String app_id) {
        try {
            db.delete("app_noti", "app_id = ?",
                    new String[]{app_id});
        } catch (Exception e) {
            Log.logStackTrace(e);
        }
    }

    /**
     * Walks every row with this app_id and keeps the last one parsed, so with duplicates the last
     * row the cursor returns wins. Returns null when none match.
     */
    public PersonAppNotiData getAppNoti(String app_id) {
        PersonAppNotiData data = null;
        Cursor c = null;
        try {
            c = db.rawQuery("select * from app_noti where app_id = ?", new String[]{app_id});
            if (c == null) {
                return null;
            } else {
                if (c != null && c.moveToFirst()) {
                    do {
                        data = PersonAppNotiData.parse(
                                c.getString(c.getColumnIndex("app_id")),
                                c.getString(c.getColumnIndex("content"))
                        );

                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.logStackTrace(e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e2) {
            }
        }
        return data;
    }

    /**
     * Builds a map from app_id to parsed notification over the whole table. A later row with the
     * same id replaces an earlier one. Returns null only for a null cursor, and a partial map if
     * parsing fails midway.
     */
    public HashMap<String, PersonAppNotiData> getAppNoti() {
        HashMap<String, PersonAppNotiData> map = new HashMap<String, PersonAppNotiData>();

        Cursor c = null;
        try {
            c = db.rawQuery("select * from app_noti", null);
            if (c == null) {
                return null;
            } else {
                if (c != null && c.moveToFirst()) {
                    do {
                        PersonAppNotiData data = PersonAppNotiData.parse(
                                c.getString(c.getColumnIndex("app_id")),
                                c.getString(c.getColumnIndex("content"))
                        );
                        // The key is the app_id on the object returned by parse, not a fresh read
                        // from the cursor.
                        map.put(data.app_id, data);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.logStackTrace(e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e2) {
            }
        }
        return map;
    }

    /**
     * Sets every fc_noti row whose states is "0" to "1". Exceptions are not caught here.
     */
    public void updateRead() {
        ContentValues values = new ContentValues();
        values.put("states", "1");
        db.update("fc_noti", values, "states = ?", new String[]{"0"});
    }

    /**
     * Same change limited to one subtype; it returns the number of rows changed, for example 0
     * when no row of that subtype had states "0".
     */
    public int updateReadBySubType(String subType) {
        ContentValues values = new ContentValues();
        values.put("states", "1");
        return db.update("fc_noti", values, "states = ? and subtype = ?", new String[]{"0", subType});
    }

    /**
     * Upserts an fc_noti row keyed by post_id. Every value passes through
     * StringUtils3.nullToEmpty, so a null postId is looked up and stored as whatever that method
     * returns, and this method never writes a null.
     */
    public void addOrUpdateFcNoti(String dynamicId, FcMessage fcMessage) {
        try {
            /**
             * 判断之前是否存在
             */
            FcMessage fcMessageTem = getFcNoti(StringUtils3.nullToEmpty(fcMessage.postId));
            // A failed lookup also yields null here, so it takes the insert path as well.
            if (fcMessageTem == null) {
                //不存在，要插入
                ContentValues insertValues = new ContentValues();
                insertValues.put("dynamic_id", StringUtils3.nullToEmpty(dynamicId));
                insertValues.put("subtype", StringUtils3.nullToEmpty(fcMessage.subtype));
                insertValues.put("post_id", StringUtils3.nullToEmpty(fcMessage.postId));
                insertValues.put("operator", StringUtils3.nullToEmpty(fcMessage.operator));
                insertValues.put("optime", StringUtils3.nullToEmpty(fcMessage.optime));
                insertValues.put("states", StringUtils3.nullToEmpty(fcMessage.states));
                db.insert("fc_noti", null, insertValues);
            } else {
                //存在，要更新
                ContentValues updateValues = new ContentValues();
                updateValues.put("subtype", StringUtils3.nullToEmpty(fcMessage.subtype));
                updateValues.put("post_id", StringUtils3.nullToEmpty(fcMessage.postId));
                updateValues.put("operator", StringUtils3.nullToEmpty(fcMessage.operator));
                updateValues.put("optime", StringUtils3.nullToEmpty(fcMessage.optime));
                updateValues.put("states", StringUtils3.nullToEmpty(fcMessage.states));
                // The update rewrites every row with this post_id and leaves dynamic_id as stored,
                // so the dynamicId argument only matters when a row is first inserted.
                db.update("fc_noti", updateValues, "post_id = ? ", new String[]{StringUtils3.nullToEmpty(fcMessage.postId)});
            }

        } catch (Exception e) {
            Log.logStackTrace(e);
        }
    }

    /**
     * Removes every fc_noti row with this dynamic_id, which may span several post ids.
     */
    public void delFcNoti(String dynamicId) {
        try {
            db.delete("fc_noti", "dynamic_id = ?",
                    new String[]{dynamicId});
        } catch (Exception e) {
            Log.logStackTrace(e);
        }
    }

    /**
     * Empties fc_noti; unlike the other methods, a failure here is swallowed without being logged.
     */
    public void clearAllFcNoti() {
        try {
            db.execSQL("delete from fc_noti");
        } catch (Exception e) {

        }
    }

    /**
     * Returns the first unread row (states "0") under SQLite's descending order of the stored
     * optime values, or null when none exists or the query fails.
     */
    public FcMessage getNew_NoReadFcNoti() {
        FcMessage fcMessage = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select dynamic_id, subtype, post_id, operator, optime, states  from fc_noti where states = ? order by optime desc limit 1", new String[]{"0"});
            if (cursor == null) {
                return null;
            } else {
                if (cursor != null && cursor.moveToFirst()) {
                    fcMessage = new FcMessage();
                    // Columns are read by position, so indices 0 to 5 follow the select list;
                    // reordering that list needs matching changes here.
                    fcMessage.dynamicId = cursor.getString(0);
                    fcMessage.subtype = cursor.getString(1);
                    fcMessage.postId = cursor.getString(2);
                    fcMessage.operator = cursor.getString(3);
                    fcMessage.optime = cursor.getString(4);
                    fcMessage.states = cursor.getString(5);
                }
            }
        } catch (Exception e) {
            Log.logStackTrace(e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e2) {
            }
        }
        return fcMessage;
    }

    /**
     * Maps only the first row with this post_id and returns null when none exists or on error;
     * addOrUpdateFcNoti relies on that null to choose an insert.
     */
    public FcMessage getFcNoti(String postId) {
        FcMessage fcMessage = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from fc_noti where post_id = ?", new String[]{postId});
            if (cursor == null) {
                return null;
            } else {
                if (cursor != null && cursor.moveToFirst()) {
                    {
                        fcMessage = new FcMessage();
                        fcMessage.dynamicId = cursor.getString(cursor.getColumnIndex("dynamic_id"));
                        fcMessage.subtype = cursor.getString(cursor.getColumnIndex("subtype"));
                        fcMessage.postId = cursor.getString(cursor.getColumnIndex("post_id"));
                        fcMessage.operator = cursor.getString(cursor.getColumnIndex("operator"));
                        fcMessage.optime = cursor.getString(cursor.getColumnIndex("optime"));
                        fcMessage.states = cursor.getString(cursor.getColumnIndex("states"));
                    }
                }
            }
        } catch (Exception e) {
            Log.logStackTrace(e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e2) {
            }
        }
        return fcMessage;
    }

    /**
     * Maps post_id to message for every row whose states is "0". Rows whose post id
     * StringUtils3.isEmpty reports as empty are deleted as they are met instead of returned, so
     * this read changes the table. When a post id repeats, the row read last wins, which under the
     * descending optime order is the one with the lower optime.
     */
    public HashMap<String, FcMessage> getAll_NoReadFcNoti() {
        HashMap<String, FcMessage> map = new HashMap<String, FcMessage>();

        Cursor c = null;
        try {
            c = db.rawQuery("select * from fc_noti where states = ? order by optime desc ",
                    new String[]{"0"});
            if (c == null) {
                return null;
            } else {
                if (c != null && c.moveToFirst()) {
                    do {
                        FcMessage fcMessage = new FcMessage();
                        fcMessage.dynamicId = c.getString(c.getColumnIndex("dynamic_id"));
                        fcMessage.subtype = c.getString(c.getColumnIndex("subtype"));
                        fcMessage.postId = c.getString(c.getColumnIndex("post_id"));
                        fcMessage.operator = c.getString(c.getColumnIndex("operator"));
                        fcMessage.optime = c.getString(c.getColumnIndex("optime"));
                        fcMessage.states = c.getString(c.getColumnIndex("states"));
                        if (!StringUtils3.isEmpty(fcMessage.postId))
                            map.put(fcMessage.postId, fcMessage);
                        else {
                            try {
                                // The delete runs on the same handle while the cursor over fc_noti
                                // is still open.
                                db.execSQL("delete from fc_noti where post_id = ?", new Object[]{fcMessage.postId});
                            } catch (Exception e) {
                                Log.logStackTrace(e);
                            }
                        }
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.logStackTrace(e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e2) {
            }
        }
        return map;
    }

    /**
     * Same shape as getAll_NoReadFcNoti but for states "1". A row is kept when its dynamic id is
     * non-empty, the key is still the post id, and nothing is deleted.
     */
    public HashMap<String, FcMessage> getAll_ReadFcNoti() {
        HashMap<String, FcMessage> map = new HashMap<String, FcMessage>();

        Cursor c = null;
        try {
            c = db.rawQuery("select * from fc_noti where states = ? order by optime desc ",
                    new String[]{"1"});
            if (c == null) {
                return null;
            } else {
                if (c != null && c.moveToFirst()) {
                    do {
                        FcMessage fcMessage = new FcMessage();
                        fcMessage.dynamicId = c.getString(c.getColumnIndex("dynamic_id"));
                        fcMessage.subtype = c.getString(c.getColumnIndex("subtype"));
                        fcMessage.postId = c.getString(c.getColumnIndex("post_id"));
                        fcMessage.operator = c.getString(c.getColumnIndex("operator"));
                        fcMessage.optime = c.getString(c.getColumnIndex("optime"));
                        fcMessage.states = c.getString(c.getColumnIndex("states"));
                        // The test is on dynamicId while the key is postId, so a row with an empty
                        // or null post id still enters the map under that key.
                        if (!StringUtils3.isEmpty(fcMessage.dynamicId))
                            map.put(fcMessage.postId, fcMessage);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.logStackTrace(e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e2) {
            }
        }
        return map;
    }

    /**
     * 添加应用到应用表中，并删除应用分类表中已存在的数据最后重新赋值
     */
    public synchronized void addCategorysAndApps(List<PersonAppCategoryData> list, int byTable) {
        // Replaces one location's apps and the category list in one transaction: delete, insert
        // each category and its apps, then commit. The nested addApp and addViewListCategory are
        // also synchronized on this helper, and Java's reentrant monitor lets the same thread
        // enter them.
        try {
            // The transaction runs on the helper's db field, which is also the handle
            // addViewListCategory(code, name) writes through, so the category inserts belong to
            // it.
            db.beginTransaction();
            // Every inserted row gets this account's username as empid, while enter_code is taken
            // from each data object.
            String userAccount = MyApplication.getInstance().accountInfo.getUsername();
            // One timestamp serves the whole batch; it is written into each caller-supplied data
            // object before the insert.
            String upd_time = TimeFormatter.getCurrentTime("-", ":");
            // The transaction starts before reading the account and time, so a failure there (for
            // example a null accountInfo) ends the transaction without marking it successful.
            // Clears every row for this location first, and for location 0 also empties
            // appviewcategorylist, so the category inserts below start from an empty table instead
            // of piling up duplicates.
            delApp(db, byTable);
            // an empty list ends the transaction without marking it successful
            if (list == null || list.size() == 0) {
                return;
            }

            Iterator<PersonAppCategoryData> iteratorCategory = list
                    .iterator();
            while (iteratorCategory.hasNext()) {//所有分类
                PersonAppCategoryData personCategoryData = iteratorCategory
                        .next();
                addViewListCategory(personCategoryData.categoryId,
                        personCategoryData.categoryName);
                // A category whose list is null throws here, and everything written in this call
                // is rolled back.
                for (PersonAppData data : personCategoryData.list) {//当前分类中所有应用
                    data.upd_time = upd_time;
                    // The location column is filled from data.location, not from byTable, so each
                    // row lands at the location its data object carries.
                    addApp(db, data.enter_code, userAccount, data);
                }
            }

            // Reached only after every insert has succeeded; without this call, endTransaction
            // rolls back both the delete and the inserts.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors go to printStackTrace rather than Log, and the caller is not told that the
            // write was rolled back.
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return for an empty list, so the transaction
            // is always closed.
            db.endTransaction();
        }
    }


}
