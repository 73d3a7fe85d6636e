/*
 * Stores an app catalogue in a SQLCipher database across four tables: all_app holds app rows
 * grouped by category name, level and sort key; all_app_detail holds per-app details; app_class
 * holds categories; app_ad holds ads. Each save method first counts rows matching its key, then
 * inserts when there are none and updates the matching rows otherwise. The getters read rows back
 * into AppInfo, AppClass and AppAd objects. The read and delete methods catch every exception, log
 * it and return whatever they had gathered. The save methods and updateInstallStatus let
 * exceptions reach the caller.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.onconference.util.Log;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * One instance wraps one named database. The synchronized instance methods lock on the instance,
 * while the static saveAppDetail locks on the class object, so the two kinds of call do not
 * exclude each other.
 */
public class AppDataStore
{
	//保存app及其相应的参数数据库
    private SQLiteDatabase db;

    /**
     * 构造函数，数据库连接静态类
     * @param databaseName
     */
    public AppDataStore(String databaseName)
    {
    	// The handle is taken once and shared by every instance method. If it is null, the getters
    	// and deletes log a NullPointerException, while the save methods throw it.
    	this.db = DatabaseManager.getInstance().getDatabase(databaseName);
    }

    /**
     * Removes only the rows of one category, level and sort-key list; all_app_detail is left
     * untouched.
     */
    public void deleteApps(String classname, String classlevel, String sortfields)
    {
    	try 
    	{
    		String sql = "delete from all_app where classname=? and classlevel=? and sortfields=?";
    		// String.valueOf turns a null argument into the text "null" rather than binding SQL
    		// NULL. A null key therefore matches only rows whose column literally holds that text.
    		this.db.execSQL(sql, new Object[] { String.valueOf(classname), String.valueOf(classlevel), String.valueOf(sortfields) });
    	} 
    	catch (Exception e) 
    	{
    		Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
    	}
    }

    /**
     * Empties the whole category table with no filter, so getAppClassUpdTime returns the empty
     * string until categories are saved again.
     */
    public void clearAppClasses()
    {
    	try 
    	{
    		String sql = "delete from app_class";
    		this.db.execSQL(sql);
    	} 
    	catch (Exception e)
    	{
    		Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
    	}
    }

    /**
     * Empties the whole ad table with no filter, so getAppAdUpdTime returns the empty string until
     * ads are saved again.
     */
    public void clearAppAds()
    {
    	try 
    	{
    		String sql = "delete from app_ad";
    		this.db.execSQL(sql);
    	} 
    	catch (Exception e) 
    	{
    		Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
    	}
    }

