/*
 * Keeps recently used key-value records in the account database, inserting a record the first time
 * and afterwards only refreshing its lastTime timestamp.
 */
package unnamed;

import android.content.Context;

/**
 * 短期常用的临时保存键值
 */
public class KeyValueStore extends BaseAppHelper {

	private RecentContactDao keyValueDao;

	public KeyValueStore(Context ctx) {
		super(ctx);
	}

	@Override
	public void initStore() {
		keyValueDao = new RecentContactDao(AccountManager.getInstance()
				.getDatabase());
	}

	@Override
	public void afterInit() {
	}

	/**
	 * Creates the DAO on first use, so the save and delete methods work even if initStore was
	 * never called.
	 */
	private RecentContactDao getDao() {
		if (keyValueDao == null) {
			initStore();
		}
		return keyValueDao;
	}

	public void saveRecord(CurrentContact keyValueItem) {
		keyValueItem.lastTime = DateUtils.getTimestamp();
		if (!getDao().exists(keyValueItem)) {
			getDao().insert(keyValueItem);
		} else {
			getDao().updateLastTime(keyValueItem);
		}
	}

	public void saveValue(String key, String value) {
		CurrentContact keyValueItem = new CurrentContact();
		// The key goes into enterCode and the value into empId of a new CurrentContact, which is
		// then saved the same way saveRecord does.
		keyValueItem.enterCode = key;
		keyValueItem.empId = value;
		keyValueItem.lastTime = DateUtils.getTimestamp();
		if (!getDao().exists(keyValueItem)) {
			getDao().insert(keyValueItem);
		} else {
			getDao().updateLastTime(keyValueItem);
		}
	}

	public void deleteRecord(CurrentContact keyValueItem) {
		getDao().delete(keyValueItem);
	}
}
