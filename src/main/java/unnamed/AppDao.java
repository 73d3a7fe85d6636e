/*
 * Stores and reads app listings, app categories, per-app notice text and post notices in the
 * myapp, appviewcategorylist, app_noti and fc_noti tables of one SQLCipher database, which is
 * fetched for a login id when the object is built. Every read of myapp first runs
 * removeDuplicateApps, so callers see at most one row per enterprise, employee and app id. Most
 * methods catch and log exceptions, then return an empty collection, an empty string or null.
 * insertApp, insertCategory and markAllNoticesRead do not catch, so their failures reach the
 * caller. Rows in fc_noti move from states "0" to "1" through markAllNoticesRead, and the unread
 * and read readers split the table by that value.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.onconference.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class AppDao {

	/**
	 * The one database handle shared by every method. It is set once in the constructor and never
	 * reassigned, so each instance stays bound to one login's database.
	 */
	private SQLiteDatabase	db;

	public AppDao(String loginId) {
		// The handle is taken once here rather than per call, so the loginId given now decides
		// which database every later query of this instance touches.
		db = DatabaseManager.getInstance().getDatabase(loginId);
	}

	/**
	 * 删除app
	 */
	public void deleteApp(String enterCode, String appId) {
		try {
			// Both values are bound as parameters. Every row matching the pair is removed, and
			// matching no rows is not an error.
			db.execSQL("delete from myapp where enter_code = ? and app_id = ?", new Object[] { enterCode, appId });
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
	}

	/**
	 * 删除一个应用（按其企业和应用 id）
	 */
	public void removeApp(AppInfo app) {
		// app must be non-null: its fields are read here, outside deleteApp's try, so a null app
		// throws to the caller instead of being logged.
		deleteApp(app.enterCode, app.appId);
	}

	/**
	 * 清空app.
	 */
	public void clearApps() {
		try {
			// Both deletes share one try, so if this one throws, the category table is left as it
			// was. Nothing here wraps them in a transaction, so if only the second fails, myapp
			// has already been emptied.
			db.execSQL("delete from myapp");
			db.execSQL("delete from appviewcategorylist");
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
	}

	/**
	 * 移除重复APP
	 */
	public void removeDuplicateApps() {
		try {
			// Keeps only the lowest _id per app_id within each enterprise and employee, so the
			// same app_id saved for two users survives for both. For example, rows with _id 3
			// and 7 for one app_id of the same user leave only row 3.
			db.execSQL("delete from myapp where _id not in (select min(_id) from myapp group by enter_code, empid, app_id)");
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
	}

	/**
	 * 获取app
	 * @param enterCode
	 * @param empId
	 * @return
	 */
	public ArrayList<AppInfo> getApps(String enterCode, String empId) {
		// 移除重复APP的数据
		removeDuplicateApps();

		// Rows come back sorted by category_code and then app_id, so apps of one category sit next
		// to each other. The list is empty when no row matches.
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		Cursor cursor = null;
		try  {
			cursor = db.rawQuery("select * from myapp where enter_code = ? and empid = ? order by category_code, app_id", new String[] { enterCode, empId });
			// A null cursor yields null rather than an empty list, so callers of this method must
			// handle both results.
			if (cursor == null)
				return null;

			if (cursor != null && cursor.moveToFirst() == true)
				do {
					AppInfo app = new AppInfo();
					// Every column is read as a string by name. If any read throws partway, the
					// catch still returns apps holding the rows already added, so the caller can
					// get a partial list with no sign of the error.
					app.appId = cursor.getString(cursor.getColumnIndex("app_id"));
					app.appType = cursor.getString(cursor.getColumnIndex("app_type"));
					app.appName = cursor.getString(cursor.getColumnIndex("app_name"));
					app.appVersion = cursor.getString(cursor.getColumnIndex("app_version"));
					app.appLogoUrl = cursor.getString(cursor.getColumnIndex("app_logo_url"));
					app.appRelTime = cursor.getString(cursor.getColumnIndex("app_rel_time"));
					app.appAuthor = cursor.getString(cursor.getColumnIndex("app_author"));
					app.appRemarks = cursor.getString(cursor.getColumnIndex("app_remarks"));
					app.appInstallUrl = cursor.getString(cursor.getColumnIndex("app_install_url"));
					app.appLoadUrl = cursor.getString(cursor.getColumnIndex("app_load_url"));
					app.appPackagename = cursor.getString(cursor.getColumnIndex("app_packagename"));
					app.appTransactKey = cursor.getString(cursor.getColumnIndex("app_transact_key"));
					app.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
					app.empId = cursor.getString(cursor.getColumnIndex("empid"));
					app.param = cursor.getString(cursor.getColumnIndex("param"));
					app.appClass1Name = cursor.getString(cursor.getColumnIndex("app_class1_name"));
					app.appClass1Priority = cursor.getString(cursor.getColumnIndex("app_class1_priority"));
					app.appClass1Code = cursor.getString(cursor.getColumnIndex("app_class1_code"));
					app.appClass2Name = cursor.getString(cursor.getColumnIndex("app_class2_name"));
					app.appClass2Priority = cursor.getString(cursor.getColumnIndex("app_class2_priority"));
					app.appClass2Code = cursor.getString(cursor.getColumnIndex("app_class2_code"));
					app.priority = cursor.getString(cursor.getColumnIndex("priority"));
					app.categoryName = cursor.getString(cursor.getColumnIndex("category_name"));
					app.categoryCode = cursor.getString(cursor.getColumnIndex("category_code"));
					app.updTime = cursor.getString(cursor.getColumnIndex("upd_time"));

					apps.add(app);
				} while (cursor.moveToNext() == true);
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		} finally  {
			if (cursor != null)
				try {
					// Close failures are swallowed so they can never replace the result being
					// returned.
					cursor.close();
				} catch (Exception e) {
				}
		}

        return apps;
	}

	/**
	 * 获取一个应用APP
	 * @param appId
	 * @return
	 */
	public AppInfo getApp(String appId) {
		// 移除重复APP的数据
		removeDuplicateApps();
		
		// Stays null when no row has this app_id or when the query throws, so null covers both
		// "not found" and "failed".
		AppInfo app = null;
		Cursor cursor = null;
		try  {
			// Matches by app_id alone, ignoring enterprise and employee; after deduplication at
			// most one row per enterprise and employee matches, and the first is read.
			cursor = db.rawQuery("select * from myapp where app_id = ?", new String[] { appId });

			// Only the first matching row is read, even if other enterprises or employees hold the
			// same app_id.
			if (cursor != null && cursor.moveToFirst() == true) {
				app = new AppInfo();
				app.appId = cursor.getString(cursor.getColumnIndex("app_id"));
				app.appType = cursor.getString(cursor.getColumnIndex("app_type"));
				app.appName = cursor.getString(cursor.getColumnIndex("app_name"));
				app.appVersion = cursor.getString(cursor.getColumnIndex("app_version"));
				app.appLogoUrl = cursor.getString(cursor.getColumnIndex("app_logo_url"));
				app.appRelTime = cursor.getString(cursor.getColumnIndex("app_rel_time"));
				app.appAuthor = cursor.getString(cursor.getColumnIndex("app_author"));
				app.appRemarks = cursor.getString(cursor.getColumnIndex("app_remarks"));
				app.appInstallUrl = cursor.getString(cursor.getColumnIndex("app_install_url"));
				app.appLoadUrl = cursor.getString(cursor.getColumnIndex("app_load_url"));
				app.appPackagename = cursor.getString(cursor.getColumnIndex("app_packagename"));
				app.appTransactKey = cursor.getString(cursor.getColumnIndex("app_transact_key"));
				app.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
				app.empId = cursor.getString(cursor.getColumnIndex("empid"));
				app.param = cursor.getString(cursor.getColumnIndex("param"));
				app.appClass1Name = cursor.getString(cursor.getColumnIndex("app_class1_name"));
				app.appClass1Priority = cursor.getString(cursor.getColumnIndex("app_class1_priority"));
				app.appClass1Code = cursor.getString(cursor.getColumnIndex("app_class1_code"));
				app.appClass2Name = cursor.getString(cursor.getColumnIndex("app_class2_name"));
				app.appClass2Priority = cursor.getString(cursor.getColumnIndex("app_class2_priority"));
				app.appClass2Code = cursor.getString(cursor.getColumnIndex("app_class2_code"));
				app.priority = cursor.getString(cursor.getColumnIndex("priority"));
				app.categoryName = cursor.getString(cursor.getColumnIndex("category_name"));
				app.categoryCode = cursor.getString(cursor.getColumnIndex("category_code"));
				app.updTime = cursor.getString(cursor.getColumnIndex("upd_time"));
			}	
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
			// Reset so that an object half-filled before the exception is not handed back as if it
			// were complete.
			app = null;
		} finally  {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
				}
		}

        return app;
	}
	
	/**
	 * 查询应用的app_transact_key.
	 *
	 * @param appId
	 * @return app_transact_key
	 */
	public String getTransactKey(String appId) {
		// Starts as an empty string, so an app_id with no row returns "" rather than null.
		String appTransactKey = "";

		Cursor cursor = null;
		try  {
			cursor = db.rawQuery("select app_transact_key from myapp where app_id = ?", new String[] { appId });
			// A null cursor returns null, which is different from the "" returned when nothing
			// matches.
			if (cursor == null)
				return null;

			if (cursor != null && cursor.moveToFirst() == true) {
				// Each row overwrites the previous value, so the key of the last row read is
				// returned. For example, rows holding "a" then "b" give "b". The query has no
				// ORDER BY, so which row comes last is not fixed.
				do  {
					appTransactKey = cursor.getString(cursor.getColumnIndex("app_transact_key"));
				} while (cursor.moveToNext() == true);
			}	
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		} finally  {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
				}
		}

		return appTransactKey;
	}

	/**
	 * 插入值app
	 *
	 * @param app
	 */
	public synchronized void insertApp(String enterCode, String empId, AppInfo app) {
		// 25 columns match 25 placeholders: enter_code and empid, twelve app_ fields, param, six
		// class fields, priority, category_code, category_name and upd_time. category_code comes
		// before category_name in both lists. enterCode and empId come from the arguments, not
		// from app, so the row belongs to the given user whatever app.enterCode holds. There is no
		// existence check, so inserting the same app again adds a second row. removeDuplicateApps
		// later keeps only the one with the lower _id, which holds the earlier values.
		db.execSQL(
				"insert into myapp (" +
						"enter_code, " +
						"empid, " +

						"app_id, " +
						"app_type, " +
						"app_name, " +
						"app_version, " +
						"app_logo_url, " +
						"app_rel_time, " +
						"app_author, " +
						"app_remarks, " +
						"app_install_url, " +
						"app_load_url, " +
						"app_packagename, " +
						"app_transact_key, " +
						"param, " +
						"app_class1_name, " +
						"app_class1_priority, " +
						"app_class1_code, " +
						"app_class2_name, " +
						"app_class2_priority, " +
						"app_class2_code, " +
						"priority, " +
						"category_code, " +
						"category_name, " +
						"upd_time" +
						") values (?,?,?,?,?,?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?)",
				new Object[] {
						enterCode,
						empId,

						app.appId,
						app.appType,
						app.appName,
						app.appVersion,
						app.appLogoUrl,
						app.appRelTime,
						app.appAuthor,
						app.appRemarks,
						app.appInstallUrl,
						app.appLoadUrl,
						app.appPackagename,
						app.appTransactKey,
						app.param,
						app.appClass1Name,
						app.appClass1Priority,
						app.appClass1Code,
						app.appClass2Name,
						app.appClass2Priority,
						app.appClass2Code,
						app.priority,
						app.categoryCode,
						app.categoryName,
						app.updTime
						});

	}

	/**
	 * 获取应用update_time，如果为空，则返回"";
	 * @param enterCode
	 * @param empId
	 * @return
	 */
	public String getUpdTime(String enterCode, String empId) {
		String updTime = "";

		Cursor cursor = null;
		try  {
			// The query has no ORDER BY, so the value comes from whichever matching row the
			// database returns first. It is not necessarily the newest.
			cursor = db.rawQuery("select upd_time from myapp where enter_code = ? and empid = ?", new String[] { enterCode, empId });

			if (cursor != null)  {
				// With no matching row, updTime keeps its initial "" as the documented empty
				// result.
				if (cursor.moveToFirst() == true)
					updTime = cursor.getString(cursor.getColumnIndex("upd_time"));
			}
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		} finally  {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return updTime;
	}

	public void saveNoti(String appId, String content) {
		try {
			// This works as an upsert keyed by app_id. getNoti also returns null when its query
			// throws, so a failed lookup falls through to an insert.
			AppNotice noti = getNoti(appId);
			if (noti == null)  {
				ContentValues values = new ContentValues();
				values.put("app_id", appId);
				values.put("content", content);
				db.insert("app_noti", null, values);
			} else  {
				ContentValues values = new ContentValues();
				values.put("content", content);
				// Updates every app_noti row with this app_id, so any duplicate rows all receive
				// the new content.
				db.update("app_noti", values, "app_id = ? ", new String[] { appId });
			}
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
	}

	public void deleteNoti(String appId) {
		try {
			// Removes all rows for the app_id. Nothing is reported when none match.
			db.delete("app_noti", "app_id = ?", new String[] {appId });
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
	}

	public AppNotice getNoti(String appId) {
		AppNotice noti = null;

		Cursor cursor = null;
		try  {
			cursor = db.rawQuery("select * from app_noti where app_id = ?", new String[] {appId});

			if (cursor != null && cursor.moveToFirst() == true)
				do  {
					// Each row replaces the previous one, so when app_id is duplicated, the last
					// row read wins.
					noti = AppNotice.create(
											cursor.getString(cursor.getColumnIndex("app_id")),
											cursor.getString(cursor.getColumnIndex("content")));
				} while (cursor.moveToNext() == true);
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		} finally  {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
				}
		}

        return noti;
	}

	public HashMap<String, AppNotice> getAllNotis() {
		HashMap<String, AppNotice> notis = new HashMap<String, AppNotice>();
		Cursor cursor = null;
		try  {
			cursor = db.rawQuery("select * from app_noti", null);
			if (cursor == null)
				return null;

			if (cursor != null && cursor.moveToFirst() == true)
				do  {
					AppNotice noti = AppNotice.create(
							cursor.getString(cursor.getColumnIndex("app_id")),
							cursor.getString(cursor.getColumnIndex("content")));
					// Keyed by the appId that AppNotice.create stored. Rows sharing an app id
					// collapse to the last one read.
					notis.put(noti.appId, noti);
				} while (cursor.moveToNext() == true);
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		} finally  {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
				}
		}

        return notis;
	}

	public ArrayList<AppCategory> getCategories() {
		ArrayList<AppCategory> categories = new ArrayList<AppCategory>();

		Cursor cursor = null;
		try  {
			// Sorted by code. Nothing removes duplicates, so a code inserted twice appears twice
			// in the list.
			cursor = db.rawQuery("select * from appviewcategorylist order by code", null);
			if (cursor == null)
				return null;

			if (cursor != null && cursor.moveToFirst() == true)
				do  {
					AppCategory category = new AppCategory();
					category.code = cursor.getString(cursor.getColumnIndex("code"));
					category.name = cursor.getString(cursor.getColumnIndex("name"));
					categories.add(category);					
				} while (cursor.moveToNext() == true);
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		} finally  {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
				}
		}

        return categories;
	}

	/**
	 * 插入分类
	 */
	public synchronized void insertCategory(String categoryCode, String categoryName) {
		// Runs outside any try, so a failing insert throws to the caller. synchronized only orders
		// calls made on this same instance.
		db.execSQL("insert into appviewcategorylist (code, name) values (?,?)", new Object[] {categoryCode, categoryName});
	}

	public ArrayList<AppInfo> getAppsByCategory(String enterCode, String empId, String categoryCode) {
		// 移除重复APP的数据
		removeDuplicateApps();

		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		Cursor cursor = null;
		try  {
			// Unlike getApps, this query has no ORDER BY, and it matches category_code exactly. A
			// null categoryCode would never equal a stored value.
			cursor = db.rawQuery("select * from myapp where enter_code = ? and empid = ? and category_code = ?",
					new String[] { enterCode, empId, categoryCode });
			if (cursor == null)
				return null;

			if (cursor != null && cursor.moveToFirst() == true)
				do {
					AppInfo app = new AppInfo();
					app.appId = cursor.getString(cursor.getColumnIndex("app_id"));
					app.appType = cursor.getString(cursor.getColumnIndex("app_type"));
					app.appName = cursor.getString(cursor.getColumnIndex("app_name"));
					app.appVersion = cursor.getString(cursor.getColumnIndex("app_version"));
					app.appLogoUrl = cursor.getString(cursor.getColumnIndex("app_logo_url"));
					app.appRelTime = cursor.getString(cursor.getColumnIndex("app_rel_time"));
					app.appAuthor = cursor.getString(cursor.getColumnIndex("app_author"));
					app.appRemarks = cursor.getString(cursor.getColumnIndex("app_remarks"));
					app.appInstallUrl = cursor.getString(cursor.getColumnIndex("app_install_url"));
					app.appLoadUrl = cursor.getString(cursor.getColumnIndex("app_load_url"));
					app.appPackagename = cursor.getString(cursor.getColumnIndex("app_packagename"));
					app.appTransactKey = cursor.getString(cursor.getColumnIndex("app_transact_key"));
					app.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
					app.empId = cursor.getString(cursor.getColumnIndex("empid"));
					app.param = cursor.getString(cursor.getColumnIndex("param"));
					app.appClass1Name = cursor.getString(cursor.getColumnIndex("app_class1_name"));
					app.appClass1Priority = cursor.getString(cursor.getColumnIndex("app_class1_priority"));
					app.appClass1Code = cursor.getString(cursor.getColumnIndex("app_class1_code"));
					app.appClass2Name = cursor.getString(cursor.getColumnIndex("app_class2_name"));
					app.appClass2Priority = cursor.getString(cursor.getColumnIndex("app_class2_priority"));
					app.appClass2Code = cursor.getString(cursor.getColumnIndex("app_class2_code"));
					app.priority = cursor.getString(cursor.getColumnIndex("priority"));
					app.categoryName = cursor.getString(cursor.getColumnIndex("category_name"));
					app.categoryCode = cursor.getString(cursor.getColumnIndex("category_code"));
					app.updTime = cursor.getString(cursor.getColumnIndex("upd_time"));

					apps.add(app);
				} while (cursor.moveToNext() == true);
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		} finally  {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
				}
		}

        return apps;
	}


	/**
	 * 保存通知
	 */
	public void saveFcNotice(String dynamicId, SourceDynamic sourceDynamic) {
		try {
			// The post id decides between insert and update. getFcNotice returns null on a query
			// error too, which leads to an insert.
			SourceDynamic fcNotice = getFcNotice(StringUtils2.nullToEmpty(sourceDynamic.postId));
			if (fcNotice == null)  {
				ContentValues values = new ContentValues();
				values.put("dynamic_id", StringUtils2.nullToEmpty(dynamicId));
				values.put("subtype", StringUtils2.nullToEmpty(sourceDynamic.subType));
				values.put("post_id", StringUtils2.nullToEmpty(sourceDynamic.postId));
				values.put("operator", StringUtils2.nullToEmpty(sourceDynamic.operator));
				values.put("optime", StringUtils2.nullToEmpty(sourceDynamic.optime));
				values.put("states", StringUtils2.nullToEmpty(sourceDynamic.states));
				db.insert("fc_noti", null, values);
			} else  {
				ContentValues values = new ContentValues();
				// The update rewrites all six columns, including post_id with the value it already
				// had, so the stored row mirrors sourceDynamic in full. That includes resetting
				// states to whatever the caller passes.
				values.put("dynamic_id", StringUtils2.nullToEmpty(dynamicId));
				values.put("subtype", StringUtils2.nullToEmpty(sourceDynamic.subType));
				values.put("post_id", StringUtils2.nullToEmpty(sourceDynamic.postId));
				values.put("operator", StringUtils2.nullToEmpty(sourceDynamic.operator));
				values.put("optime", StringUtils2.nullToEmpty(sourceDynamic.optime));
				values.put("states", StringUtils2.nullToEmpty(sourceDynamic.states));
				// Matches every fc_noti row with this post_id, so duplicates are all overwritten
				// alike.
				long i = db.update("fc_noti", values, "post_id = ? ", new String[] { StringUtils2.nullToEmpty(sourceDynamic.postId) });
			}
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
	}

	/**
	 * 修改所有未读消息为已读
	 */
	public void markAllNoticesRead() {
		ContentValues values = new ContentValues();
		values.put("states", "1");
		// Only rows with states "0", the set the unread readers return, become "1", the set
		// getReadFcNotices returns. Exceptions are not caught here.
		db.update("fc_noti", values, "states = ?", new String[] {"0"});
	}

	public void clearFcNotices() {
		try {
			// Failures are ignored without being logged, unlike the other delete methods.
			db.execSQL("delete from fc_noti");
		} catch (Exception e) {
		}
	}

	public SourceDynamic getFcNotice(String postId) {
		SourceDynamic noti = null;

		Cursor cursor = null;
		try  {
			cursor = db.rawQuery("select * from fc_noti where post_id = ?", new String[] { postId });

			// Only the first row with this post_id is read.
			if (cursor != null && cursor.moveToFirst() == true) {
				noti = new SourceDynamic();
				noti.id = cursor.getString(cursor.getColumnIndex("dynamic_id"));
				noti.subType = cursor.getString(cursor.getColumnIndex("subtype"));
				noti.postId = cursor.getString(cursor.getColumnIndex("post_id"));
				noti.operator = cursor.getString(cursor.getColumnIndex("operator"));
				noti.optime = cursor.getString(cursor.getColumnIndex("optime"));
				noti.states = cursor.getString(cursor.getColumnIndex("states"));
			}
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		} finally  {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
				}
		}

        return noti;
	}

	public HashMap<String, SourceDynamic> getUnreadFcNotices() {
		HashMap<String, SourceDynamic> unreadNoties = new HashMap<String, SourceDynamic>();
		Cursor cursor = null;
		try  {
			// The optime DESC order is lost once rows go into the HashMap, which does not keep
			// insertion order. Callers needing order must sort again.
			cursor = db.rawQuery("select * from fc_noti where states = ? order by optime desc ", new String[] {"0"});
			if (cursor == null)
				return null;

			if (cursor != null && cursor.moveToFirst() == true)
				do  {
					SourceDynamic noti = new SourceDynamic();
					String dynamicId =  cursor.getString(cursor.getColumnIndex("dynamic_id"));
					noti.id = dynamicId;
					noti.subType = cursor.getString(cursor.getColumnIndex("subtype"));
					noti.postId = cursor.getString(cursor.getColumnIndex("post_id"));
					noti.operator = cursor.getString(cursor.getColumnIndex("operator"));
					noti.optime = cursor.getString(cursor.getColumnIndex("optime"));
					noti.states = cursor.getString(cursor.getColumnIndex("states"));

					//如果DynamicId为空， 删除
					if (!StringUtils2.isEmpty(dynamicId))
						unreadNoties.put(dynamicId, noti);
					else {
						//如果DynamicId为空， 删除
						try {
							// An unread row with an empty dynamic_id is deleted by its post_id,
							// not returned. That delete also removes any other fc_noti row with
							// the same post_id, read or unread. A failure here is logged and the
							// loop goes on.
							db.execSQL("delete from fc_noti where post_id = ?", new Object[] { noti.postId });
						} catch (Exception e) {
							Log.e(AppConstants.TAG, e.getMessage(), e);
						}
					}
				} while (cursor.moveToNext() == true);
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		} finally  {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
				}
		}

		return unreadNoties;
	}

	public HashMap<String, SourceDynamic> getReadFcNotices() {
		HashMap<String, SourceDynamic> readNoties = new HashMap<String, SourceDynamic>();
		Cursor cursor = null;
		try  {
			cursor = db.rawQuery("select * from fc_noti where states = ? order by optime desc ", new String[] {"1"});
			if (cursor == null)
				return null;

			if (cursor != null && cursor.moveToFirst() == true)
				do  {
					new SourceDynamic();
					SourceDynamic noti = new SourceDynamic();
					// Rows with an empty dynamic_id are skipped but stay in the table. Unlike the
					// unread reader, this map is keyed by post_id, so read rows sharing a post_id
					// collapse to the last one seen.
					String id = noti.id = cursor.getString(cursor.getColumnIndex("dynamic_id"));
					noti.subType = cursor.getString(cursor.getColumnIndex("subtype"));
					noti.postId = cursor.getString(cursor.getColumnIndex("post_id"));
					noti.operator = cursor.getString(cursor.getColumnIndex("operator"));
					noti.optime = cursor.getString(cursor.getColumnIndex("optime"));
					noti.states = cursor.getString(cursor.getColumnIndex("states"));

					//如果id为空， 跳过
					if (!StringUtils2.isEmpty(id))
						readNoties.put(noti.postId, noti);
				} while (cursor.moveToNext() == true);
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		} finally  {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
				}
		}

		return readNoties;
	}

	public SourceDynamic getLatestUnreadFcNotice() {
		SourceDynamic notice = null;
		Cursor cursor = null;
		try  {
			// LIMIT 1 makes the loop run at most once, so the returned notice is the unread row
			// with the greatest optime as the database orders it. It is null when none are unread
			// or the query fails.
			cursor = db.rawQuery("select * from fc_noti where states = ? order by optime desc limit 1", new String[] {"0"});

			if (cursor != null && cursor.moveToFirst() == true)
				do  {
					//遍历，取出最大optime的记录
					notice = new SourceDynamic();
					notice.id = cursor.getString(cursor.getColumnIndex("dynamic_id"));
					notice.subType = cursor.getString(cursor.getColumnIndex("subtype"));
					notice.postId = cursor.getString(cursor.getColumnIndex("post_id"));
					notice.operator = cursor.getString(cursor.getColumnIndex("operator"));
					notice.optime = cursor.getString(cursor.getColumnIndex("optime"));
					notice.states = cursor.getString(cursor.getColumnIndex("states"));

				} while (cursor.moveToNext() == true);
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		} finally  {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
				}
		}

		return notice;
	}
}
