/*
 * Rebuilds the "hide" flags of the account's department and member tables from the hidden-node
 * list the enterprise API returns for the current user code. startSync runs at most one
 * DepartmentSyncThread at a time; syncMemberData does the work inside one database transaction.
 * The work clears every flag, builds a per-enterprise department tree from the table, then applies
 * each returned node by its type. Nodes of type "0" and "2" go to ContactGroup, and type "1" marks
 * matching member rows directly.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralreno.oncon.api.util.Log;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 企业通讯录相关
 *
 */
public class EnterContactHandler {

	/**
	 * Holds the last started thread; any state other than TERMINATED, including NEW, counts as
	 * still running and blocks a new start.
	 */
	private static Thread syncThread = null;
	private static final Object lock = new Object();

	public static void startSync() {
		try {
			// Unlocked fast path: returns without taking the lock while a sync is alive.
			if (syncThread != null && syncThread.getState() != Thread.State.TERMINATED) {
				return;
			}

			synchronized (lock) {
				// Checked again under the lock, so two callers passing the fast path together
				// still start only one thread.
				if (syncThread == null || syncThread.getState() == Thread.State.TERMINATED) {
					syncThread = new DepartmentSyncThread();
					syncThread.start();
				}
			}
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
	}

	static void syncMemberData() {
		SQLiteDatabase db = null;

		try {
			ApiResult apiResult = new EnterpriseApi(MyApplication.getInstance())
					.getHideNodes(AccountManager.getInstance().getUserCode());
			String statusCode = apiResult.getStatus();

			// Anything but status "0" with data leaves the tables untouched, so the flags from the
			// last sync stay.
			if (!"0".equals(statusCode) || apiResult.getData() == null) {
				return;
			}

			@SuppressWarnings("unchecked")
			HashMap<String, ArrayList<NodeInfo>> nodeMap =
					(HashMap<String, ArrayList<NodeInfo>>) apiResult.getData();

			// The database is keyed by the account key. The transaction makes the reset and every
			// node update commit together or not at all.
			db = DatabaseManager.getInstance()
					.getDatabase(AccountManager.getInstance().getAccountKey());
			db.beginTransaction();

			// Every flag returns to "0" first, so only nodes in this response end up hidden.
			resetDepartmentHide(db);
			resetMemberHide(db);

			HashMap<String, ContactGroup> groups = buildDepartmentTree(db);

			// Enterprises in the response with no rows in the department table have no group and
			// are skipped.
			for (String enterCode : nodeMap.keySet()) {
				ContactGroup group = groups.get(enterCode);
				if (group == null) {
					continue;
				}

				ArrayList<NodeInfo> nodes = nodeMap.get(enterCode);
				for (NodeInfo node : nodes) {
					// Nodes with an empty nodeId or a type other than "0", "1" or "2" are ignored.
					if ("0".equals(node.nodeType) && !TextUtils.isEmpty(node.nodeId)) {
						applyDepartmentChange(db, group, node.nodeId);
					} else if ("1".equals(node.nodeType) && !TextUtils.isEmpty(node.nodeId)) {
						hideMember(db, enterCode, node.nodeId, node.mobile);
					} else if ("2".equals(node.nodeType) && !TextUtils.isEmpty(node.nodeId)) {
						applyDepartmentRemoval(db, group, node.nodeId);
					}
				}
			}

			// Reached only when nothing above threw. Otherwise endTransaction rolls everything
			// back, including the resets.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		} finally {
			// db stays null when the failure came before getDatabase, so there is no transaction
			// to end.
			if (db != null) {
				try {
					db.endTransaction();
				} catch (Exception e) {
					Log.e(AppConstants.TAG, e.getMessage(), e);
				}
			}
		}
	}

	// =====================================================================
	// Data loading
	// =====================================================================

	private static void resetDepartmentHide(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("hide", "0");
		db.update("department", values, null, null);
	}

	private static void resetMemberHide(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("hide", "0");
		db.update("member", values, null, null);
	}

	/**
	 * Returns departments grouped first by enter_code and then by deptid. For example, rows
	 * (E1,10) and (E1,11) give one outer key E1 with two inner entries.
	 */
	private static HashMap<String, HashMap<String, Department>> loadDepartments(SQLiteDatabase db) {
		HashMap<String, HashMap<String, Department>> result = new HashMap<>();
		Cursor cursor = null;
		try {
			String sql = "select _id,deptid,deptname,deptab,enter_code,parentid,deptseq,mem_num from department";
			cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Department dept = new Department();
					dept.deptId = cursor.getString(1);
					dept.deptName = cursor.getString(2);
					dept.deptAb = cursor.getString(3);
					dept.enterCode = cursor.getString(4);
					dept.parentId = cursor.getString(5);
					dept.deptSeq = cursor.getString(6);
					dept.memNum = cursor.getString(7);

					HashMap<String, Department> deptMap = result.get(dept.enterCode);
					if (deptMap == null) {
						deptMap = new HashMap<>();
						result.put(dept.enterCode, deptMap);
					}
					// A repeated deptid within one enterprise replaces the earlier row.
					deptMap.put(dept.deptId, dept);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// On a query error, whatever rows were read so far are still returned.
			e.printStackTrace();
		} finally {
			BroadcastHelper.closeCursor(cursor);
		}
		return result;
	}

	// =====================================================================
	// Department tree building
	// =====================================================================

	private static HashMap<String, ContactGroup> buildDepartmentTree(SQLiteDatabase db) {
		// Builds one ContactGroup per enterprise. Departments whose parentId is "0" become roots,
		// and the rest are attached to their parent's children.
		HashMap<String, HashMap<String, Department>> enterDeptMap = loadDepartments(db);

		HashMap<String, ContactGroup> groups = new HashMap<>();
		for (String enterCode : enterDeptMap.keySet()) {
			ContactGroup group = new ContactGroup();
			group.enterCode = enterCode;
			groups.put(enterCode, group);

			HashMap<String, Department> deptMap = enterDeptMap.get(enterCode);
			for (Object deptIdObj : deptMap.keySet()) {
				Department dept = deptMap.get(deptIdObj);
				if ("0".equals(dept.parentId)) {
					group.rootDepartments.add(dept);
				} else {
					Department parent = deptMap.get(dept.parentId);
					// A department whose parent id is not in the same enterprise is left out of
					// the tree entirely.
					if (parent != null) {
						parent.children.add(dept);
					}
				}
			}
		}

		return groups;
	}

	// =====================================================================
	// Processing
	// =====================================================================

	private static void applyDepartmentChange(SQLiteDatabase db, ContactGroup group, String nodeId) {
		group.applyNodeChange(db, nodeId);
	}

	/**
	 * Sets hide to "1" on member rows of that enterprise whose deptid equals the node id and whose
	 * mobile contains the given mobile as a substring.
	 */
	private static void hideMember(SQLiteDatabase db, String enterCode, String deptId, String mobile) {
		ContentValues values = new ContentValues();
		values.put("hide", "1");
		db.update("member", values, "enter_code=? and deptid=? and mobile like ?",
				new String[]{enterCode, deptId, "%" + mobile + "%"});
	}

	private static void applyDepartmentRemoval(SQLiteDatabase db, ContactGroup group, String nodeId) {
		// The current user's department ids are queried again for every type "2" node. The query
		// runs inside the open transaction, so it sees the reset flags.
		ArrayList<String> userDeptIds = queryDeptIdsByMobile(db, group.enterCode,
				AccountManager.getInstance().getUserCode());
		group.applyNodeRemoval(db, nodeId, userDeptIds);
	}

	// =====================================================================
	// Utility
	// =====================================================================

	private static ArrayList<String> queryDeptIdsByMobile(SQLiteDatabase db,
														  String enterCode, String mobile) {
		ArrayList<String> deptIds = new ArrayList<>();
		Cursor cursor = null;
		try {
			// The LIKE pattern wraps the value in "%", so "123" matches any mobile containing
			// "123". Each matching row adds its deptid, and repeats are kept.
			cursor = db.rawQuery("select * from member where mobile like ? and enter_code = ?",
					new String[]{"%" + mobile + "%", enterCode});
			if (cursor != null && cursor.moveToFirst()) {
				do {
					deptIds.add(cursor.getString(cursor.getColumnIndex("deptid")));
				} while (cursor.moveToNext());
			}
		} catch (Exception ignored) {
		} finally {
			BroadcastHelper.closeCursor(cursor);
		}
		return deptIds;
	}

}