    /**
     * pageNo counts from zero. The offset is pageNo*pageSize, so pageNo 2 with pageSize 10 gives
     * "limit 20,10", which is rows 21 to 30. Both numbers are concatenated into the SQL text
     * rather than bound.
     */
    public ArrayList<AppInfo> getAppPage(int pageNo, int pageSize, String classname, String classlevel, String sortfields)
    {
    	ArrayList apps = new ArrayList();
    	Cursor c = null;
    	try
    	{
    		String sql = "select app_id, app_type, app_name, app_version, app_logo, app_rel_time, app_author, app_remarks,app_desc_url, install_url, load_url, packagename, install_status, app_class1_name, app_class1_priority, app_class1_code, app_class2_name, app_class2_priority, app_class2_code, priority from all_app where classname = ? and classlevel = ? and sortfields = ? limit " + pageNo * pageSize + "," + pageSize;
    		String[] whereArgs = { classname, classlevel, sortfields };
    		c = this.db.rawQuery(sql, whereArgs);
        
    		// A null cursor yields null. A query with no matches, or one that throws, yields an
    		// empty or partly filled list instead.
    		if (c == null) 
    			return null;
        
    		// moveToFirst returns false on an empty result, so the loop is skipped and the empty
    		// list is returned.
    		if ((c != null) && (c.moveToFirst()))
    			do 
    			{
    				AppInfo ai = new AppInfo();
    				// Columns are looked up by name, so the order of the select list does not
    				// matter, but every name read here must appear in it.
    				ai.appId = c.getString(c.getColumnIndex("app_id"));
            		ai.appType = c.getString(c.getColumnIndex("app_type"));
            		ai.appName = c.getString(c.getColumnIndex("app_name"));
            		ai.appVersion = c.getString(c.getColumnIndex("app_version"));
            		ai.appLogo = c.getString(c.getColumnIndex("app_logo"));
            		ai.appRelTime = c.getString(c.getColumnIndex("app_rel_time"));
            		ai.appAuthor = c.getString(c.getColumnIndex("app_author"));
            		ai.appRemarks = c.getString(c.getColumnIndex("app_remarks"));
            		ai.appDescUrl = c.getString(c.getColumnIndex("app_desc_url"));
            		ai.installUrl = c.getString(c.getColumnIndex("install_url"));
            		ai.appLoadUrl = c.getString(c.getColumnIndex("load_url"));
            		ai.appPackagename = c.getString(c.getColumnIndex("packagename"));
            		ai.status = c.getString(c.getColumnIndex("install_status"));
            		ai.appClass1Name = c.getString(c.getColumnIndex("app_class1_name"));
            		ai.appClass1Priority = c.getString(c.getColumnIndex("app_class1_priority"));
            		ai.appClass1Code = c.getString(c.getColumnIndex("app_class1_code"));
            		ai.appClass2Name = c.getString(c.getColumnIndex("app_class2_name"));
            		ai.appClass2Priority = c.getString(c.getColumnIndex("app_class2_priority"));
            		ai.appClass2Code = c.getString(c.getColumnIndex("app_class2_code"));
            		ai.priority = c.getString(c.getColumnIndex("priority"));
            		apps.add(ai);
    			}
    		while (c.moveToNext());
    	} 
    	catch (Exception e) 
    	{
    		// An exception partway through the loop leaves the apps already added in the returned
    		// list.
    		Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
    	}
    	finally 
    	{
    		// The cursor is closed even on error; a failure while closing is ignored so it cannot
    		// replace the result.
    		if (c != null)
    			try 
    			{
    				c.close();
    			}
    			catch (Exception ignored) 
    			{
    			}
    	}
    	return apps;
    }

    /**
     * There is no ORDER BY, so categories come back in whatever order the database returns them;
     * priority is read as text and not used for sorting.
     */
    public ArrayList<AppClass> getAppClasses()
    {
    	ArrayList appClasses = new ArrayList();
    	Cursor c = null;
    	try 
    	{
    		String sql = "select code, level, name, priority,logourl from app_class";
    		c = this.db.rawQuery(sql, null);
        
    		if (c == null) 
    			return null;
        
    		if ((c != null) && (c.moveToFirst()))
    			do 
    			{
    				AppClass ac = new AppClass();
    				ac.code = c.getString(c.getColumnIndex("code"));
    				ac.level = c.getString(c.getColumnIndex("level"));
    				ac.name = c.getString(c.getColumnIndex("name"));
    				ac.priority = c.getString(c.getColumnIndex("priority"));
    				ac.logoUrl = c.getString(c.getColumnIndex("logourl"));
    				appClasses.add(ac);
    			}
    		while (c.moveToNext());
    	} 
    	catch (Exception e) 
    	{
    		Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
    	} 
    	finally 
    	{
    		if (c != null)
    			try 
    			{
    				c.close();
    			} 
    			catch (Exception ignored)
    			{
    			}
    	}
    	return appClasses;
    }

    /**
     * Reads upd_time from the first row returned. saveAppClass writes upd_time on every category,
     * so this is one category's value, with no ordering chosen. It returns the empty string when
     * the table is empty or the query fails.
     */
    public String getAppClassUpdTime()
    {
    	Cursor c = null;
    	String updtime = "";
    	try 
    	{
    		String sql = "select upd_time from app_class";
    		c = this.db.rawQuery(sql, null);
        
    		if (c == null) 
    			return updtime;
        
    		if ((c != null) && (c.moveToFirst()))
    			updtime = c.getString(c.getColumnIndex("upd_time"));
    	}
    	catch (Exception e) 
    	{
    		updtime = "";
    		Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
    	} 
    	finally 
    	{
    		if (c != null) 
    			c.close();
    	}
    	return updtime;
    }

