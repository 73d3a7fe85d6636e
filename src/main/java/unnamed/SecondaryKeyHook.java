package unnamed;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

/**
 * 打开数据库前设置密钥并迁移旧版加密格式
 */
class SecondaryKeyHook implements SQLiteDatabaseHook {
	final AppDatabaseHelper dbHelper;
	
	SecondaryKeyHook(AppDatabaseHelper dbHelper){
		this.dbHelper = dbHelper;
	}

	@Override
	public void preKey(SQLiteDatabase database) {
		database.rawExecSQL("PRAGMA key='USER_DB_KEY_PLACEHOLDER'");
		// Runs after the key, so a file written by an older cipher format is upgraded in place.
		database.rawExecSQL("PRAGMA cipher_migrate");
	}
	
	@Override
	public void postKey(SQLiteDatabase database) {
	}
	
}
