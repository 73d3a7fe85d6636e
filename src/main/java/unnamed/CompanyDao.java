/*
 * Stores and reads company rows in the companylist table of the SQLCipher database picked by
 * username at construction. insert writes only the non-empty fields of a CompanyData plus a fresh
 * upd_time. The readers query the same table, map columns back by name, and close each cursor in a
 * finally block through BroadcastHelper. Lookups by enterCode use the first matching row, or
 * return an empty string when none matches, and clear wipes the table.
 */
package unnamed;

import com.ralreno.oncon.data.CompanyData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 数据库操作
 * 
 */
public class CompanyDao {

	/**
	 * Set once in the constructor; every method here uses it without a null check.
	 */
	private SQLiteDatabase database;
	/** The context. */
	private Context context = MyApplication.getInstance().getApplicationContext();

	public CompanyDao(String username) {
		// The username is passed to DatabaseManager to select the database that all later calls on
		// this instance use.
		database = DatabaseManager.getInstance().getDatabase(username);
	}

	/**
	 * 插入企业信息，空字段不写入
	 */
	public synchronized void insert(CompanyData info) {
		// Only insert is synchronized, so concurrent inserts through one instance run one at a
		// time while reads do not. Any exception in this block is caught here and not rethrown.
		try {
			ContentValues values = new ContentValues();
			// Fields that StringUtils2.isEmpty reports as empty are left out of values, so their
			// columns get whatever the table applies to an omitted column rather than an empty
			// string.
			if (!StringUtils2.isEmpty(info.enterCode)) {
				values.put("enter_code", info.enterCode);
			}
			if (!StringUtils2.isEmpty(info.enterName)) {
				values.put("enter_name", info.enterName);
			}
			if (!StringUtils2.isEmpty(info.enterEnname)) {
				values.put("enter_enname", info.enterEnname);
			}
			if (!StringUtils2.isEmpty(info.enterAlias)) {
				values.put("enter_alias", info.enterAlias);
			}
			if (!StringUtils2.isEmpty(info.auditStatus)) {
				values.put("audit_status", info.auditStatus);
			}
			if (!StringUtils2.isEmpty(info.role)) {
				values.put("role", info.role);
			}
			if (!StringUtils2.isEmpty(info.isprimary)) {
				values.put("isprimary", info.isprimary);
			}
			if (!StringUtils2.isEmpty(info.eip_role)) {
				values.put("eip_role", info.eip_role);
			}
			// upd_time is stamped on every insert whatever the input holds, built by DateUtils
			// with '-' and ':' as separators; getUpdTime reads it back.
			values.put("upd_time", DateUtils.getFullDateTimeString("-", ":"));
			// A plain insert: a second call with the same enterCode adds another row unless the
			// table rejects it, and the lookups by enterCode then use the first row the query
			// returns.
			database.insert("companylist", null, values);
		} catch (Exception e) {
		}
	}

	

