/*
 * Looks up, in the background, whether a batch of contacts is registered. Each id gets an [id,
 * status] pair in the caller's shared results list, starting as unknown and then filled from the
 * imroster table of the owner's account. Ids still unknown or marked unregistered go to the server
 * in one request, whose reply lists the registered ids. Every id sent is written back to the table
 * as registered or unregistered, the pairs in results are updated, and the owner's callback, if
 * set, receives the whole list.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;

class BatchRegCheckThread extends Thread {
	final ImRegisterChecker owner;
	final List ids;
	final List results;

	BatchRegCheckThread(ImRegisterChecker owner, List ids, List results) {
		this.owner = owner;
		this.ids = ids;
		this.results = results;
	}


	@Override
	public void run() {
		try {
			// Builds one "?" placeholder per id, so three ids give "?,?,?" and the ids are bound
			// as query arguments rather than spliced into the SQL.
			String idStr = "";
			String[] args = new String[ids.size()];
			for (int i = 0; i < ids.size(); i++) {
				if (i > 0)
					idStr += ",";
				idStr += "?";
				args[i] = String.valueOf(ids.get(i));
				// Pairs are appended to the list the caller already holds, so the caller can see
				// them appear while this thread is still working.
				results.add(new String[] { (String)ids.get(i), ImRegisterChecker.VALUE_UNKNOWN });
			}
			SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(owner.accountId);
			Cursor cursor = db
					.rawQuery("select * from imroster where onconid in ("
							+ idStr + ")", args);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						// Each row is matched to its pair by id, and the break stops at the first
						// match, so a repeated input id gets the row's value only on its first
						// pair.
						for (String[] reg : (List<String[]>) results) {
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
			for (String[] reg : (List<String[]>) results) {

				if (ImRegisterChecker.VALUE_UNKNOWN.equals(reg[1])
						|| ImRegisterChecker.VALUE_UNREGISTERED.equals(reg[1])) {
					unkownlist.add(reg[0]);
					// Each queued copy starts as unregistered, so an id the server leaves out of
					// its registered list is stored as unregistered.
					temp.add(new String[] { reg[0], ImRegisterChecker.VALUE_UNREGISTERED });
				}

			}

			if (unkownlist.size() > 0) {
				try {
					OnconServiceClient osc = new OnconServiceClient(owner.context);
					JSONArray userList = osc.checkImRegistration(unkownlist)
							.getJSONArray("userlist"); //返回的是已注册userid列表
					if (userList.length() > 0) {
						for (int i = 0; i < userList.length(); i++) {
							for (String[] reg : temp) {
								if (reg[0].equals((String)userList.get(i))) {
									reg[1] = ImRegisterChecker.VALUE_REGISTERED;
									break;
								}
							}
						}
					}
					for (String[] reg : temp) {
						ContentValues values = new ContentValues();
						values.put("isreg", reg[1]);
						// An update that touches no rows means the id has no row yet, so a new one
						// is inserted with an empty nickname.
						if (db.update("imroster", values, "onconid = ?",
								new String[] { reg[0] }) == 0) {
							values = new ContentValues();
							values.put("onconid", reg[0]);
							values.put("nickname", "");
							values.put("isreg", reg[1]);
							db.insert("imroster", null, values);
						}
						for (String[] tmp : (List<String[]>) results) {
							if (reg[0].equals(tmp[0])) {
								tmp[1] = reg[1];
								break;
							}
						}
					}
					// The callback fires only when a server request was made and succeeded; if
					// every id was already stored as registered, or the request failed, no
					// callback is made.
					if(owner.callback != null)
					{
						owner.callback.onBatchResult(results);
					}
				} catch (Exception e) {
					Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
				}
			}
		} catch (Exception e) {

		}
	}
}
