package unnamed;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

/**
 * 账户数据库加密 密钥管理
 */
class AccountKeyHook implements SQLiteDatabaseHook {
	final AccountDbHelper accountDbHelper;
	
	AccountKeyHook(AccountDbHelper accountDbHelper){
		this.accountDbHelper = accountDbHelper;
	}
	
	@Override
	public void preKey(SQLiteDatabase database) {
		database.rawExecSQL("PRAGMA key='ACCOUNT_DB_KEY_PLACEHOLDER'");
		// Runs after the key, so a file written by an older cipher format is upgraded in place.
		database.rawExecSQL("PRAGMA cipher_migrate");
	}
	
	@Override
	public void postKey(SQLiteDatabase database) {
	}
	
}