	/**
	 * Maps every row to a CompanyData, finding each column by name so the table's column order
	 * does not matter. On an exception the error is logged and the rows mapped so far are
	 * returned; an empty table gives an empty list.
	 */
	public ArrayList<CompanyData> getAll() {
		ArrayList<CompanyData> list = new ArrayList<CompanyData>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from companylist", null);
			if (cursor == null) {
				return null;
			}
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						CompanyData info = new CompanyData();
						info._id = cursor.getLong(cursor.getColumnIndex("_id"));
						info.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
						info.enterName = cursor.getString(cursor.getColumnIndex("enter_name"));
						info.enterEnname = cursor.getString(cursor.getColumnIndex("enter_enname"));
						info.enterAlias = cursor.getString(cursor.getColumnIndex("enter_alias"));
						info.auditStatus = cursor.getString(cursor.getColumnIndex("audit_status"));
						info.role = cursor.getString(cursor.getColumnIndex("role"));
						info.isprimary = cursor.getString(cursor.getColumnIndex("isprimary"));
						// upd_time is the one written column not copied into the object;
						// getUpdTime reads it separately.
						info.eip_role = cursor.getString(cursor.getColumnIndex("eip_role"));
						list.add(info);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			LogUtil.error(AppConstants.LOG_TAG, e.getMessage(), e);
		} finally {
			BroadcastHelper.closeCursor(cursor);
		}
		return list;
	}

	/**
	 * Walks all rows and replaces info on each one, so the result holds the values of the last row
	 * the cursor yields; with no rows it stays null.
	 */
	public CompanyData getFirst() {
		Cursor cursor = null;
		CompanyData info = null;
		try {
			cursor = database.rawQuery("select * from companylist", null);
			if (cursor == null) {
				return null;
			}
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						info = new CompanyData();
						info._id = cursor.getLong(cursor.getColumnIndex("_id"));
						info.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
						info.enterName = cursor.getString(cursor.getColumnIndex("enter_name"));
						info.enterEnname = cursor.getString(cursor.getColumnIndex("enter_enname"));
						info.enterAlias = cursor.getString(cursor.getColumnIndex("enter_alias"));
						info.auditStatus = cursor.getString(cursor.getColumnIndex("audit_status"));
						info.role = cursor.getString(cursor.getColumnIndex("role"));
						info.isprimary = cursor.getString(cursor.getColumnIndex("isprimary"));
						info.eip_role = cursor.getString(cursor.getColumnIndex("eip_role"));
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			LogUtil.error(AppConstants.LOG_TAG, e.getMessage(), e);
		} finally {
			BroadcastHelper.closeCursor(cursor);
		}
		return info;
	}

	/**
	 * Returns role from the first row whose enter_code equals enterCode. No match gives an empty
	 * string, while a matching row with a NULL role gives null.
	 */
	public String getRole(String enterCode) {
		Cursor cursor = null;
		String role = "";
		try {
			cursor = database.rawQuery("select * from companylist where enter_code = ?",
					new String[] { enterCode });
			if (cursor == null) {
				return role;
			}
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					role = cursor.getString(cursor.getColumnIndex("role"));
				}
			}
		} catch (Exception e) {
			LogUtil.error(AppConstants.LOG_TAG, e.getMessage(), e);
		} finally {
			BroadcastHelper.closeCursor(cursor);
		}
		return role;
	}

	/**
	 * Same lookup as getRole but reads eip_role, with the same empty-string and null results.
	 */
	public String getEipRole(String enterCode) {
		Cursor cursor = null;
		String role = "";
		try {
			cursor = database.rawQuery("select * from companylist where enter_code = ?",
					new String[] { enterCode });
			if (cursor == null) {
				return role;
			}
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					role = cursor.getString(cursor.getColumnIndex("eip_role"));
				}
			}
		} catch (Exception e) {
			LogUtil.error(AppConstants.LOG_TAG, e.getMessage(), e);
		} finally {
			BroadcastHelper.closeCursor(cursor);
		}
		return role;
	}

	/**
	 * Returns the timestamp string that insert stored for the first matching row, or an empty
	 * string when enterCode matches nothing.
	 */
	public String getUpdTime(String enterCode) {
		Cursor cursor = null;
		String updTime = "";
		try {
			cursor = database.rawQuery("select upd_time from companylist where enter_code = ?",
					new String[] { enterCode });
			if (cursor == null) {
				return updTime;
			}
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					updTime = cursor.getString(cursor.getColumnIndex("upd_time"));
				}
			}
		} catch (Exception e) {
			LogUtil.error(AppConstants.LOG_TAG, e.getMessage(), e);
		} finally {
			BroadcastHelper.closeCursor(cursor);
		}
		return updTime;
	}

	/**
	 * 清空所有数据
	 */
	public void clear() {
		// Deletes every row in one statement; there is no catch here, so a failure reaches the
		// caller.
		database.execSQL("delete from companylist");
	}
	

	

}
