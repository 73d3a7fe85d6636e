/*
 * Reads and writes the member, department and org tables of one SQLCipher database and turns rows
 * into Member and Department objects. Member queries use readMember, and searchMembers first
 * widens a department-name match to every descendant department before it queries members.
 * applySyncBatch applies a keyed batch of inserts, updates and deletes inside one transaction,
 * then calls refreshOrgStats in that same transaction to recount org members and, unless version
 * is "0", rebuild per-enterprise department trees and save them through ContactGroup. Instance
 * methods share the database taken in the constructor, while the static methods work on the
 * database passed to them.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

public class MemberDao {
	/**
	 * Set once by the constructor and used by every instance query; findMemberByEmpId returns null
	 * when it is null.
	 */
	private SQLiteDatabase database;

	public MemberDao(String filename) {
		this.database = DatabaseManager.getInstance().getDatabase(filename);
	}

	/**
	 * 通过手机号查找用户
	 */
	public ArrayList<Member> findByMobile(String mobile) {
		// Stays null when no row matches, so callers get null rather than an empty list. The match
		// is against the whole stored mobile column, so a row stored as "a|b" is found only by
		// passing exactly "a|b".
		ArrayList<Member> members = null;
		Cursor cursor = database.rawQuery("select * from member where mobile=? and hide='0'", new String[] { mobile });
		if (cursor != null) {
			if (cursor != null && cursor.moveToFirst()) {
				members = new ArrayList<Member>();
				do {
					Member member = readMember(cursor);

					members.add(member);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return members;
	}

	/**
	 * 通过手机号搜索（模糊查询）
	 */
	public ArrayList<Member> searchByMobile(String mobile) {
		// Builds light Member objects with only the three phone numbers and the name filled, and
		// returns null when nothing matches. The argument is wrapped in "%", and any "%" or "_"
		// inside it also acts as a LIKE wildcard.
		ArrayList<Member> members = null;
		Cursor cursor = database.rawQuery("select * from member where mobile like ? and hide='0'",
				new String[] { "%" + mobile + "%" });
		if (cursor != null) {
			if (cursor != null && cursor.moveToFirst()) {
				members = new ArrayList<Member>();
				do {
					Member member = new Member();
					String[] mobiles = cursor.getString(cursor.getColumnIndex("mobile"))
							.split("\\|");
					member.mobile = mobiles.length >= 1 ? mobiles[0] : null;
					member.officePhone = mobiles.length >= 2 ? mobiles[1] : null;
					member.homePhone = mobiles.length >= 3 ? mobiles[2] : null;
					member.name = cursor.getString(cursor.getColumnIndex("name"));

					members.add(member);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return members;
	}

	/**
	 * 通过手机号搜索（模糊查询）
	 */
	public Member findFirstByMobile(String mobile) {
		// Returns the first matching row in whatever order the query yields, or null when nothing
		// matches or reading fails, because errors are logged rather than thrown.
		Member member = null;
		Cursor cursor = this.database.rawQuery("select * from member where mobile like ? and hide='0'",
				new String[] { "%" + mobile + "%" });

		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					member = readMember(cursor);
				}
			} catch (Exception e) {
				Log.e(AppConstants.TAG, e.getMessage(), e);
			} finally {
				BroadcastHelper.closeCursor(cursor);
			}
		}
		return member;
	}

	/**
	 * Unlike the other mobile searches, this always returns a list, empty when no row matches.
	 */
	public ArrayList<Member> searchAllByMobile(String mobile) {
		Cursor cursor = this.database.rawQuery("select * from member where mobile like ? and hide='0'",
				new String[] { "%" + mobile + "%" });

		ArrayList<Member> members = new ArrayList<Member>();
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Member member = readMember(cursor);

					members.add(member);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// keep the members read so far
		} finally {
			BroadcastHelper.closeCursor(cursor);
		}

		return members;
	}

	/**
	 * 通过搜索出部门id，进而查出相关的用户
	 * 
	 * @param deptName
	 */
	public ArrayList<Member> searchMembers(String deptName) {
		// deps holds the departments whose names match plus all of their descendants, from
		// findDepartmentTree.
		ArrayList<Department> deps = findDepartmentTree(database, deptName);
		ArrayList<Member> members = new ArrayList<Member>();
		if (deps != null && deps.size() > 0) {
			// 有部门信息
			if (deps.size() > 50) {
				// Splits deps into chunks of 50, which keeps each query at 100 department
				// parameters plus 3 text patterns. Example: 120 departments give 120/50 = 2 plus 1
				// for the remainder of 20, so count is 3, with chunks of 50, 50 and 20.
				int count = deps.size() / 50 + (deps.size() % 50 > 0 ? 1 : 0);
				for (int i = 0; i < count; i++) {
					ArrayList<String> paramsTemp = new ArrayList<String>();
					StringBuffer sql = new StringBuffer();
					// The second bound stops the last chunk short: with 120 departments and i = 2,
					// it allows j < 20.
					for (int j = 0; j < 50 && j < deps.size() - (i * 50); j++) {
						sql.append(" or (m.deptid = ? and m.enter_code = ?)");
						paramsTemp.add(deps.get(i * 50 + j).deptId);
						paramsTemp.add(deps.get(i * 50 + j).enterCode);
					}
					// The first chunk also matches on name, mobile and enterid. Later chunks keep
					// only members that match none of those three, so rows already returned by the
					// first chunk are not added again. The leading "0" lets the chained " or
					// (...)" clauses start from false. Results are sorted by empseq only within
					// each chunk.
					String where = i == 0 ? "(m.name like ? or m.mobile like ? " + sql + " or m.enterid like ?)"
							: "(ifnull(m.name like ? or m.mobile like ?, 0) = 0 and (0" + sql + ") and ifnull(m.enterid like ?, 0) = 0)";
					members.addAll(queryMembers(
							"select m.* ,d.deptname from member m left join department d on m.deptid = d.deptid and m.enter_code = d.enter_code where m.hide='0' and "
									+ where + " order by cast(ifnull(m.empseq, 1) as integer)",
							deptName, paramsTemp));
				}
			} else {
				// With 50 or fewer departments, one query covers all department pairs together
				// with the name, mobile and enterid patterns.
				StringBuffer sql = new StringBuffer();
				ArrayList<String> paramsTemp = new ArrayList<String>();
				for (Department dept : deps) {
					sql.append(" or (m.deptid = ? and m.enter_code = ?)");
					paramsTemp.add(dept.deptId);
					paramsTemp.add(dept.enterCode);
				}
				members.addAll(queryMembers(
						"select m.* ,d.deptname from member m left join department d on m.deptid = d.deptid and m.enter_code = d.enter_code where m.hide='0' and (m.name like ? or m.mobile like ? "
								+ sql + " or m.enterid like ?) order by cast(ifnull(m.empseq, 1) as integer)",
						deptName, paramsTemp));
			}
		} else {
			// No department matched, so members are found only by name, mobile or enterid.
			members.addAll(queryMembers(
					"select m.* ,d.deptname from member m left join department d on m.deptid = d.deptid and m.enter_code = d.enter_code where m.hide='0' and (m.name like ? or m.mobile like ? "
							+ " or m.enterid like ?) order by cast(ifnull(m.empseq, 1) as integer)",
					deptName, new ArrayList<String>()));
		}
		return members;
	}

	/**
	 * Puts the parameters in the order the SQL's placeholders expect: the pattern twice for name
	 * and mobile, then the deptid and enter_code pairs, then the pattern once more for enterid.
	 * Any query text passed in must keep that placeholder order. On an error, the members read so
	 * far are returned.
	 */
	private ArrayList<Member> queryMembers(String sql, String user, ArrayList<String> paramsTemp) {
		ArrayList<String> params = new ArrayList<String>();
		params.add("%" + user + "%");
		params.add("%" + user + "%");
		params.addAll(paramsTemp);
		params.add("%" + user + "%");
		Cursor cursor = this.database.rawQuery(sql, params.toArray(new String[params.size()]));

		ArrayList<Member> members = new ArrayList<Member>();
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Member member = readMember(cursor);

					members.add(member);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		} finally {
			BroadcastHelper.closeCursor(cursor);
		}

		return members;
	}

	/**
	 * Returns the matched departments first, then each match's descendants, depth first. Example:
	 * a match A with child B and grandchild C yields A, B, C. The name search uses the instance
	 * database, and only loadAllDepartments uses db.
	 */
	private ArrayList<Department> findDepartmentTree(SQLiteDatabase db, String deptName) {
		ArrayList<Department> result = new ArrayList<Department>();
		ArrayList<Department> searchResult = findDepartmentsByName(deptName);
		ArrayList<Department> allDep = loadAllDepartments(db);

		if (searchResult != null && searchResult.size() > 0) {
			result.addAll(searchResult);
			for (Department dep : searchResult) {
				collectChildDepartments(dep, allDep, result);
			}
		}
		return result;
	}

	/**
	 * Fills only deptId and enterCode, which is all the tree walk needs to find children.
	 */
	private ArrayList<Department> findDepartmentsByName(String deptName) {
		ArrayList<Department> departments = new ArrayList<Department>();
		Cursor cursor = this.database.rawQuery("select deptid,enter_code from department where deptname like ? and hide='0'",
				new String[] { "%" + deptName + "%" });
		if (cursor != null) {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Department department = new Department();
					department.deptId = cursor.getString(0);
					department.enterCode = cursor.getString(1);
					departments.add(department);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return departments;
	}

	/**
	 * A department is a child when it is in the same enterprise and its parentId equals the
	 * parent's deptId. Each call scans the whole list.
	 */
	private static List<Department> findChildDepartments(Department parent, List<Department> allDepartments) {
		List<Department> childDepartments = new ArrayList<Department>();
		for (Department child : allDepartments) {
			if (parent.enterCode.equals(child.enterCode) && parent.deptId.equals(child.parentId)) {
				childDepartments.add(child);
			}
		}
		return childDepartments;
	}

	/**
	 * Appends children before recursing into them. Recursion stops at departments with no
	 * children, so it depends on the parentid links forming a tree.
	 */
	private static void collectChildDepartments(Department parent, List<Department> allDepartments,
			List<Department> searchResult) {
		List<Department> children = findChildDepartments(parent, allDepartments);
		if (children != null && children.size() > 0) {
			searchResult.addAll(children);
			for (Department child : children) {
				collectChildDepartments(child, allDepartments, searchResult);
			}
		}
	}

	/**
	 * 按部门ID查找成员
	 * 
	 * @param enterCode
	 * @param deptId
	 */
	public ArrayList<Member> findMembersByDept(String enterCode, String deptId) {
		// The left join supplies the department's deptname, and members are ordered by empseq with
		// a missing value treated as 1. Returns null when no rows match.
		ArrayList<Member> members = null;
		Cursor cursor = this.database.rawQuery(
				"select m.* ,d.deptname from member m left join department d on m.deptid = d.deptid and m.enter_code = d.enter_code where m.enter_code=? and m.deptid=? and m.hide='0' order by cast(ifnull(m.empseq, 1) as integer)",
				new String[] { enterCode, deptId });
		if (cursor != null) {
			if (cursor != null && cursor.moveToFirst()) {
				members = new ArrayList<Member>();
				do {
					Member member = readMember(cursor);
					members.add(member);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return members;
	}

	/**
	 * Returns null when the department has no visible members, but an empty list when it has
	 * members and none of them has an email.
	 */
	public ArrayList<Member> findMembersWithEmailByDept(String enterCode, String deptId) {
		ArrayList<Member> members = null;
		Cursor cursor = this.database.rawQuery(
				"select * from member where enter_code=? and deptid=? and hide='0' order by cast(ifnull(empseq, 1) as integer)",
				new String[] { enterCode, deptId });
		if (cursor != null) {
			if (cursor != null && cursor.moveToFirst()) {
				members = new ArrayList<Member>();
				do {
					Member member = readMember(cursor);
					if (!TextUtils.isEmpty(member.email)) {
						members.add(member);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return members;
	}

	/**
	 * enterCode and empId together pick the member, and an exception while reading is swallowed so
	 * the method returns null.
	 */
	public Member findMemberByEmpId(String enterCode, String empId) {
		Member member = null;
		Cursor cursor = null;
		try {
			if (database == null) {
				return null;
			} else {
				cursor = database.rawQuery("select * from member where enter_code = ? and empid = ? and hide='0'",
						new String[] { enterCode, empId });
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						member = readMember(cursor);
					}
				}
			}
		} catch (Exception e) {
			// the cursor is closed below
		} finally {
			BroadcastHelper.closeCursor(cursor);
		}
		return member;
	}

	/**
	 * Removes hidden rows as well, and runs outside any transaction.
	 */
	public void clearMembers() {
		database.execSQL("delete from member");
	}

	/**
	 * 批量更新
	 * 
	 * @param db
	 * @param data
	 */
	public synchronized static boolean applySyncBatch(SQLiteDatabase db, Map<String, List<Object>> data, String version) {
		// Keys "1" to "9" select the operation on each list, and any other key is ignored. Keys
		// are handled in the iteration order of data's key set, so callers that need one operation
		// before another must pass a map with that order. Any exception, including a failed cast
		// of a list element, rolls back the whole batch and returns false.
		boolean ret = true;
		try {
			// The batch and the recount in refreshOrgStats share this transaction, so they commit
			// or roll back together.
			db.beginTransaction();
			Set<String> keys = data.keySet();
			Iterator<String> it = keys.iterator();
			while (it.hasNext()) {
				String key = it.next();
				/*
				 * org
				 */
				if ("1".equals(key)) {
					List<Object> orgs = data.get(key);
					for (int i = 0; i < orgs.size(); i++) {
						ContactGroup org = (ContactGroup) orgs.get(i);
						ContentValues values = new ContentValues();
						values.put("enter_code", org.enterCode);
						values.put("enter_name", org.name);
						// An empty realName or additional is left out of the row instead of being
						// written as empty text.
						if (!TextUtils.isEmpty(org.realName)) {
							values.put("real_name", org.realName);
						}
						if (!TextUtils.isEmpty(org.additional)) {
							values.put("additional", org.additional);
						}
						// insert reports a failure by returning -1 rather than throwing, so a
						// failed row does not roll back the batch.
						db.insert("org", null, values);
					}
				}
				/*
				 * altorg
				 */
				else if ("2".equals(key)) {
					List<Object> orgs = data.get(key);
					for (int i = 0; i < orgs.size(); i++) {
						ContactGroup org = (ContactGroup) orgs.get(i);
						ContentValues values = new ContentValues();
						values.put("enter_name", org.name);
						if (!TextUtils.isEmpty(org.realName)) {
							values.put("real_name", org.realName);
						}
						if (!TextUtils.isEmpty(org.additional)) {
							values.put("additional", org.additional);
						}
						// Rows are matched by enter_code, which is not itself changed. An empty
						// realName or additional keeps the stored value.
						db.update("org", values, "enter_code = ?", new String[] { org.enterCode });
					}
				}
				/*
				 * delorg
				 */
				else if ("3".equals(key)) {
					List<Object> orgs = data.get(key);
					for (int i = 0; i < orgs.size(); i++) {
						ContactGroup org = (ContactGroup) orgs.get(i);
						// deleteByEnterCode catches and logs its own errors, so a failed delete
						// here does not end the batch.
						deleteByEnterCode(db, org.enterCode);
					}
				}
				/*
				 * dept
				 */
				else if ("4".equals(key)) {
					List<Object> deps = data.get(key);
					for (int i = 0; i < deps.size(); i++) {
						Department dep = (Department) deps.get(i);
						// When version is "0", mem_num is also stored. memNum is text, so a null
						// or non-numeric value makes Integer.valueOf throw NumberFormatException
						// and the whole batch rolls back.
						if ("0".equals(version)) {
							db.execSQL(
									"insert into department (deptid, deptname, deptab, enter_code, parentid, deptseq, mem_num) values (?,?,?,?,?,?,?)",
									new Object[] { dep.deptId, dep.deptName, dep.deptAb, dep.enterCode, dep.parentId,
											dep.deptSeq, Integer.valueOf(dep.memNum) });
						} else {
							db.execSQL(
									"insert into department (deptid, deptname, deptab, enter_code, parentid, deptseq) values (?,?,?,?,?,?)",
									new Object[] { dep.deptId, dep.deptName, dep.deptAb, dep.enterCode, dep.parentId,
											dep.deptSeq });
						}
					}
				}
				/*
				 * altdept
				 */
				else if ("5".equals(key)) {
					List<Object> deps = data.get(key);
					for (int i = 0; i < deps.size(); i++) {
						Department dep = (Department) deps.get(i);
						// enter_code is set to the same value used in the where clause, so the
						// row's enterprise never changes here.
						db.execSQL(
								"update department set deptname = ?, deptab = ?, enter_code = ?, parentid = ?, deptseq = ? where deptid = ? and enter_code = ?",
								new Object[] { dep.deptName, dep.deptAb, dep.enterCode, dep.parentId, dep.deptSeq,
										dep.deptId, dep.enterCode });
					}
				}
				/*
				 * deldept
				 */
				else if ("6".equals(key)) {
					List<Object> deps = data.get(key);
					for (int i = 0; i < deps.size(); i++) {
						Department dep = (Department) deps.get(i);
						// Removes only the department row; its members and child departments stay.
						deleteDepartment(db, dep.enterCode, dep.deptId);
					}
				}
				/*
				 * emp
				 */
				else if ("7".equals(key)) {
					List<Object> emps = data.get(key);
					for (int i = 0; i < emps.size(); i++) {
						Member emp = (Member) emps.get(i);
						// The mobile column gets mobile and the office column gets officePhone. The
						// placeholder order is the only thing that pairs each value with its
						// column.
						db.execSQL(
								"insert into member (name, sex, position, mobile, office, email, fax, empid, enter_code, enter_name, deptid, deptab, deptname, parentid, deptseq, enterid, empseq, op, visible) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] { emp.name, emp.sex, emp.position, emp.mobile, emp.officePhone, emp.email,
										emp.fax, emp.empId, emp.enterCode, emp.enterName, emp.deptId, emp.deptAb,
										emp.deptName, emp.parentId, emp.deptSeq, emp.enterId, emp.empSeq, emp.op,
										emp.visible });
					}
				}
				/*
				 * altemp
				 */
				else if ("8".equals(key)) {
					List<Object> emps = data.get(key);
					for (int i = 0; i < emps.size(); i++) {
						Member emp = (Member) emps.get(i);
						// The last two values, empId and enterCode, fill the where clause, and
						// every value before them pairs with the set list in order.
						db.execSQL(
								"update member set name = ?, sex = ?, position = ?, mobile = ?, office = ?, email = ?, fax = ?, enter_code = ?, enter_name = ?, deptid = ?, deptab = ?, deptname = ?, parentid = ?, deptseq = ?, enterid = ?, empseq = ?, op = ?, visible = ? where empid = ? and enter_code = ?",
								new Object[] { emp.name, emp.sex, emp.position, emp.mobile, emp.officePhone, emp.email,
										emp.fax, emp.enterCode, emp.enterName, emp.deptId, emp.deptAb, emp.deptName,
										emp.parentId, emp.deptSeq, emp.enterId, emp.empSeq, emp.op, emp.visible,
										emp.empId, emp.enterCode });
					}
				}
				/*
				 * delemp
				 */
				else if ("9".equals(key)) {
					List<Object> emps = data.get(key);
					for (int i = 0; i < emps.size(); i++) {
						Member emp = (Member) emps.get(i);
						// Also removes the member's rows from current, attention and recommend.
						deleteMember(db, emp.enterCode, emp.empId);
					}
				}
			}

			// Runs before setTransactionSuccessful, so the recount sees this batch's changes, and
			// a failure in it rolls the batch back.
			refreshOrgStats(db, version);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
			ret = false;
		} finally {
			db.endTransaction();
		}
		return ret;
	}

	/**
	 * Empties all eight tables in one transaction and returns false if any delete fails. An error
	 * from endTransaction is ignored.
	 */
	public synchronized boolean clearAllTables() {
		boolean ret = true;

		try {
			database.beginTransaction();
			database.execSQL("delete from myapp");
			database.execSQL("delete from current");
			database.execSQL("delete from attention");
			database.execSQL("delete from recommend");
			database.execSQL("delete from member");
			database.execSQL("delete from department");
			database.execSQL("delete from org");
			database.execSQL("delete from deproom_relation");
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
			ret = false;
		} finally {
			try {
				database.endTransaction();
			} catch (Exception ee) {
				;
			}
		}
		return ret;
	}

	/**
	 * Deletes the rows that refer to an enterprise before the org row itself. An error stops the
	 * remaining deletes but is only logged, so the caller cannot see it.
	 */
	private synchronized static void deleteByEnterCode(SQLiteDatabase db, String enterCode) {
		try {
			db.execSQL("delete from myapp where enter_code = ?", new Object[] { enterCode });
			db.execSQL("delete from current where enter_code = ?", new Object[] { enterCode });
			db.execSQL("delete from attention where enter_code = ?", new Object[] { enterCode });
			db.execSQL("delete from recommend where enter_code = ?", new Object[] { enterCode });
			db.execSQL("delete from member where enter_code = ?", new Object[] { enterCode });
			db.execSQL("delete from department where enter_code = ?", new Object[] { enterCode });
			db.execSQL("delete from org where enter_code = ?", new Object[] { enterCode });
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
	}

	/**
	 * Does not touch members or child departments of the deleted department.
	 */
	private synchronized static void deleteDepartment(SQLiteDatabase db, String enterCode, String deptId) {
		db.execSQL("delete from department where enter_code = ? and deptid = ?", new Object[] { enterCode, deptId });
	}

	/**
	 * Clears the member's rows in the other tables before deleting the member row, all keyed by
	 * enterprise and employee id.
	 */
	private synchronized static void deleteMember(SQLiteDatabase db, String enterCode, String empId) {
		db.execSQL("delete from current where enter_code = ? and empid = ?", new Object[] { enterCode, empId });
		db.execSQL("delete from attention where enter_code = ? and empid = ?", new Object[] { enterCode, empId });
		db.execSQL("delete from recommend where enter_code = ? and empid = ?", new Object[] { enterCode, empId });
		db.execSQL("delete from member where enter_code = ? and empid = ?", new Object[] { enterCode, empId });
	}

	/**
	 * 刷新统计
	 * 
	 * @param db
	 * @param version
	 */
	public static void refreshOrgStats(SQLiteDatabase db, String version) {
		// Counts every member row of an enterprise, hidden ones included. The where clause updates
		// only orgs that have at least one member, so an org with none keeps its old mem_num.
		db.execSQL(
				"update org set mem_num = (select count(*) from member where member.enter_code = org.enter_code) where enter_code = (select enter_code from member where member.enter_code = org.enter_code)");
		// Version "0" stops after the count, while any other value also rebuilds and saves the
		// department trees.
		if (!"0".equals(version)) {
			HashMap<String, HashMap<String, Department>> departmentTree = buildDepartmentMap(db);

			// create ContactGroup
			Set<String> enterCodes = departmentTree.keySet();
			Iterator<String> iterator = enterCodes.iterator();
			HashMap<String, ContactGroup> orgs = new HashMap<String, ContactGroup>();
			while (iterator.hasNext()) {
				String enterCode = iterator.next();
				// Each ContactGroup carries only enterCode and its department tree before save is
				// called.
				ContactGroup org = new ContactGroup();
				org.enterCode = enterCode;
				orgs.put(enterCode, org);

				HashMap<String, Department> deptMap = departmentTree.get(enterCode);
				Set<String> deptIds = deptMap.keySet();
				for (String deptId : deptIds) {
					Department dept = deptMap.get(deptId);
					// A parentId of "0" marks a root. A department whose parent is missing from
					// the same enterprise's map is attached nowhere.
					if ("0".equals(dept.parentId)) {
						org.rootDepartments.add(dept);
					} else {
						Department parent = deptMap.get(dept.parentId);
						if (parent != null) {
							parent.children.add(dept);
						}
					}
				}

				org.save(db);
			}
		}
	}

	/**
	 * Excludes hidden departments and reads columns by position, skipping _id in column 0, so the
	 * select list and the indexes must change together.
	 */
	private static ArrayList<Department> loadAllDepartments(SQLiteDatabase db) {
		ArrayList<Department> departments = new ArrayList<Department>();
		Cursor cursor = db.rawQuery(
				"select _id,deptid,deptname,deptab,enter_code,parentid,deptseq from department where hide='0'", null);
		if (cursor != null) {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Department department = new Department();
					department.deptId = cursor.getString(1);
					department.deptName = cursor.getString(2);
					department.deptAb = cursor.getString(3);
					department.enterCode = cursor.getString(4);
					department.parentId = cursor.getString(5);
					department.deptSeq = cursor.getString(6);
					departments.add(department);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return departments;
	}

	/**
	 * 部门统计1: 按部门ID分组，统计成员数
	 * 
	 * @param database
	 * @return 企业编码为key，部门ID为key，部门成员数为value
	 */
	private static HashMap<String, HashMap<String, Integer>> countMembersByDept(SQLiteDatabase database) {
		Cursor cursor = null;
		HashMap<String, HashMap<String, Integer>> map = new HashMap<String, HashMap<String, Integer>>();
		try {
			cursor = database
					.rawQuery("select enter_code, deptid, count(deptid) from member group by enter_code, deptid", null);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					String enterCode = cursor.getString(0);
					String deptId = cursor.getString(1);
					int count = cursor.getInt(2);

					HashMap<String, Integer> deptCount = map.get(enterCode);
					if (deptCount == null) {
						deptCount = new HashMap<String, Integer>();
						map.put(enterCode, deptCount);
					}
					deptCount.put(deptId, count);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		} finally {
			BroadcastHelper.closeCursor(cursor);
		}
		return map;
	}

	/**
	 * Every column read here must be present in the cursor, since each is looked up by name.
	 * findMembersByDept's join also adds d.deptname next to m.deptname.
	 */
	static Member readMember(Cursor cursor){
		Member member = new Member();
		// The mobile column holds up to three numbers joined by "|". For example, "a|b" gives
		// mobile "a", officePhone "b" and homePhone null, and any parts after the third are dropped.
		String[] mobiles = cursor.getString(cursor.getColumnIndex("mobile"))
				.split("\\|");
		member.mobile = mobiles.length >= 1 ? mobiles[0] : null;
		member.officePhone = mobiles.length >= 2 ? mobiles[1] : null;
		member.homePhone = mobiles.length >= 3 ? mobiles[2] : null;
		member.name = cursor.getString(cursor.getColumnIndex("name"));
		member.sex = cursor.getString(cursor.getColumnIndex("sex"));
		member.position = cursor.getString(cursor.getColumnIndex("position"));
		member.email = cursor.getString(cursor.getColumnIndex("email"));
		member.fax = cursor.getString(cursor.getColumnIndex("fax"));
		member.empId = cursor.getString(cursor.getColumnIndex("empid"));
		member.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
		member.enterName = cursor.getString(cursor.getColumnIndex("enter_name"));
		member.deptId = cursor.getString(cursor.getColumnIndex("deptid"));
		member.deptAb = cursor.getString(cursor.getColumnIndex("deptab"));
		member.deptName = cursor.getString(cursor.getColumnIndex("deptname"));
		member.parentId = cursor.getString(cursor.getColumnIndex("parentid"));
		member.deptSeq = cursor.getString(cursor.getColumnIndex("deptseq"));
		member.enterId = cursor.getString(cursor.getColumnIndex("enterid"));
		member.empSeq = cursor.getString(cursor.getColumnIndex("empseq"));
		member.op = cursor.getString(cursor.getColumnIndex("op"));
		member.visible = cursor.getString(cursor.getColumnIndex("visible"));
		return member;
	}


	/**
	 * 部门统计2: 将所有部门转换成HashMap，key为部门ID，并计算所有部门成员数
	 *
	 * @param database
	 * @return 企业编码为key，部门ID为key，部门信息为value
	 */
	private static HashMap<String, HashMap<String, Department>> buildDepartmentMap(SQLiteDatabase database) {
		// Unlike loadAllDepartments, this includes hidden departments. A department keeps its
		// default memCount when it has no counted members, and a later row with the same
		// enterprise and deptId replaces an earlier one in the map.
		HashMap<String, HashMap<String, Department>> allEnterDeps = new HashMap<String, HashMap<String, Department>>();
		HashMap<String, HashMap<String, Integer>> countResult = countMembersByDept(database);
		Cursor cursor = database.rawQuery(
				"select _id,deptid,deptname,deptab,enter_code,parentid,deptseq,mem_num from department", null);
		if (cursor != null) {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Department department = new Department();
					department.deptId = cursor.getString(1);
					department.deptName = cursor.getString(2);
					department.deptAb = cursor.getString(3);
					department.enterCode = cursor.getString(4);
					department.parentId = cursor.getString(5);
					department.deptSeq = cursor.getString(6);
					department.memNum = cursor.getString(7);

					// 设置部门成员数
					HashMap<String, Integer> orgCount = countResult.get(department.enterCode);
					if (orgCount != null) {
						Integer memCount = orgCount.get(department.deptId);
						if (memCount != null) {
							department.memCount = memCount;
						}
					}

					// 把部门信息加入map
					HashMap<String, Department> deps = allEnterDeps.get(department.enterCode);
					if (deps == null) {
						deps = new HashMap<String, Department>();
						allEnterDeps.put(department.enterCode, deps);
					}
					deps.put(department.deptId, department);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return allEnterDeps;
	}
}
