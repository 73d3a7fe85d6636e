/*
 * Opens the SQLCipher-encrypted account database, creates its tables and brings older schemas up
 * to version 6. getEncryptedDatabase is the entry point. When a file already exists but cannot be
 * opened with the key, it first retries with AccountKeyHook, which migrates an older cipher
 * format. If that also fails, it exports the old file's contents into a freshly keyed file at the
 * same path. Every path ends by opening through the helper's own getWritableDatabase, so onCreate
 * or onUpgrade run there as needed.
 */
package unnamed;

import android.content.Context;

import com.ralreno.oncon.application.MyApplication;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class AccountDbHelper extends SQLiteOpenHelper {
	public AccountDbHelper(Context context) {
		// Version 6 must match the highest step in onUpgrade, because a lower stored version makes
		// the helper call onUpgrade with that stored number.
		super(context, "accounts.db", null, 6);
		// The native SQLCipher libraries are loaded here, before any database is opened through
		// this helper.
		SQLiteDatabase.loadLibs(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS account (_id INTEGER primary key autoincrement, username TEXT, password TEXT, lasttime TEXT, timestamp TEXT, isautologin TEXT, bindphonenumber TEXT, nationalNumber TEXT, bindemail TEXT, tag TEXT, lastlogintime TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS login (_id INTEGER primary key autoincrement, username TEXT, password TEXT,nationalNumber TEXT, lastlogintime TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS local_contacts (_id INTEGER primary key autoincrement, contactid TEXT, contactname TEXT, mobiles TEXT, nameidx TEXT )");
		createNeturlTable(db);
		// Running every upgrade step on a fresh database keeps a single schema path. ALTERs for
		// columns already in the CREATE statements, such as login.nationalNumber and
		// local_contacts.nameidx, throw and are ignored. The four columns from imusername to
		// sippassword are then added to account.
		onUpgrade(db, 1, 6);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 2) {
			try {
				db.execSQL("ALTER TABLE login ADD COLUMN nationalNumber TEXT DEFAULT '0086'");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 3) {
			try {
				db.execSQL("ALTER TABLE local_contacts ADD COLUMN nameidx TEXT");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 4) {
			// The four ALTERs share one try block, so if one of them fails, the ones after it are
			// skipped.
			try {
				db.execSQL("ALTER TABLE account ADD COLUMN imusername TEXT");
				db.execSQL("ALTER TABLE account ADD COLUMN impassword TEXT");
				db.execSQL("ALTER TABLE account ADD COLUMN sipusername TEXT");
				db.execSQL("ALTER TABLE account ADD COLUMN sippassword TEXT");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 5) {
			try {
				db.execSQL("ALTER TABLE login ADD COLUMN loginType TEXT");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 6) {
			try {
				createNeturlTable(db);
			} catch (Exception e) {
			}
		}
	}

	public void createNeturlTable(SQLiteDatabase db){
		db.execSQL("CREATE TABLE IF NOT EXISTS neturl (_id INTEGER primary key autoincrement, urlname TEXT, urlvalue TEXT)");
	}

	/**
	 * This is synchronized on the helper, so concurrent calls through it never run the rename and
	 * export steps on the file at the same time.
	 */
	public synchronized SQLiteDatabase getEncryptedDatabase() {
		SQLiteDatabase _db = null;
		File file = MyApplication.getInstance().getDatabasePath("accounts.db");
		if (file.exists()) {
			try {
				_db = super.getWritableDatabase("ACCOUNT_DB_KEY_PLACEHOLDER");
			} catch (Exception e) {
				try {
					// This retry uses a hook that sets the key and runs cipher_migrate before
					// keying. The handle is closed at once because it only serves to convert the
					// file before the helper opens it.
					SQLiteDatabase db = SQLiteDatabase
							.openOrCreateDatabase(file.getPath(), "ACCOUNT_DB_KEY_PLACEHOLDER", null, new AccountKeyHook(this));
					db.close();
				} catch (Exception e2) {
					// 旧的未加密数据库：导出到加密库后删除临时文件
					File temp = new File(file.getPath() + ".temp");
					file.renameTo(temp);
					SQLiteDatabase endb = null;
					boolean exported = false;
					try {
						// The moved-aside copy is opened, and the original path, now free, is
						// attached under the key. sqlcipher_export then copies every table into a
						// new keyed file there.
						endb = SQLiteDatabase.openDatabase(temp.getPath(), "", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
						String sql = "ATTACH DATABASE '" + file.getPath()
								+ "' AS encrypted KEY 'ACCOUNT_DB_KEY_PLACEHOLDER';";
						endb.execSQL(sql);
						
						endb.execSQL("SELECT sqlcipher_export('encrypted');");
						endb.execSQL("DETACH DATABASE encrypted;");
						exported = true;
					} catch (Exception e1) {
					} finally {
						if (endb != null) {
							endb.close();
						}
						// The temp copy is deleted only after a successful export; otherwise, when
						// the move aside worked, it is moved back to the original path.
						if (exported) {
							temp.delete();
						} else if (temp.exists()) {
							// Any partly written keyed file is removed first, so the restored copy
							// takes back the original path.
							file.delete();
							temp.renameTo(file);
						}
					}
				}
				// The helper reopens the file whichever branch ran. If the file still cannot be
				// opened, the exception from this call reaches the caller.
				_db = super.getWritableDatabase("ACCOUNT_DB_KEY_PLACEHOLDER");
			}
		} else {
			// There is no file yet, so the helper creates it with the key and runs onCreate.
			_db = super.getWritableDatabase("ACCOUNT_DB_KEY_PLACEHOLDER");
		}
		return _db;
	}

}