    /**
     * Uses select * and then reads only the four named columns, so extra columns in app_ad are
     * ignored.
     */
    public ArrayList<AppAd> getAppAds()
    {
    	ArrayList appAds = new ArrayList();
    	Cursor c = null;
    	try 
    	{
    		String sql = "select * from app_ad";
    		c = this.db.rawQuery(sql, null);
        
    		if (c == null) 
    			return null;
        
    		if ((c != null) && (c.moveToFirst()))
    			do 
    			{
    				AppAd aa = new AppAd();
    				aa.appAdId = c.getString(c.getColumnIndex("appad_id"));
    				aa.url = c.getString(c.getColumnIndex("url"));
    				aa.messageUrl = c.getString(c.getColumnIndex("messageurl"));
    				aa.updTime = c.getString(c.getColumnIndex("upd_time"));
    				appAds.add(aa);
    			}
    		while (c.moveToNext());
    	} 
    	catch (Exception e)
    	{
    		Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
    	} 
    	finally 
    	{
    		if (c != null)
    			try 
    			{
    				c.close();
    			} 
    			catch (Exception ignored)
    			{
    			}
    	}
    	return appAds;
    }

    /**
     * Same pattern as getAppClassUpdTime: the first row's upd_time, or the empty string on an
     * empty table or an error.
     */
    public String getAppAdUpdTime()
    {
    	Cursor c = null;
    	String updtime = "";
    	try 
    	{
    		String sql = "select upd_time from app_ad";
    		c = this.db.rawQuery(sql, null);
        
    		if (c == null)
    			return updtime;
        
    		if ((c != null) && (c.moveToFirst()))
    			updtime = c.getString(c.getColumnIndex("upd_time"));
    	} 
    	catch (Exception e) 
    	{
    		updtime = "";
    		Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
    	} 
    	finally 
    	{
    		if (c != null) 
    			c.close();
    	}
    	return updtime;
    }

    /**
     * Fills only the detail fields of a new AppInfo; the list fields read by getAppPage keep their
     * defaults. Returns null when no row matches.
     */
    public AppInfo getAppDetail(String appid)
    {
    	AppInfo ai = null;
    	Cursor c = null;
    	try 
    	{
    		String sql = "select * from all_app_detail where app_id = ?";
    		String[] whereArgs = { appid };
    		c = this.db.rawQuery(sql, whereArgs);
        
    		if (c == null)
    			return null;
        
    		if ((c != null) && (c.moveToFirst())) 
    		{
    			do
    			{
    				// Each row replaces ai, so if several rows share the app_id, the last one read
    				// wins. saveAppDetail updates rather than inserts once a row exists.
    				ai = new AppInfo();
    				ai.appId = c.getString(c.getColumnIndex("app_id"));
    				ai.appSize = c.getString(c.getColumnIndex("app_size"));
    				ai.required = c.getString(c.getColumnIndex("required"));
    				ai.copyright = c.getString(c.getColumnIndex("copyright"));
    				ai.appDesc = c.getString(c.getColumnIndex("app_desc"));
    				ai.appLevel = c.getString(c.getColumnIndex("app_level"));
    				ai.recommend = c.getString(c.getColumnIndex("recommend"));
    				ai.price = c.getString(c.getColumnIndex("price"));
    				ai.priceType = c.getString(c.getColumnIndex("pricetype"));
    				ai.duration = c.getString(c.getColumnIndex("duration"));
    				// screenimgid and screenimgurl hold the "~"-joined strings written by
    				// saveAppDetail. If either is null, split throws, the exception is logged, and
    				// ai is returned with the fields set above but without screenshots.
    				String sids = c.getString(c.getColumnIndex("screenimgid"));
    				String surls = c.getString(c.getColumnIndex("screenimgurl"));
    				
    				// For example, "a~b" and "u1~u2" become the pairs [a,u1] and [b,u2]. An empty
    				// string splits into one empty element, so a saved empty list reads back as
    				// one pair of empty strings.
    				String[] ids = sids.split("~");
    				String[] urls = surls.split("~");
    				if ((ids != null) && (ids.length > 0)) 
    				{
    					for (int i = 0; i < ids.length; i++)
    					{
    						// ids and urls are paired by position. If urls has fewer parts,
    						// urls[i] throws and the pairs added so far are kept.
    						String[] screenimgs = { ids[i], urls[i] };
    						ai.screenImages.add(screenimgs);
    					}
    				}
    			}
    			while (c.moveToNext());
    		}
    	}
    	catch (Exception e) 
    	{
    		Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
    	}
    	finally 
    	{
    		if (c != null) 
    			try 
    			{
    				c.close();
    			} 
    			catch (Exception ignored) 
    			{
    			}
    	}
    	
    	return ai;
    }

