/*
 * Tracks whether contacts are registered for instant messaging, storing results per account in the
 * imroster table as "0" registered, "1" unregistered or "-1" unknown. getCachedRegStatus reads
 * only the table. The single-id checks also call the server whenever the stored value is not
 * registered, and the blocking batch calls it only for unknown ids. Server answers are written
 * back to the table. Each lookup exists in a blocking form that returns the answer, or in a
 * background form that returns at once and reports through the callback from a worker thread.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;

public class ImRegisterChecker {

	/**
	 * These strings are what the isreg column holds and what callbacks receive; every lookup
	 * compares against them.
	 */
	public static String VALUE_REGISTERED = "0";
	public static String VALUE_UNREGISTERED = "1";
	public static String VALUE_UNKNOWN = "-1";  // 未知

	/**
	 * The worker threads read context and accountId directly to open the account's database and
	 * create the service client.
	 */
	Context context;
	String accountId;

	/**
	 * Optional; the worker threads check for null and skip reporting when no callback is set.
	 */
	RegCallback callback;

	public void setCallback(RegCallback callback) {
		this.callback = callback;
	}

	public ImRegisterChecker(Context ctx, String accountId) {
		context = ctx;
		this.accountId = accountId;
	}

	/**
	 * 获取im注册信息
	 * 注意此处是不做检查的 是通过后台启动线程去处理的
	 */
	public String getRegStatus(String onconId) {
		// Returns the stored value at once. When that value is anything but registered, including
		// when there is no row, a background check refreshes the table and reports through
		// onRegResult, so a later call may return a different answer.
		String ret = VALUE_UNKNOWN;
		try {
			SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(
					accountId);
			Cursor cursor = db.rawQuery("select * from imroster where onconid = ?",
					new String[] { onconId });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				ret = cursor.getString(cursor.getColumnIndex("isreg"));
				cursor.close();
			} else {
				cursor.close();
			}
			if (!VALUE_REGISTERED.equalsIgnoreCase(ret)) {
				// 启动查询线程 先去服务器查询一次 然后更新表
				new SingleRegCheckThread(this, onconId).start();
			}
		} catch (Exception e) {
		}
		return ret;
	}

	public List<String[]> startBatchCheck(List<String> idList) {
		List ret = new ArrayList<String[]>();
		// The returned list starts empty and is filled in place by the worker thread; when a
		// server check succeeds, onBatchResult receives this same list once it is complete.
		new BatchRegCheckThread(this, idList, ret).start();
		return ret;
	}

	/**
	 * Blocking counterpart of getRegStatus: the server check runs on the calling thread and its
	 * status is returned directly. If the server call fails, the stored value, or unknown, is
	 * returned.
	 */
	public String checkRegStatus(String onconId) {
		String ret = VALUE_UNKNOWN;
		try {
			SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(
					accountId);
			Cursor cursor = db.rawQuery("select * from imroster where onconid = ?",
					new String[] { onconId });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				ret = cursor.getString(cursor.getColumnIndex("isreg"));
				cursor.close();
			} else {
				cursor.close();
			}
			if (!VALUE_REGISTERED.equalsIgnoreCase(ret)) {
				// 先去服务器查询一次 然后更新表
				try {
					ArrayList<String> idList = new ArrayList<String>();
					idList.add(onconId);
					OnconServiceClient osc = new OnconServiceClient(context);
					JSONArray userList = osc.checkImRegistration(idList)
							.getJSONArray("userlist"); // 返回的是已注册userid列表
					String status = VALUE_UNKNOWN;
					// The server's userlist holds only registered ids, so for the single id sent,
					// a non-empty list means registered and an empty one means unregistered.
					if (userList.length() > 0) {
						status = VALUE_REGISTERED;
						ContentValues values = new ContentValues();
						values.put("isreg", status);
						if (db.update("imroster", values, "onconid = ?",
								new String[] { onconId }) == 0) {
							values = new ContentValues();
							values.put("onconid", onconId);
							values.put("nickname", "");
							values.put("isreg", status);
							db.insert("imroster", null, values);
						}
						return status;
					} else // 不用比较了 查询到的人 userList.length 一定是0
					{
						status = VALUE_UNREGISTERED;
						ContentValues values = new ContentValues();
						values.put("isreg", status);
						if (db.update("imroster", values, "onconid = ?",
								new String[] { onconId }) == 0) {
							values = new ContentValues();
							values.put("onconid", onconId);
							values.put("nickname", "");
							values.put("isreg", status);
							db.insert("imroster", null, values);
						}
						return status;
					}
				} catch (Exception e) {
					Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Blocking batch check: two ids build "in (?,?)". Only ids with no row or an unknown value go
	 * to the server, so ids stored as unregistered keep that value without a recheck. Pairs are
	 * returned in input order.
	 */
	public List<String[]> checkRegBatch(List<String> idList) {
		List ret = new ArrayList<String[]>();
		try {
			String im_roster = "";
			String[] args = new String[idList.size()];
			for (int i = 0; i < idList.size(); i++) {
				if (i > 0)
					im_roster += ",";
				im_roster += "?";
				args[i] = String.valueOf(idList.get(i));
				ret.add(new String[] { idList.get(i), VALUE_UNKNOWN });
			}
			SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(
					accountId);
			Cursor cursor = db
					.rawQuery("select * from imroster where onconid in ("
							+ im_roster + ")", args);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						for (String[] reg : (List<String[]>) ret) {
							if (reg[0].equals(cursor.getString(cursor
									.getColumnIndex("onconid")))) {
								reg[1] = cursor.getString(cursor.getColumnIndex("isreg"));
								break;
							}
						}
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null)
				cursor.close();

			ArrayList<String> unkownlist = new ArrayList<String>();
			ArrayList<String[]> temp = new ArrayList<String[]>();
			for (String[] reg : (List<String[]>) ret) {
				if (VALUE_UNKNOWN.equals(reg[1])) {
					unkownlist.add(reg[0]);
					// Queued copies default to unregistered, so any id missing from the server's
					// registered list is saved as unregistered.
					temp.add(new String[] { reg[0], VALUE_UNREGISTERED });
				}
			}

			if (unkownlist.size() > 0) {
				try {
					OnconServiceClient osc = new OnconServiceClient(context);
					JSONArray userList = osc.checkImRegistration(unkownlist).getJSONArray(
							"userlist"); // 返回的是已注册userid列表
					if (userList.length() > 0) {
						for (int i = 0; i < userList.length(); i++) {
							for (String[] reg : temp) {
								if (reg[0].equals((String)userList.get(i))) {
									reg[1] = VALUE_REGISTERED;
								}
							}
						}
					}
					for (String[] reg : temp) {
						ContentValues values = new ContentValues();
						values.put("isreg", reg[1]);
						if (db.update("imroster", values, "onconid = ?",
								new String[] { reg[0] }) == 0) {
							values = new ContentValues();
							values.put("onconid", reg[0]);
							values.put("nickname", "");
							values.put("isreg", reg[1]);
							db.insert("imroster", null, values);
						}
						// There is no break here, so every pair that repeats the id receives the
						// new status.
						for (String[] tmp : (List<String[]>) ret) {
							if (reg[0].equals(tmp[0])) {
								tmp[1] = reg[1];
							}
						}
					}
				} catch (Exception e) {
					Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
				}
			}
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * Reads only the table, never the server; returns unknown when there is no row or the query
	 * throws.
	 */
	public String getCachedRegStatus(String onconId) {
		String ret = VALUE_UNKNOWN;
		try {
			SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(
					accountId);
			Cursor cursor = db.rawQuery("select * from imroster where onconid = ?",
					new String[] { onconId });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				ret = cursor.getString(cursor.getColumnIndex("isreg"));
				cursor.close();
			} else {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	/**
	 * Both methods are called on the background worker threads, not on the thread that started the
	 * lookup.
	 */
	public interface RegCallback {
		/**
		 * 单人查询结果回调
		 */
		public void onRegResult(String onconId, String isReg);

		/**
		 * 批量查询结果回调
		 */
		public void onBatchResult(List<String[]> idsResRu);
	}

}
