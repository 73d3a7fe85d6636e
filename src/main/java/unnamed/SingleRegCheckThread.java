/*
 * Checks one contact's registration in the background: it asks the server, stores the answer in
 * the account's imroster table, then passes it to the owner's callback if one is set.
 */
package unnamed;

import android.content.ContentValues;
import android.util.Log;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;

class SingleRegCheckThread extends Thread {
	final ImRegisterChecker owner;
	final String userId;

	SingleRegCheckThread(ImRegisterChecker owner, String userId) {
		this.owner = owner;
		this.userId = userId;
	}


	@Override
	public void run() {
		try {
			// 先去服务器查询一次 然后更新表
			SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(owner.accountId);
			ArrayList<String> idList = new ArrayList<String>();
			idList.add(userId);
			OnconServiceClient osc = new OnconServiceClient(owner.context);
			// The userlist holds only registered ids, so for this single id a non-empty list means
			// registered and an empty one means unregistered.
			JSONArray userList = osc.checkImRegistration(idList).getJSONArray("userlist");
			String ret = ImRegisterChecker.VALUE_UNKNOWN;
			if (userList.length() > 0) {
				ret = ImRegisterChecker.VALUE_REGISTERED;
				ContentValues values = new ContentValues();
				values.put("isreg", ret);
				// An update that touches no rows means the id has no row yet, so one is inserted
				// with an empty nickname.
				if (db.update("imroster", values, "onconid = ?", new String[] { userId }) == 0) {
					values = new ContentValues();
					values.put("onconid", userId);
					values.put("nickname", "");
					values.put("isreg", ret);
					db.insert("imroster", null, values);
				}
			}
			else  {
				ret = ImRegisterChecker.VALUE_UNREGISTERED;
				ContentValues values = new ContentValues();
				values.put("isreg", ret);
				if (db.update("imroster", values, "onconid = ?", new String[] { userId }) == 0) {
					values = new ContentValues();
					values.put("onconid", userId);
					values.put("nickname", "");
					values.put("isreg", ret);
					db.insert("imroster", null, values);
				}
			}
			if(owner.callback != null)
			{
				owner.callback.onRegResult(userId, ret);
			}
		} catch (Exception e) {
			// Any database or server failure is only logged, and the callback is not called, so
			// the listener hears nothing for this id.
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
	}
}