    /**
     * Upsert keyed on classname, classlevel, sortfields and app_id, so the same app may appear
     * once in each list. The count-then-write runs under the instance lock but not in a database
     * transaction.
     */
    public synchronized void saveApp(String classname, String classlevel, String sortfields, AppInfo appInfo)
    {
    	String sql = "SELECT * FROM all_app WHERE classname=? and classlevel=? and sortfields=? and app_id=?";
    	// The lookup binds String.valueOf values, turning nulls into "null". The insert and the
    	// update bind the raw values instead.
    	Cursor c = this.db.rawQuery(sql, new String[] { String.valueOf(classname), String.valueOf(classlevel), String.valueOf(sortfields), String.valueOf(appInfo.appId) });
    	int recordCount = c.getCount();
    	if (c != null) 
    		c.close();

    	if (recordCount == 0) 
    	{
    		sql = "insert into all_app (classname, classlevel, sortfields, app_id, app_type, app_name, app_version, app_logo, app_rel_time, app_author, app_remarks, app_desc_url, install_url, load_url, packagename, install_status, app_class1_name, app_class1_priority, app_class1_code, app_class2_name, app_class2_priority, app_class2_code, priority) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    		Object[] bindArgs = { classname, classlevel, sortfields, appInfo.appId, appInfo.appType, appInfo.appName, appInfo.appVersion, appInfo.appLogo, appInfo.appRelTime, appInfo.appAuthor, appInfo.appRemarks, appInfo.appDescUrl, appInfo.installUrl, appInfo.appLoadUrl, appInfo.appPackagename, appInfo.status, appInfo.appClass1Name, appInfo.appClass1Priority, appInfo.appClass1Code, appInfo.appClass2Name, appInfo.appClass2Priority, appInfo.appClass2Code, appInfo.priority };
    		this.db.execSQL(sql, bindArgs);
    	}
    	else
    	{
    		// The four key columns are left unchanged; every other column is overwritten, and a
    		// null field stores NULL.
    		ContentValues cv = new ContentValues();
    		cv.put("app_type", appInfo.appType);
    		cv.put("app_name", appInfo.appName);
    		cv.put("app_version", appInfo.appVersion);
    		cv.put("app_logo", appInfo.appLogo);
    		cv.put("app_rel_time", appInfo.appRelTime);
    		cv.put("app_author", appInfo.appAuthor);
    		cv.put("app_remarks", appInfo.appRemarks);
    		cv.put("app_desc_url", appInfo.appDescUrl);
    		cv.put("install_url", appInfo.installUrl);
    		cv.put("load_url", appInfo.appLoadUrl);
    		cv.put("packagename", appInfo.appPackagename);
    		cv.put("install_status", appInfo.status);
    		cv.put("app_class1_name", appInfo.appClass1Name);
    		cv.put("app_class1_priority", appInfo.appClass1Priority);
    		cv.put("app_class1_code", appInfo.appClass1Code);
    		cv.put("app_class2_name", appInfo.appClass2Name);
    		cv.put("app_class2_priority", appInfo.appClass2Priority);
    		cv.put("app_class2_code", appInfo.appClass2Code);
    		cv.put("priority", appInfo.priority);
    		this.db.update("all_app", cv, "classname=? and classlevel=? and sortfields=? and app_id=?", new String[] { classname, classlevel, sortfields, appInfo.appId });
    	}
    }

    /**
     * Matches on app_id alone, so the status changes in every list row for that app, whatever its
     * classname, classlevel and sortfields.
     */
    public synchronized void updateInstallStatus(AppInfo appInfo)
    {
    	ContentValues values = new ContentValues();
    	values.put("install_status", appInfo.status);
    	this.db.update("all_app", values, "app_id = ?", new String[] { appInfo.appId });
    }

    /**
     * Upsert keyed on code. upd_time is stored per category and read back by getAppClassUpdTime.
     */
    public synchronized void saveAppClass(AppClass appClass)
    {
    	String sql = "SELECT * FROM app_class WHERE code=?";
    	Cursor c = this.db.rawQuery(sql, new String[] { String.valueOf(appClass.code) });
    	int recordCount = c.getCount();
    	if (c != null)
    		c.close();
    	
    	if (recordCount == 0) 
    	{
    		sql = "insert into app_class (code, level, name, priority,logourl,upd_time) values (?,?,?,?,?,?)";
    		Object[] bindArgs = { appClass.code, appClass.level, appClass.name, appClass.priority, appClass.logoUrl, appClass.updTime };
    		this.db.execSQL(sql, bindArgs);
    	} 
    	else 
    	{
    		ContentValues cv = new ContentValues();
    		cv.put("level", appClass.level);
    		cv.put("name", appClass.name);
    		cv.put("priority", appClass.priority);
    		cv.put("logourl", appClass.logoUrl);
    		cv.put("upd_time", appClass.updTime);
    		this.db.update("app_class", cv, "code=?", new String[] { appClass.code });
    	}
    }

