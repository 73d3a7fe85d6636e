/*
 * Keeps a local copy of app-center data in an SQLCipher database: app listings filed under a
 * classname, classlevel and sortfields combination, per-app detail rows, ads, app classes,
 * recommended apps and recently used apps. Each add method upserts: it counts rows matching the
 * record's key, then runs an INSERT when none exist and an UPDATE of the non-key columns
 * otherwise. The find methods map cursor rows onto data objects, log any exception and return what
 * was built so far. The update-time readers and the del methods work on whole tables, so a table
 * can be checked by timestamp, cleared and then filled again through the add methods.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.oncon.data.AppAdData;
import com.ralreno.oncon.data.AppClassData;
import com.ralreno.oncon.data.AppsRecommendData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.onconference.util.Log;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;

public class AllAppHelper {

    /**
     * Database handle taken once from the DatabaseMan singleton in the constructor; every query in
     * the instance methods goes through it, and it is public so the static addAppDetail can be
     * handed the same handle.
     */
    public SQLiteDatabase db;

    /**
     * Looks up the database by name through DatabaseMan, so two helpers built with the same name
     * work on whatever handle that lookup returns for the name.
     */
    public AllAppHelper(String dbName) {
        db = DatabaseMan.getInstance().getDB(dbName);

    }

    /**
     * Changes only install_status and matches on app_id alone, so every listing row of that app is
     * updated at once under each classname, classlevel and sortfields key where it appears. Other
     * columns stay as addApp last wrote them.
     */
    public synchronized void updAppStatus(PersonAppData appData) {

        ContentValues values = new ContentValues();
        values.put("install_status", appData.install_status);
        db.update("all_app", values, "app_id = ?", new String[] { appData.app_id });
    }

    /**
     * Static and synchronized, so it locks on the class object and not on a helper instance; it
     * does not exclude concurrent calls to the instance methods, which lock on the helper. app_id
     * is the key, and at most one detail row per app is expected.
     */
    public synchronized static void addAppDetail(SQLiteDatabase db, PersonAppData data) {
        String sql = "SELECT * FROM all_app_detail WHERE app_id=?";
        Cursor cursor = db.rawQuery(sql, new String[] { data.app_id });
        // The row count alone picks insert or update, and the cursor is closed before any write.
        // With zero rows a new detail row is inserted; with one or more, every row with this
        // app_id is overwritten.
        int count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        // screenshot ids and urls are stored as "~"-separated lists
        String screenimgid = "";
        String screenimgurl = "";
        // Each screenImgs entry is read as a pair: index 0 holds the image id and index 1 the
        // image url. For entries ["1","a.png"] and ["2","b.png"] this gives screenimgid "1~2" and
        // screenimgurl "a.png~b.png". A null or empty list stores two empty strings, and findApp
        // later splits these strings back on "~".
        if (data.screenImgs != null && data.screenImgs.size() > 0) {
            for (int i = 0; i < data.screenImgs.size(); i++) {
                // Separators go in before every element after the first, so the joined strings
                // never start or end with "~".
                if (i > 0) {
                    screenimgid += "~";
                    screenimgurl += "~";
                }
                screenimgid += data.screenImgs.get(i)[0];
                screenimgurl += data.screenImgs.get(i)[1];
            }
        }
        // The INSERT lists twelve columns and twelve placeholders, and the Object array must keep
        // the same order. A value added to one of the three without the other two shifts every
        // later binding.
        if (count == 0) {
            db.execSQL("insert into all_app_detail (app_id, app_size, required, copyright, app_desc, app_level, recommend, screenimgid, screenimgurl, price, pricetype, duration) values (?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[] { data.app_id, data.app_size, data.required, data.copyright, data.app_desc, data.app_level,
                            data.recommend, screenimgid, screenimgurl, data.price, data.pricetype, data.duration });
        } else {
            // The update writes every detail column except app_id, so values missing from data
            // overwrite what was stored; there is no merge with the old row.
            ContentValues values = new ContentValues();
            values.put("app_size", data.app_size);
            values.put("required", data.required);
            values.put("copyright", data.copyright);
            values.put("app_desc", data.app_desc);
            values.put("app_level", data.app_level);
            values.put("recommend", data.recommend);
            values.put("screenimgid", screenimgid);
            values.put("screenimgurl", screenimgurl);
            values.put("price", data.price);
            values.put("pricetype", data.pricetype);
            values.put("duration", data.duration);
            db.update("all_app_detail", values, "app_id=?", new String[] { data.app_id });
        }
    }

    /**
     * A listing row is identified by all four of classname, classlevel, sortfields and app_id. The
     * same app can therefore be stored once per listing it shows up in, and a call updates only
     * the copy under the given listing.
     */
    public synchronized void addApp(String classname, String classlevel, String sortfields, PersonAppData appData) {
        String sql = "SELECT * FROM all_app WHERE classname=? and classlevel=? and sortfields=? and app_id=?";
        // The select and the following write run under this instance's monitor, so two calls on
        // the same helper cannot both see a count of zero and insert duplicates.
        Cursor cursor = db.rawQuery(sql, new String[] { classname, classlevel, sortfields, appData.app_id });
        int count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (count == 0) {
            // Twenty-three columns are bound in order. Note the renamed mappings: app_logo_url
            // goes to app_logo, app_install_url to install_url, app_load_url to load_url and
            // app_packagename to packagename. findAllApp reads them back under these same column
            // names.
            db.execSQL("insert into all_app (classname, classlevel, sortfields, app_id, app_type, app_name,app_version, app_logo, app_rel_time, app_author, app_remarks, app_desc_url,install_url, load_url, packagename, install_status, app_class1_name, app_class1_priority,app_class1_code, app_class2_name, app_class2_priority, app_class2_code, priority) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[] { classname, classlevel, sortfields, appData.app_id, appData.app_type, appData.app_name, appData.app_version, appData.app_logo_url, appData.app_rel_time, appData.app_author, appData.app_remarks, appData.app_desc_url, appData.app_install_url, appData.app_load_url,
                            appData.app_packagename, appData.install_status, appData.app_class1_name, appData.app_class1_priority, appData.app_class1_code, appData.app_class2_name,
                            appData.app_class2_priority, appData.app_class2_code, appData.priority });
        } else {
            // On update the four key columns are left out of values and given again in the WHERE
            // clause, so the row keeps its listing key and the other nineteen columns are
            // replaced.
            ContentValues values = new ContentValues();
            values.put("app_type", appData.app_type);
            values.put("app_name", appData.app_name);
            values.put("app_version", appData.app_version);
            values.put("app_logo", appData.app_logo_url);
            values.put("app_rel_time", appData.app_rel_time);
            values.put("app_author", appData.app_author);
            values.put("app_remarks", appData.app_remarks);
            values.put("app_desc_url", appData.app_desc_url);
            values.put("install_url", appData.app_install_url);
            values.put("load_url", appData.app_load_url);
            values.put("packagename", appData.app_packagename);
            values.put("install_status", appData.install_status);
            values.put("app_class1_name", appData.app_class1_name);
            values.put("app_class1_priority", appData.app_class1_priority);
            values.put("app_class1_code", appData.app_class1_code);
            values.put("app_class2_name", appData.app_class2_name);
            values.put("app_class2_priority", appData.app_class2_priority);
            values.put("app_class2_code", appData.app_class2_code);
            values.put("priority", appData.priority);
            // The WHERE clause must list the same four key columns, in the same order, as the
            // select above; otherwise the count and the update could match different rows.
            db.update("all_app", values, "classname=? and classlevel=? and sortfields=? and app_id=?", new String[] { classname, classlevel, sortfields, appData.app_id });
        }
    }

    /**
     * appad_id is the key. An existing ad has url, messageurl and upd_time replaced and its id
     * kept.
     */
    public synchronized void addAppAd(AppAdData appAdData) {
        String sql = "SELECT * FROM app_ad WHERE appad_id=?";
        Cursor cursor = db.rawQuery(sql, new String[] { appAdData.appad_id });
        int count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (count == 0) {
            db.execSQL("insert into app_ad (appad_id, url, messageurl, upd_time) values (?,?,?,?)",
                    new Object[] { appAdData.appad_id, appAdData.url, appAdData.messageurl, appAdData.upd_time });
        } else {
            ContentValues values = new ContentValues();

            values.put("url", appAdData.url);
            values.put("messageurl", appAdData.messageurl);
            values.put("upd_time", appAdData.upd_time);
            db.update("app_ad", values, "appad_id=?", new String[] { appAdData.appad_id });
        }

    }

    /**
     * Class rows are keyed by code. An update rewrites level, name, priority, logourl and upd_time
     * for that code.
     */
    public synchronized void addAppClass(AppClassData appClassData) {
        String sql = "SELECT * FROM app_class WHERE code=?";
        Cursor cursor = db.rawQuery(sql, new String[] { appClassData.code });
        int count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (count == 0) {
            db.execSQL("insert into app_class (code, level, name, priority,logourl,upd_time) values (?,?,?,?,?,?)",
                    new Object[] { appClassData.code, appClassData.level, appClassData.name, appClassData.priority, appClassData.logourl, appClassData.upd_time });
        } else {
            ContentValues values = new ContentValues();
            values.put("level", appClassData.level);
            values.put("name", appClassData.name);
            values.put("priority", appClassData.priority);
            values.put("logourl", appClassData.logourl);
            values.put("upd_time", appClassData.upd_time);
            db.update("app_class", values, "code=?", new String[] { appClassData.code });
        }

    }

    /**
     * Recommendation rows are keyed by recommend_id. The data object's upd_time field is stored in
     * the table column named udp_time, both on insert and on update, and
     * findAppsRecommendUpdateTime and findAppsRecommendList read that column.
     */
    public synchronized void addAppRecommend(AppsRecommendData appsRecommendData) {
        String sql = "SELECT * FROM apps_recommend WHERE recommend_id=?";
        Cursor cursor = db.rawQuery(sql, new String[] { appsRecommendData.recommend_id });
        int count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (count == 0) {
            db.execSQL("insert into apps_recommend (recommend_id, name, logourl,remark,webpageurl, udp_time) values (?,?,?,?,?,?)",
                    new Object[] { appsRecommendData.recommend_id, appsRecommendData.name, appsRecommendData.logourl, appsRecommendData.remark, appsRecommendData.webpageurl,
                            appsRecommendData.upd_time });
        } else {
            ContentValues values = new ContentValues();

            values.put("name", appsRecommendData.name);
            values.put("logourl", appsRecommendData.logourl);
            values.put("remark", appsRecommendData.remark);
            values.put("webpageurl", appsRecommendData.webpageurl);
            values.put("udp_time", appsRecommendData.upd_time);
            db.update("apps_recommend", values, "recommend_id=?", new String[] { appsRecommendData.recommend_id });
        }
    }

    /**
     * The recent-app row is keyed by app_id and holds only the name and upd_time. Adding an app
     * that is already present refreshes those two values and adds no new row.
     */
    public synchronized void addRecentApp(PersonAppData appData) {
        String sql = "SELECT * FROM recent_app WHERE app_id=?";
        Cursor cursor = db.rawQuery(sql, new String[] { appData.app_id });
        int count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (count == 0) {
            db.execSQL("insert into recent_app (app_id, app_name, upd_time) values (?,?,?)",
                    new Object[] { appData.app_id, appData.app_name, appData.upd_time });
        } else {
            ContentValues values = new ContentValues();

            values.put("app_name", appData.app_name);
            values.put("upd_time", appData.upd_time);
            db.update("recent_app", values, "app_id=?", new String[] { appData.app_id });
        }
    }

    /**
     * page is zero-based and counts blocks of pagesize rows. For page 2 and pagesize 20 the bound
     * LIMIT values are offset 40 and count 20, which returns the 41st through 60th matching rows.
     * No ORDER BY is given, so which rows land on a page follows SQLite's scan order.
     */
    public ArrayList<PersonAppData> findAllApp(int page, int pagesize, String classname, String classlevel, String sortfields) {
        ArrayList<PersonAppData> dataList = new ArrayList<PersonAppData>();
        Cursor cursor = null;
        try {
            String sql = "select app_id, app_type, app_name, app_version, app_logo, app_rel_time, app_author, app_remarks, app_desc_url, install_url, load_url, packagename, "
                    + "install_status, app_class1_name, app_class1_priority, app_class1_code, app_class2_name, app_class2_priority, app_class2_code, priority from all_app "
                    + "where classname = ? and classlevel = ? and sortfields = ? limit ?,?";
            // The offset is computed as int arithmetic before it is turned into a string, so a
            // very large page times pagesize wraps around before SQLite ever sees it.
            cursor = db.rawQuery(sql, new String[] { classname, classlevel, sortfields, page * pagesize + "", pagesize + "" });
            // A null cursor returns null and not an empty list, so callers must handle both a null
            // result and an empty one.
            if (cursor == null) {
                return null;
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    PersonAppData dataItem = new PersonAppData();
                    // Each column is looked up by name. The cursor names differ from several
                    // PersonAppData fields (app_logo, install_url, load_url, packagename),
                    // matching how addApp stored them.
                    dataItem.app_id = cursor.getString(cursor.getColumnIndex("app_id"));
                    dataItem.app_type = cursor.getString(cursor.getColumnIndex("app_type"));
                    dataItem.app_name = cursor.getString(cursor.getColumnIndex("app_name"));
                    dataItem.app_version = cursor.getString(cursor.getColumnIndex("app_version"));
                    dataItem.app_logo_url = cursor.getString(cursor.getColumnIndex("app_logo"));
                    dataItem.app_rel_time = cursor.getString(cursor.getColumnIndex("app_rel_time"));
                    dataItem.app_author = cursor.getString(cursor.getColumnIndex("app_author"));
                    dataItem.app_remarks = cursor.getString(cursor.getColumnIndex("app_remarks"));
                    dataItem.app_desc_url = cursor.getString(cursor.getColumnIndex("app_desc_url"));
                    dataItem.app_install_url = cursor.getString(cursor.getColumnIndex("install_url"));
                    dataItem.app_load_url = cursor.getString(cursor.getColumnIndex("load_url"));
                    dataItem.app_packagename = cursor.getString(cursor.getColumnIndex("packagename"));
                    dataItem.install_status = cursor.getString(cursor.getColumnIndex("install_status"));
                    dataItem.app_class1_name = cursor.getString(cursor.getColumnIndex("app_class1_name"));
                    dataItem.app_class1_priority = cursor.getString(cursor.getColumnIndex("app_class1_priority"));
                    dataItem.app_class1_code = cursor.getString(cursor.getColumnIndex("app_class1_code"));
                    dataItem.app_class2_name = cursor.getString(cursor.getColumnIndex("app_class2_name"));
                    dataItem.app_class2_priority = cursor.getString(cursor.getColumnIndex("app_class2_priority"));
                    dataItem.app_class2_code = cursor.getString(cursor.getColumnIndex("app_class2_code"));
                    dataItem.priority = cursor.getString(cursor.getColumnIndex("priority"));
                    dataList.add(dataItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(AppConfig.TAG, e.getMessage(), e);
        } finally {
            // The close sits in finally and swallows its own exception, so a failed close cannot
            // replace the list being returned.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return dataList;
    }

    /**
     * Reads the detail row written by addAppDetail. It returns null when no row matches; when
     * several match, each one builds a fresh object and the one from the last row is returned.
     */
    public PersonAppData findApp(String app_id) {
        String sql;
        PersonAppData appData = null;
        net.sqlcipher.Cursor cursor = null;
        try {
            sql = "select * from all_app_detail where app_id = ?";
            cursor = db.rawQuery(sql, new String[] { app_id });
            // A null cursor returns null, the same result as an app with no stored detail.
            if (cursor == null) {
                return null;
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    appData = new PersonAppData();
                    appData.app_id = cursor.getString(cursor.getColumnIndex("app_id"));
                    appData.app_size = cursor.getString(cursor.getColumnIndex("app_size"));
                    appData.required = cursor.getString(cursor.getColumnIndex("required"));
                    appData.copyright = cursor.getString(cursor.getColumnIndex("copyright"));
                    appData.app_desc = cursor.getString(cursor.getColumnIndex("app_desc"));
                    appData.app_level = cursor.getString(cursor.getColumnIndex("app_level"));
                    appData.recommend = cursor.getString(cursor.getColumnIndex("recommend"));
                    appData.price = cursor.getString(cursor.getColumnIndex("price"));
                    appData.pricetype = cursor.getString(cursor.getColumnIndex("pricetype"));
                    appData.duration = cursor.getString(cursor.getColumnIndex("duration"));


                    String[] screenimgids = null;

                    // screenimgid and screenimgurl were each joined with "~" by addAppDetail, so
                    // they are split the same way and paired up by index.
                    String screenimgid = cursor.getString(cursor.getColumnIndex("screenimgid"));
                    String screenimgurl = cursor.getString(cursor.getColumnIndex("screenimgurl"));
                    // For a stored empty string, split returns one empty element, so an app saved
                    // with no screenshots comes back with one pair of empty strings in screenImgs.
                    screenimgids = screenimgid.split("~");
                    String[] screenimgurls = screenimgurl.split("~");
                    if (screenimgids != null && screenimgids.length > 0) {
                        String[] screenimg = null;
                        for (int i = 0; i < screenimgids.length; i++) {
                            // Each pair is rebuilt as {id, url}, the order addAppDetail reads them
                            // in: index 0 then index 1.
                            screenimg = new String[] { screenimgids[i], screenimgurls[i] };
                            appData.screenImgs.add(screenimg);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(AppConfig.TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return appData;
    }

    /**
     * Deletes every listing row under one classname, classlevel and sortfields combination,
     * whatever its app_id. Rows in all_app_detail are left alone, so detail rows stay in place
     * after their listings are removed.
     */
    public void delApp(String classname, String classlevel, String sortfields) {
        try {
            db.delete("all_app", " classname=? and classlevel=? and sortfields=?", new String[] { classname, classlevel, sortfields });
        } catch (Exception e) {
            Log.e(AppConfig.TAG, e.getMessage(), e);
        }
    }

    /**
     * Returns the upd_time of the first row the query yields. There is no ORDER BY, so when ads
     * carry different times the value is whichever row SQLite returns first. An empty table or an
     * error gives "".
     */
    public String findADUpdateTime() {
        String sql;
        String upd_time = "";
        Cursor cursor = null;
        try {
            sql = "select upd_time from app_ad";
            cursor = db.rawQuery(sql, null);
            // A null cursor also gives "", the same value as an empty table, so callers cannot
            // tell the two apart.
            if (cursor == null) {
                return "";
            }
            if (cursor != null && cursor.moveToFirst()) {
                upd_time = cursor.getString(cursor.getColumnIndex("upd_time"));
            }
        } catch (Exception e) {
            Log.e(AppConfig.TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                // This close is not wrapped in its own try, unlike the list readers, so an
                // exception thrown here leaves the method.
                cursor.close();
            }
        }
        return upd_time;
    }

    /**
     * Clears every ad row in one statement. Any failure is logged and swallowed, so a later
     * addAppAd can run against a table that was not actually emptied.
     */
    public void delAppAd() {
        try {
            db.execSQL("delete from app_ad");
        } catch (Exception e) {
            Log.e(AppConfig.TAG, e.getMessage(), e);
        }
    }

    /**
     * Returns every stored ad in table order, an empty list when there are none, null only for a
     * null cursor, and the ads read so far if reading fails.
     */
    public ArrayList<AppAdData> findAppCenterAD() {
        ArrayList<AppAdData> dataList = new ArrayList<AppAdData>();
        String sql;
        Cursor cursor = null;
        try {
            sql = "select * from app_ad";
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return null;
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AppAdData dataItem = new AppAdData();
                    dataItem.appad_id = cursor.getString(cursor.getColumnIndex("appad_id"));
                    dataItem.url = cursor.getString(cursor.getColumnIndex("url"));
                    dataItem.messageurl = cursor.getString(cursor.getColumnIndex("messageurl"));
                    dataItem.upd_time = cursor.getString(cursor.getColumnIndex("upd_time"));
                    dataList.add(dataItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(AppConfig.TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return dataList;
    }

    /**
     * Gives the first class row's upd_time, or "" for an empty table or an error. As with the ad
     * timestamp, there is no ORDER BY to pick which row's time is used.
     */
    public String findAppClassUpdateTime() {
        String sql;
        String upd_time = "";
        Cursor cursor = null;
        try {
            sql = "select upd_time from app_class";
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return "";
            }
            if (cursor != null && cursor.moveToFirst()) {
                upd_time = cursor.getString(cursor.getColumnIndex("upd_time"));
            }
        } catch (Exception e) {
            Log.e(AppConfig.TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return upd_time;
    }

    /**
     * Removes all class rows at once; errors are only logged.
     */
    public void delAppClass() {
        try {
            db.execSQL("delete from app_class");
        } catch (Exception e) {
            Log.e(AppConfig.TAG, e.getMessage(), e);
        }
    }

    /**
     * Only code, level, name, priority and logourl are selected, so upd_time stays unset on the
     * returned objects. Use findAppClassUpdateTime to get the stored timestamp.
     */
    public ArrayList<AppClassData> findAppClass() {
        ArrayList<AppClassData> dataList = new ArrayList<AppClassData>();
        String sql;
        Cursor cursor = null;
        try {
            sql = "select code, level, name, priority,logourl from app_class";
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return null;
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AppClassData dataItem = new AppClassData();
                    dataItem.code = cursor.getString(cursor.getColumnIndex("code"));
                    dataItem.level = cursor.getString(cursor.getColumnIndex("level"));
                    dataItem.name = cursor.getString(cursor.getColumnIndex("name"));
                    dataItem.priority = cursor.getString(cursor.getColumnIndex("priority"));
                    dataItem.logourl = cursor.getString(cursor.getColumnIndex("logourl"));
                    dataList.add(dataItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(AppConfig.TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return dataList;
    }

    /**
     * The selected and read column is udp_time, the same one addAppRecommend writes. It returns
     * the first row's value, or "" when the table is empty or the query fails.
     */
    public String findAppsRecommendUpdateTime() {
        String sql;
        String upd_time = "";
        Cursor cursor = null;
        try {
            sql = "select udp_time from apps_recommend";
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return "";
            }
            if (cursor != null && cursor.moveToFirst()) {
                upd_time = cursor.getString(cursor.getColumnIndex("udp_time"));
            }
        } catch (Exception e) {
            Log.e(AppConfig.TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return upd_time;
    }

    /**
     * Removes every recommendation row in one statement, and any error is logged and not rethrown.
     */
    public void delAppRecommend() {
        try {
            db.execSQL("delete from apps_recommend");
        } catch (Exception e) {
            Log.e(AppConfig.TAG, e.getMessage(), e);
        }
    }

    /**
     * Maps each row into an AppsRecommendData, copying the udp_time column into the upd_time
     * field. No rows gives an empty list, a null cursor gives null, and a failure returns the rows
     * read so far.
     */
    public ArrayList<AppsRecommendData> findAppsRecommendList() {
        ArrayList<AppsRecommendData> dataList = new ArrayList<AppsRecommendData>();
        String sql;
        Cursor cursor = null;
        try {
            sql = "select * from apps_recommend";
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return null;
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AppsRecommendData dataItem = new AppsRecommendData();
                    dataItem.recommend_id = cursor.getString(cursor.getColumnIndex("recommend_id"));
                    dataItem.name = cursor.getString(cursor.getColumnIndex("name"));
                    dataItem.logourl = cursor.getString(cursor.getColumnIndex("logourl"));
                    dataItem.remark = cursor.getString(cursor.getColumnIndex("remark"));
                    dataItem.webpageurl = cursor.getString(cursor.getColumnIndex("webpageurl"));
                    dataItem.upd_time = cursor.getString(cursor.getColumnIndex("udp_time"));
                    dataList.add(dataItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(AppConfig.TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return dataList;
    }

    /**
     * Gives the upd_time of the first recent-app row returned, with no ordering, or "" if there
     * are no rows or reading fails.
     */
    public String findRecentAppUpdateTime() {
        String sql;
        String upd_time = "";
        Cursor cursor = null;
        try {
            sql = "select upd_time from recent_app";
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return "";
            }
            if (cursor != null && cursor.moveToFirst()) {
                upd_time = cursor.getString(cursor.getColumnIndex("upd_time"));
            }
        } catch (Exception e) {
            Log.e(AppConfig.TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return upd_time;
    }

    /**
     * Clears the whole recent-app table; a failure is logged and the method returns as normal.
     */
    public void delRecentApp() {
        try {
            db.execSQL("delete from recent_app");
        } catch (Exception e) {
            Log.e(AppConfig.TAG, e.getMessage(), e);
        }
    }

    /**
     * Only app_id and app_name are copied into each PersonAppData; upd_time is read by
     * findRecentAppUpdateTime and not here. The rows come back in table order, because the query
     * sets no ORDER BY.
     */
    public ArrayList<PersonAppData> findRecentApps() {
        ArrayList<PersonAppData> dataList = new ArrayList<PersonAppData>();
        String sql;
        Cursor cursor = null;
        try {
            sql = "select * from recent_app";
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return null;
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    PersonAppData dataItem = new PersonAppData();
                    dataItem.app_id = cursor.getString(cursor.getColumnIndex("app_id"));
                    dataItem.app_name = cursor.getString(cursor.getColumnIndex("app_name"));
                    dataList.add(dataItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(AppConfig.TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return dataList;
    }

}