    /**
     * Upsert keyed on appad_id. upd_time is stored per ad and read back by getAppAdUpdTime.
     */
    public synchronized void saveAppAd(AppAd appAd)
    {
    	String sql = "SELECT * FROM app_ad WHERE appad_id=?";
    	Cursor c = this.db.rawQuery(sql, new String[] { String.valueOf(appAd.appAdId) });
    	int recordCount = c.getCount();
    	if (c != null)
    		c.close();

    	if (recordCount == 0)
    	{
    		sql = "insert into app_ad (appad_id, url, messageurl, upd_time) values (?,?,?,?)";
    		Object[] bindArgs = { appAd.appAdId, appAd.url, appAd.messageUrl, appAd.updTime };
    		this.db.execSQL(sql, bindArgs);
    	}
    	else
    	{
    		ContentValues cv = new ContentValues();
    		cv.put("url", appAd.url);
    		cv.put("messageurl", appAd.messageUrl);
    		cv.put("upd_time", appAd.updTime);
    		this.db.update("app_ad", cv, "appad_id=?", new String[] { appAd.appAdId });
    	}
    }

    /**
     * Static and given its own connection, so it can run on any database handle. Upsert keyed on
     * app_id.
     */
    public static synchronized void saveAppDetail(SQLiteDatabase db, AppInfo appInfo)
    {
    	String sql = "SELECT * FROM all_app_detail WHERE app_id=?";
    	Cursor c = db.rawQuery(sql, new String[] { String.valueOf(appInfo.appId) });
    	int recordCount = c.getCount();
    	if (c != null)
    		c.close();
    	
    	// screenshot ids and urls are stored as "~"-joined strings
    	String ids = "";
    	String urls = "";
    	// A null or empty screenImages list stores two empty strings.
    	if ((appInfo.screenImages != null) && (appInfo.screenImages.size() > 0)) 
    	{
    		for (int i = 0; i < appInfo.screenImages.size(); i++)
    		{
    			// The separator goes before every element except the first. Two images
    			// [a,u1],[b,u2] give "a~b" and "u1~u2". An id or url containing "~" would split
    			// into extra parts when getAppDetail reads it back.
    			if (i > 0)
    			{
    				ids = ids + "~";
    				urls = urls + "~";
    			}
    			ids = ids + appInfo.screenImages.get(i)[0];
    			urls = urls + appInfo.screenImages.get(i)[1];
    		}
    	}

    	// On insert, the app_id column is set from appInfo.appId; on update it is only used in the
    	// where clause.
    	if (recordCount == 0) 
    	{
    		sql = "insert into all_app_detail (app_id, app_size, required, copyright, app_desc, app_level, recommend, screenimgid, screenimgurl, price, pricetype, duration) values (?,?,?,?,?,?,?,?,?,?,?,?)";
    		Object[] bindArgs = { appInfo.appId, appInfo.appSize, appInfo.required, appInfo.copyright, appInfo.appDesc, appInfo.appLevel, appInfo.recommend, ids, urls, appInfo.price, appInfo.priceType, appInfo.duration };
    		db.execSQL(sql, bindArgs);
    	}
    	else
    	{
    		// Every detail column, including both joined screenshot strings, is rewritten with the
    		// current values.
    		ContentValues cv = new ContentValues();
    		cv.put("app_size", appInfo.appSize);
    		cv.put("required", appInfo.required);
    		cv.put("copyright", appInfo.copyright);
    		cv.put("app_desc", appInfo.appDesc);
    		cv.put("app_level", appInfo.appLevel);
    		cv.put("recommend", appInfo.recommend);
    		cv.put("screenimgid", ids);
    		cv.put("screenimgurl", urls);
    		cv.put("price", appInfo.price);
    		cv.put("pricetype", appInfo.priceType);
    		cv.put("duration", appInfo.duration);
    		db.update("all_app_detail", cv, "app_id=?", new String[] { appInfo.appId });
    	}
    }
}
