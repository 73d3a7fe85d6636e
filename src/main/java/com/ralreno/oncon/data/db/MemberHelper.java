/*
 * Reads and writes the local encrypted contact directory: members, departments and enterprises
 * (org), plus the current, attention, recommend, myapp and deproom_relation tables that are
 * cleared alongside them. Instance methods run against the db field set in the constructor. Static
 * methods take the database as a parameter, so synDatas can call them inside its own transaction.
 * synDatas applies a batch of numbered change sets and then calls initMemNum, which uses
 * getDeptMap and getDirectMemNum to rebuild per-enterprise department trees for member counting.
 * Query methods turn rows into MemberData or DepartmentData, splitting the member mobile column on
 * '|' into mobile, office and home, and most of them log failures and return null, an empty list
 * or a partial result instead of throwing.
 */
package com.ralreno.oncon.data.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.DepartmentData;
import com.ralreno.oncon.data.MemberData;
import com.ralreno.oncon.data.Orgnization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import unnamed.ReceiverUtil;
import unnamed.StringUtils3;

public class MemberHelper {
	/**
	 * Database handle used by every instance method; findMem and findMemList check it for null
	 * before querying.
	 */
	public SQLiteDatabase db ;

	public MemberHelper(String usernameAndPwd) {
		super();
		// Takes the handle from the DatabaseMan singleton, passing usernameAndPwd through
		// unchanged; the helper keeps no other state.
		db = DatabaseMan.getInstance().getDB(usernameAndPwd);
	}



	/**
	 * Reads the row the cursor is positioned on, looking up each column by name, so the cursor
	 * must come from a query that returns all these member columns. The mobile column holds up to
	 * three '|'-separated parts: "111|222|333" gives mobile 111, office 222 and home 333, while
	 * "111" leaves office and home null.
	 */
	public static MemberData cursor2MemberData(Cursor cur) {
		MemberData memberData = new MemberData();
		String[] mobiles = cur.getString(cur.getColumnIndex("mobile"))
				.split("\\|");
		memberData.mobile = (mobiles.length >= 1) ? mobiles[0] : null;
		memberData.office =  (mobiles.length >= 2) ? mobiles[1] : null;
		memberData.home =  (mobiles.length >= 3) ? mobiles[2] : null;
		memberData.name = cur.getString(cur.getColumnIndex("name"));
		memberData.sex = cur.getString(cur.getColumnIndex("sex"));
		memberData.position = cur.getString(cur.getColumnIndex("position"));
		memberData.email = cur.getString(cur.getColumnIndex("email"));
		memberData.fax = cur.getString(cur.getColumnIndex("fax"));
		memberData.empid = cur.getString(cur.getColumnIndex("empid"));
		memberData.enter_code = cur.getString(cur.getColumnIndex("enter_code"));
		memberData.enter_name = cur.getString(cur.getColumnIndex("enter_name"));
		memberData.deptid = cur.getString(cur.getColumnIndex("deptid"));
		memberData.deptab = cur.getString(cur.getColumnIndex("deptab"));
		memberData.deptname = cur.getString(cur.getColumnIndex("deptname"));
		memberData.parentid = cur.getString(cur.getColumnIndex("parentid"));
		memberData.deptseq = cur.getString(cur.getColumnIndex("deptseq"));
		memberData.enterid = cur.getString(cur.getColumnIndex("enterid"));
		memberData.empseq = cur.getString(cur.getColumnIndex("empseq"));
		memberData.op = cur.getString(cur.getColumnIndex("op"));
		memberData.visible = cur.getString(cur.getColumnIndex("visible"));
		return memberData;
	}
	
	/**
	 * 预先查出对应列 提高查询速度
	 */
	public static int[]  cursor2MemberIdx(Cursor cur) {
		// The order of these indices is the contract with cursor2MemberData(Cursor, int[]): slot 0
		// is mobile, 1 is name, and so on through 17 for visible. A new column must go into both
		// methods at the same position.
		return new int[]{
		 cur.getColumnIndex("mobile"),
		cur.getColumnIndex("name"),
		cur.getColumnIndex("sex"),
		cur.getColumnIndex("position"),
		cur.getColumnIndex("email"),
		cur.getColumnIndex("fax"),
		cur.getColumnIndex("empid"),
		cur.getColumnIndex("enter_code"),
		cur.getColumnIndex("enter_name"),
		cur.getColumnIndex("deptid"),
		cur.getColumnIndex("deptab"),
		cur.getColumnIndex("deptname"),
		cur.getColumnIndex("parentid"),
		cur.getColumnIndex("deptseq"),
		cur.getColumnIndex("enterid"),
		cur.getColumnIndex("empseq"),
		cur.getColumnIndex("op"),
		cur.getColumnIndex("visible")
		};
	}

	/**
	 * Same mapping as the name-based overload, but the indices are resolved once by
	 * cursor2MemberIdx, so a loop over many rows skips the per-row column-name lookup. idxArray
	 * must come from a cursor with the same column layout as cur.
	 */
	public static MemberData cursor2MemberData(Cursor cur,int[] idxArray) {
		MemberData memberData = new MemberData();
		String[] mobiles = cur.getString(idxArray[0])
				.split("\\|");
		memberData.mobile = (mobiles.length >= 1) ? mobiles[0] : null;
		memberData.office =  (mobiles.length >= 2) ? mobiles[1] : null;
		memberData.home =  (mobiles.length >= 3) ? mobiles[2] : null;
		memberData.name = cur.getString(idxArray[1]);
		memberData.sex = cur.getString(idxArray[2]);
		memberData.position = cur.getString(idxArray[3]);
		memberData.email = cur.getString(idxArray[4]);
		memberData.fax = cur.getString(idxArray[5]);
		memberData.empid = cur.getString(idxArray[6]);
		memberData.enter_code = cur.getString(idxArray[7]);
		memberData.enter_name = cur.getString(idxArray[8]);
		memberData.deptid = cur.getString(idxArray[9]);
		memberData.deptab = cur.getString(idxArray[10]);
		memberData.deptname = cur.getString(idxArray[11]);
		memberData.parentid = cur.getString(idxArray[12]);
		memberData.deptseq = cur.getString(idxArray[13]);
		memberData.enterid = cur.getString(idxArray[14]);
		memberData.empseq = cur.getString(idxArray[15]);
		memberData.op = cur.getString(idxArray[16]);
		memberData.visible = cur.getString(idxArray[17]);
		return memberData;
	}
	
	/**
	 * Removes only the department row for this enterprise and deptid; members of that department
	 * stay in the member table. Being static synchronized, it takes the class lock, as the other
	 * static writers and synDatas do. Failures are logged, not rethrown.
	 */
	public static synchronized void delAllContactsByDept(SQLiteDatabase db,String entercode,String deptid) {
		try {
			db.execSQL(
					"delete from department where enter_code = ? and deptid = ?",
					new Object[] { entercode, deptid });
		} catch (Throwable e) {
			Log.error(e);
		}
	}
	
	
	/**
	 * Deletes one member's rows from current, attention, recommend and finally member, keyed by
	 * enterprise and empid. No transaction is opened here, so when called from synDatas the outer
	 * transaction covers it. An error skips the remaining deletes and is only logged.
	 */
	public static synchronized void delAllContactsByMem(SQLiteDatabase db,String entercode,String empid) {
		try {
			db.execSQL(
					"delete from current where enter_code = ? and empid = ?",
					new Object[] { entercode, empid });
			db.execSQL(
					"delete from attention where enter_code = ? and empid = ?",
					new Object[] { entercode, empid });
			db.execSQL(
					"delete from recommend where enter_code = ? and empid = ?",
					new Object[] { entercode, empid });
			db.execSQL(
					"delete from member where enter_code = ? and empid = ?",
					new Object[] { entercode, empid });
		} catch (Throwable e) {
			Log.error(e);
		}
	}

	/**
	 * Removes every row for one enterprise from seven tables, ending with department and org. As
	 * in delAllContactsByMem, the first failing statement skips the rest and is logged; here only
	 * Exception is caught, not Throwable.
	 */
	public static synchronized void delAllContacts(SQLiteDatabase db, String enterCode) {
		try {
			db.execSQL("delete from myapp where enter_code = ?", new Object[] { enterCode });
			db.execSQL("delete from current where enter_code = ?", new Object[] { enterCode });
			db.execSQL("delete from attention where enter_code = ?", new Object[] { enterCode });
			db.execSQL("delete from recommend where enter_code = ?", new Object[] { enterCode });
			db.execSQL("delete from member where enter_code = ?", new Object[] { enterCode });
			db.execSQL("delete from department where enter_code = ?", new Object[] { enterCode });
			db.execSQL("delete from org where enter_code = ?", new Object[] { enterCode });
		} catch (Exception e) {
			Log.error(e);
		}
	}

	/**
	 * Deletes by empid alone, so the same empid in several enterprises is removed from all of
	 * them. The current, attention and recommend rows cleared by delAllContactsByMem are left in
	 * place. On error setTransactionSuccessful is skipped, so endTransaction rolls the delete
	 * back.
	 */
	public synchronized void del(MemberData data) {
		try {
			db.beginTransaction();
			db.execSQL(
					"delete from member where empid = ?",
					new Object[] { data.empid });
			
			db.setTransactionSuccessful();
		} catch (Throwable e) {
			Log.error(e);
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Clears only the member table for this enterprise, without a transaction or lock, unlike
	 * delAllContacts(db, enterCode).
	 */
	public void delAll(String enterCode) {
		try {
			db.execSQL("delete from member where enter_code = ?", new Object[] { enterCode });
		} catch (Throwable e) {
			Log.error(e);
		}
	}
	
	/**
	 * Clears the whole member table for every enterprise.
	 */
	public void delAll() {
		try {
			db.execSQL("delete from member");
		} catch (Throwable e) {
			Log.error(e);
		}
	}

	/**
	 * Empties all eight contact tables in one transaction, so on error none of them is cleared:
	 * setTransactionSuccessful is skipped, endTransaction rolls back and the method returns false.
	 */
	public synchronized boolean delAllContacts()  {
		//清空company
		try {
			db.beginTransaction();
			
			db.execSQL(
					"delete from myapp");
			
			db.execSQL(
					"delete from current");
			
			db.execSQL(
					"delete from attention");
			
			db.execSQL(
					"delete from recommend");
			
			db.execSQL(
					"delete from member");
			
			db.execSQL(
					"delete from department");
			
			db.execSQL(
					"delete from org");
			
			db.execSQL(
					"delete from deproom_relation");
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.error(e);
			return false;
		} finally {
			try {
				// Errors from endTransaction itself are swallowed and do not change the return
				// value.
				db.endTransaction();
			} catch (Exception e) {
			}
		}
		return true;
	}
	
	/**
	 * 按企业的部门拼接查询条件，每批最多50个部门
	 */
	public ArrayList<MemberData> search(String key, String enterCode) {
		// Placeholders are bound in the order name, mobile, enterid, then the department pairs.
		// The private search builds its arguments in exactly that order, so the SQL and the
		// argument list must change together.
		ArrayList<DepartmentData> list=getDeptIdByEntercode(enterCode);
		// The department list comes from getDeptIdByEntercode, which lists only non-hidden
		// departments of the enterprise and returns an empty list on error; an empty list falls
		// through to the unfiltered query below.
		ArrayList<MemberData> data = new ArrayList<MemberData>();;
		if(list != null && list.size()>0){
			if(list.size()>50){
				// Ceiling division: for 120 departments, 120/50 is 2, plus 1 for the remainder of
				// 20, giving 3 batches of 50, 50 and 20. Each batch binds 3 + 2 × its size
				// arguments, so at most 103.
				int n = list.size()/50+(list.size()%50>0?1:0);
				for (int i = 0; i < n; i++) {
					ArrayList<String> deptList=new ArrayList<String>();
					StringBuffer temp=new StringBuffer();
					for (int j = 0; j < 50; j++) {
						// Cuts the last, shorter batch: for batch i = 2 of 120 departments,
						// list.size() - 50*i is 20, so j runs from 0 to 19.
						if(j >= list.size()-50*i){
							break;
						}
						// Each department adds one OR term and two arguments in the same order,
						// deptid then enter_code. The leading "(0" makes the clause read "(0 or
						// (...) or (...))", which is false unless some term matches.
						temp.append(" or (m.deptid = ? and m.enter_code = ?)");
						deptList.add(list.get(50*i+j).deptid);
						deptList.add(list.get(50*i+j).enter_code);
					}
					// Each batch is a separate query whose rows are appended, so the empseq order
					// holds within a batch but not across batches.
					data.addAll(search("select m.mobile, m.name, m.empid, m.enter_code, m.position, m.visible ,d.deptname, m.deptid, m.enterid, m.email" +
							" from member m left join department d on m.deptid = d.deptid and m.enter_code = d.enter_code" +
							" where m.hide='0' and (m.name like ? or m.mobile like ? or m.enterid like ?) and (0" + temp+") order by cast(ifnull(m.empseq, 1) as integer)", key,deptList));
				}
			}else{
				StringBuffer temp=new StringBuffer();
				ArrayList<String> deptList=new ArrayList<String>();
				for (DepartmentData dept : list) {
					temp.append(" or (m.deptid = ? and m.enter_code = ?)");
					deptList.add(dept.deptid);
					deptList.add(dept.enter_code);
				}
				data.addAll(search("select m.mobile, m.name, m.empid, m.enter_code, m.position, m.visible ,d.deptname, m.deptid, m.enterid, m.email" +
						" from member m left join department d on m.deptid = d.deptid and m.enter_code = d.enter_code" +
						" where m.hide='0' and (m.name like ? or m.mobile like ? or m.enterid like ?) and (0" + temp+") order by cast(ifnull(m.empseq, 1) as integer)", key,deptList));
			}

		}else{
			// When no departments were found, no department filter is applied, so matching members
			// of every enterprise are returned.
			data.addAll(search("select m.mobile, m.name, m.empid, m.enter_code, m.position, m.visible ,d.deptname, m.deptid, m.enterid, m.email" +
					" from member m left join department d on m.deptid = d.deptid and m.enter_code = d.enter_code" +
					" where m.hide='0' and (m.name like ? or m.mobile like ? " +" or m.enterid like ?) order by cast(ifnull(m.empseq, 1) as integer)", key,new ArrayList<String>()));
		}
		return data;
	}

	/**
	 * Searches all enterprises with no department filter; it runs the same query as the fallback
	 * branch of search(key, enterCode).
	 */
	public ArrayList<MemberData> search(String key) {
		ArrayList<MemberData> data = new ArrayList<MemberData>();;
		data.addAll(search(
				"select m.mobile, m.name, m.empid, m.enter_code, m.position, m.visible ,d.deptname, m.deptid, m.enterid, m.email" +
						" from member m left join department d on m.deptid = d.deptid and m.enter_code = d.enter_code" +
						" where m.hide='0' and (m.name like ? or m.mobile like ? " +" or m.enterid like ?) order by cast(ifnull(m.empseq, 1) as integer)", key, new ArrayList<String>()));

		return data;
	}

	/**
	 * The key is wrapped as %key% for the three LIKE slots. The department arguments follow the
	 * enterid slot, matching the placeholder order of the callers' SQL. Any error
	 * is logged and an empty or partial list is returned.
	 */
	private ArrayList<MemberData> search(String sql,String name,ArrayList<String> list){
		// For key "li" and one department pair (d1, e1), the arguments become %li%, %li%, %li%,
		// d1, e1.
		ArrayList<String> temp = new ArrayList<String>();
		temp.add("%" + name + "%");
		temp.add("%" + name + "%");
		temp.add("%" + name + "%");
		temp.addAll(list);
		String[] args=new String[temp.size()];
		temp.toArray(args);
		ArrayList<MemberData> datas = new ArrayList<MemberData>();
		Cursor cur = null;
		try {
			cur = db.rawQuery(sql, args);
			if (cur != null && cur.moveToFirst()) {
				do {
					MemberData data = new MemberData();
					// Column positions 0 to 9 follow the select list that all callers share. Only
					// the first '|' part of mobile is kept; a stored value of "|" splits into an
					// empty array and gives "". A null mobile makes split throw, and the catch
					// then returns the rows read so far.
					String[] ss = cur.getString(0).split("\\|");
					data.mobile = ss.length >= 1 ? ss[0] : "";
					data.name = cur.getString(1);
					data.empid = cur.getString(2);
					data.enter_code = cur.getString(3);
					data.position = cur.getString(4);
					data.visible = cur.getString(5);
					data.deptname =cur.getString(6);
					data.deptid = cur.getString(7);
					data.enterid = cur.getString(8);
					data.email = cur.getString(9);
					datas.add(data);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			Log.error(e);
		}finally{
			ReceiverUtil.closeCursor(cur);
		}
		return datas;
	}

	/**
	 * Lists the non-hidden departments of every enterprise with their tree fields. It returns null
	 * on error but an empty list when there are no rows, so callers can tell the two apart.
	 */
	public static ArrayList<DepartmentData> getAllDept(SQLiteDatabase db) {
		ArrayList<DepartmentData> alldata = new ArrayList<DepartmentData>();
		Cursor cur = null;
		try {
			cur = db.rawQuery(
					"select _id,deptid,deptname,deptab,enter_code,parentid,deptseq from department where hide='0'", null);
			if (cur != null && cur.moveToFirst()) {
				do {
					DepartmentData data = new DepartmentData();
					data.deptid = cur.getString(1);
					data.deptname = cur.getString(2);
					data.deptab = cur.getString(3);
					data.enter_code = cur.getString(4);
					data.parentid = cur.getString(5);
					data.deptseq = cur.getString(6);
					alldata.add(data);
				} while (cur.moveToNext());
			}
		} catch (Throwable e) {
			Log.error(e);
			return null;
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return alldata;
	}
	
	/**
	 * Fills only deptid and enter_code, which are all that search(key, enterCode) binds. On error
	 * it returns the rows read so far.
	 */
	private ArrayList<DepartmentData> getDeptIdByEntercode(String enter_code) {
		ArrayList<DepartmentData> alldata = new ArrayList<DepartmentData>();
		Cursor cur = null;
		try {
			cur = db.rawQuery(
					"select deptid,enter_code from department where enter_code = ? and hide='0'",new String[] {enter_code});
			if (cur != null && cur.moveToFirst()) {
				do {
					DepartmentData data = new DepartmentData();
					data.deptid = cur.getString(0);
					data.enter_code = cur.getString(1);
					alldata.add(data);
				} while (cur.moveToNext());
			}
		} catch (Throwable e) {
			Log.error(e);
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return alldata;
	}
	/**
	 * Matches departments whose name contains the text, across all enterprises and excluding
	 * hidden ones; only deptid and enter_code are filled.
	 */
	private ArrayList<DepartmentData> getDeptIdByName(String name) {
		ArrayList<DepartmentData> alldata = new ArrayList<DepartmentData>();
		Cursor cur = null;
		try {
			cur = db.rawQuery(
					"select deptid,enter_code from department where deptname like ? and hide='0'",new String[] {"%"+name+"%"});
			if (cur != null && cur.moveToFirst()) {
				do {
					DepartmentData data = new DepartmentData();
					data.deptid = cur.getString(0);
					data.enter_code = cur.getString(1);
					alldata.add(data);
				} while (cur.moveToNext());
			}
		} catch (Throwable e) {
			Log.error(e);
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return alldata;
	}

	/**
	 * Returns the name-matched departments followed by all their non-hidden descendants, found by
	 * walking the rows from getAllDept. A matched department that also lies under another matched
	 * department appears twice.
	 */
	private ArrayList<DepartmentData> getAllDeptIdByName(SQLiteDatabase db,String name) {
		ArrayList<DepartmentData> list=new ArrayList<DepartmentData>();
		ArrayList<DepartmentData> ids=getDeptIdByName(name);
		ArrayList<DepartmentData> deptDatas=getAllDept(db);
		if(ids != null && ids.size()>0){
			list.addAll(ids);
			for (DepartmentData deptData : ids) {
				getAllSubDeptIdByParentId(deptData, deptDatas, list);
			}
		}
		return list;
	}

	/**
	 * Depth-first, adding a department's direct children as a group before descending into each.
	 * If A has children B and C and B has child D, starting from A adds B, C, then D. Results go
	 * into deptIds, which the caller owns.
	 */
	public static void getAllSubDeptIdByParentId(DepartmentData deptData,
			List<DepartmentData> deptDatas, List<DepartmentData> deptIds) {
		List<DepartmentData> subDepids = getDirectSubDeptIdByParentId(deptData, deptDatas);
		if(subDepids!=null && subDepids.size()>0){
			deptIds.addAll(subDepids);
			for (DepartmentData deptData2 : subDepids) {
				getAllSubDeptIdByParentId(deptData2, deptDatas, deptIds);
			}
		}
	}

	/**
	 * Linear scan that compares enter_code and parentid, so a child must belong to its parent's
	 * enterprise. deptData.enter_code and deptid must be non-null, or equals throws. Walking a
	 * whole subtree costs one scan per visited department.
	 */
	public static List<DepartmentData> getDirectSubDeptIdByParentId(DepartmentData deptData,
			List<DepartmentData> deptDatas) {
		List<DepartmentData> directSubDeptDatas = new ArrayList<DepartmentData>();
		for (DepartmentData deptData2 : deptDatas) {
			if (deptData.enter_code.equals(deptData2.enter_code) && deptData.deptid.equals(deptData2.parentid)) {
				directSubDeptDatas.add(deptData2);
			}
		}
		return directSubDeptDatas;
	}
	
	/**
	 * Builds a two-level map, enterprise code to deptid to department, that includes hidden
	 * departments, unlike getAllDept. count keeps the stored mem_num text. directMemCount comes
	 * from getDirectMemNum and is not assigned for a department with no members. A repeated deptid
	 * within an enterprise keeps the last row. Returns null on error.
	 */
	public static HashMap<String, HashMap<String, DepartmentData>> getDeptMap(SQLiteDatabase db) {
		HashMap<String, HashMap<String, DepartmentData>> map = new HashMap<String, HashMap<String,DepartmentData>>();
		Cursor cur = null;
		try {
			HashMap<String, HashMap<String, Integer>> countMap = getDirectMemNum(db);
			cur = db.rawQuery(
					"select _id,deptid,deptname,deptab,enter_code,parentid,deptseq,mem_num from department" , null);
			if (cur != null && cur.moveToFirst()) {
				do {
					DepartmentData data = new DepartmentData();
					data.deptid = cur.getString(1);
					data.deptname = cur.getString(2);
					data.deptab = cur.getString(3);
					data.enter_code = cur.getString(4);
					data.parentid = cur.getString(5);
					data.deptseq = cur.getString(6);	
					data.count = cur.getString(7);
					if(countMap.get(data.enter_code) != null) {
						Integer count = countMap.get(data.enter_code).get(data.deptid);
						if(count != null) {
							data.directMemCount = count;
						}
					}
					HashMap<String, DepartmentData> deptMap = map.get(data.enter_code); 
					if(deptMap == null) {
						deptMap = new HashMap<String, DepartmentData>();
						map.put(data.enter_code, deptMap);
					}
					deptMap.put(data.deptid, data);
				} while (cur.moveToNext());
			}
		} catch (Throwable e) {
			Log.error(e);
			return null;
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return map;
	}
	
	/**
	 * Counts member rows per enterprise and department, hidden members included. count(deptid)
	 * ignores null values, so a group of members with no deptid reports 0. On error it returns the
	 * counts read so far, not null.
	 */
	public static HashMap<String, HashMap<String, Integer>> getDirectMemNum(SQLiteDatabase db) {
		HashMap<String, HashMap<String, Integer>> map = new HashMap<String, HashMap<String,Integer>>();
		Cursor cur = null;
		try {
			cur = db.rawQuery(
				"select enter_code, deptid, count(deptid) from member group by enter_code, deptid", null);
			if(cur != null && cur.moveToFirst()) {
				do {
					String enterCode = cur.getString(0);
					String deptId = cur.getString(1);
					int count = cur.getInt(2);
					HashMap<String, Integer> countMap = map.get(enterCode);
					if(countMap == null) {
						countMap = new HashMap<String, Integer>();
						map.put(enterCode, countMap);
					}
					countMap.put(deptId, count);
				}while (cur.moveToNext());
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return map;
	}
	
	/**
	 * Sets org.mem_num to the enterprise's member count, hidden members included. The where clause
	 * only matches orgs that have at least one member, so an org with no members keeps its old
	 * count. With flag "0" it stops there; synDatas passes its update argument here, and in that
	 * mode it also stores department counts straight from newCount.
	 */
	public static void initMemNum(SQLiteDatabase db, String flag) {
		try {
			db.execSQL(
					"update org set mem_num = (select count(*) from member where member.enter_code = org.enter_code) " +
					"where enter_code = (select enter_code from member where member.enter_code = org.enter_code)");
			if("0".equals(flag)) {
				return;
			}
			// For any other flag, it rebuilds each enterprise's department tree in memory and
			// passes it to Orgnization.computeMemNumAndUpd.
			HashMap<String, HashMap<String, DepartmentData>> deptMap = getDeptMap(db);
			Set<String> enterCodes = deptMap.keySet();
			Iterator<String> iter = enterCodes.iterator();
			Map<String, Orgnization> orgs = new HashMap<String, Orgnization>();
			for (;iter.hasNext(); ) {
				String enterCode = iter.next();
				Orgnization org = new Orgnization();
				org.enter_code = enterCode;
				orgs.put(enterCode, org);
				HashMap<String, DepartmentData> allDeptsGroup = deptMap.get(enterCode);
				// 按parentid组装部门树
				for (Iterator<String> iterator = allDeptsGroup.keySet().iterator(); iterator.hasNext();) {
					DepartmentData deptData = allDeptsGroup.get(iterator.next());
					// Departments with parentid "0" become roots of the org. Others hang under
					// their parent in the same enterprise, and one whose parent is not in the map
					// is left out of the tree. Children are added in HashMap iteration order, not
					// by deptseq.
					if("0".equals(deptData.parentid)) {
						org.depts.add(deptData);
					} else {
						DepartmentData parent = allDeptsGroup.get(deptData.parentid);
						if(parent != null) {
							parent.depts.add(deptData);
						} 
					}
				}
				org.computeMemNumAndUpd(db);
			}
		} catch (Throwable e) {
			Log.error(e);
		}
	}

	/**
	 * Applies change sets keyed "1" to "9" (enterprise add, update, delete; department add,
	 * update, delete; member add, update, delete) in one transaction, then recounts members with
	 * initMemNum. Keys are processed in alldata's iteration order, so any ordering between change
	 * sets depends on the map the caller passes. Any exception reaching the catch rolls everything
	 * back and returns false. Deletes go through static helpers that log their own errors, so a
	 * failed delete does not stop the sync.
	 */
	public static synchronized boolean synDatas(SQLiteDatabase db, Map<String, List<Object>> alldata, String update) {
		SQLiteStatement insert_org_statement = null;
		SQLiteStatement update_org_statement = null;

		SQLiteStatement insert_dept_statement = null;
		SQLiteStatement update_dept_statement = null;
		SQLiteStatement insert_dept_count_statement = null;
		
		SQLiteStatement insert_member_statement = null;
		SQLiteStatement update_member_statement = null;
		try {
			Log.info("syn enter contact start");
			db.beginTransaction();

			Set<String> keys = alldata.keySet();
			// Each statement is compiled once and rebound for each item, so new bindings overwrite
			// the previous item's values at the same indexes. All of them are closed in finally,
			// after endTransaction.
			insert_org_statement = db
					.compileStatement("insert into org(enter_code, enter_name, real_name, additional) values(?,?,?,?)");
			update_org_statement = db
					.compileStatement("update org set enter_name=?, "
							+ "real_name=?, additional=? where enter_code = ?");
			insert_dept_statement = db
					.compileStatement("insert into department (deptid, deptname, deptab, enter_code, parentid, deptseq) values (?,?,?,?,?,?)");
			insert_dept_count_statement = db
					.compileStatement("insert into department (deptid, deptname, deptab, enter_code, parentid, deptseq, mem_num) values (?,?,?,?,?,?,?)");
			update_dept_statement = db
					.compileStatement("update department set "
							+ "deptname = ?, deptab = ?, parentid = ?,"
							+ " deptseq = ? where deptid = ? and enter_code = ?");
			insert_member_statement = db
					.compileStatement("insert into member (name, sex, position, mobile, office, email, fax, empid,"
							+ " enter_code, enter_name, deptid, deptab, deptname, parentid, "
							+ "deptseq, enterid, empseq, op, visible) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			update_member_statement = db
					.compileStatement("update member set name = ?, sex = ?, position = ?, mobile = ?, "
							+ "office = ?, email = ?, fax = ?, enter_name = ?, deptid = ?, "
							+ "deptab = ?, deptname = ?, parentid = ?, deptseq = ?, enterid = ?, empseq = ?, op = ?," +
							" visible = ?"
							+ " where empid = ? and enter_code = ?");
			for (String change_code : keys) {
				if ("1".equals(change_code)) { // 企业新增
					List<Object> orgnizations = alldata.get(change_code);
					for (int i = 0; i < orgnizations.size(); i++) {
						Orgnization o = (Orgnization) orgnizations.get(i);

						// enter_code and enter_name are bound as they are; only real_name and
						// additional pass through StringUtils3.nullToEmpty.
						insert_org_statement.bindString(1, o.enter_code);
						insert_org_statement.bindString(2, o.enter_name);
						insert_org_statement.bindString(3, StringUtils3.nullToEmpty(o.real_name));
						insert_org_statement.bindString(4, StringUtils3.nullToEmpty(o.additional));
						insert_org_statement.executeInsert();
					}
				} else if ("2".equals(change_code)) {// 企业更新
					List<Object> orgnizations = alldata.get(change_code);
					for (int i = 0; i < orgnizations.size(); i++) {
						Orgnization o = (Orgnization) orgnizations.get(i);

						update_org_statement.bindString(1, o.enter_name);
						update_org_statement.bindString(2, StringUtils3.nullToEmpty(o.real_name));
						update_org_statement.bindString(3, StringUtils3.nullToEmpty(o.additional));
						update_org_statement.bindString(4, o.enter_code);
						update_org_statement.executeUpdateDelete();
					}
				} else if ("3".equals(change_code)) {// 企业删除 企业下的部门也删除
					List<Object> orgnizations = alldata.get(change_code);
					for (int i = 0; i < orgnizations.size(); i++) {
						Orgnization o = (Orgnization) orgnizations.get(i);
						// Removing an enterprise clears its rows from seven tables through
						// delAllContacts(db, code), inside this transaction.
						delAllContacts(db, o.enter_code);
					}
				} else if ("4".equals(change_code)) {// 部门新增
					List<Object> departDatas = alldata.get(change_code);
					for (int i = 0; i < departDatas.size(); i++) {
						DepartmentData d = (DepartmentData) departDatas.get(i);
						// When update is "0", the department's newCount is stored as mem_num at
						// insert time and initMemNum skips its tree pass. Otherwise mem_num is
						// left out and handled by that tree pass.
						if("0".equals(update)) {
							insert_dept_count_statement.bindString(1, d.deptid);
							insert_dept_count_statement.bindString(2, d.deptname);
							insert_dept_count_statement.bindString(3, d.deptab);
							insert_dept_count_statement.bindString(4, d.enter_code);
							insert_dept_count_statement.bindString(5, d.parentid);
							insert_dept_count_statement.bindString(6, d.deptseq);
							insert_dept_count_statement.bindLong(7, d.newCount);
							insert_dept_count_statement.executeInsert();
						} else {
							insert_dept_statement.bindString(1, d.deptid);
							insert_dept_statement.bindString(2, d.deptname);
							insert_dept_statement.bindString(3, d.deptab);
							insert_dept_statement.bindString(4, d.enter_code);
							insert_dept_statement.bindString(5, d.parentid);
							insert_dept_statement.bindString(6, d.deptseq);
							insert_dept_statement.executeInsert();
						}
					}
				} else if ("5".equals(change_code)) {// 部门更新
					List<Object> departDatas = alldata.get(change_code);
					for (int i = 0; i < departDatas.size(); i++) {
						DepartmentData d = (DepartmentData) departDatas.get(i);
						update_dept_statement.bindString(1, d.deptname);
						update_dept_statement.bindString(2, d.deptab);
						update_dept_statement.bindString(3, d.parentid);
						update_dept_statement.bindString(4, d.deptseq);
						// Departments are matched by deptid together with enter_code. parentid can
						// change here, which moves the department in the tree that initMemNum
						// rebuilds.
						update_dept_statement.bindString(5, d.deptid);
						update_dept_statement.bindString(6, d.enter_code);
						update_dept_statement.executeUpdateDelete();
					}
				} else if ("6".equals(change_code)) { // 部门删除
					List<Object> deletePas = alldata.get(change_code);
					for (int i = 0; i < deletePas.size(); i++) {
						DepartmentData d = (DepartmentData) deletePas.get(i);
						// Deletes only the department row; its members are left in place, as
						// described at delAllContactsByDept.
						delAllContactsByDept(db, d.enter_code,d.deptid);
					}
				} else if ("7".equals(change_code)) {// 人员新增
					List<Object> memberDatas = alldata.get(change_code);
					for (int i = 0; i < memberDatas.size(); i++) {
						MemberData m = (MemberData) memberDatas.get(i);

						// The binding order follows the column list of insert_member_statement;
						// mobile and office are written to separate columns here.
						insert_member_statement.bindString(1, m.name);
						insert_member_statement.bindString(2, m.sex);
						insert_member_statement.bindString(3, m.position);
						insert_member_statement.bindString(4, m.mobile);
						insert_member_statement.bindString(5, m.office);
						insert_member_statement.bindString(6, m.email);
						insert_member_statement.bindString(7, m.fax);
						insert_member_statement.bindString(8, m.empid);
						insert_member_statement.bindString(9, m.enter_code);
						insert_member_statement.bindString(10, m.enter_name);
						insert_member_statement.bindString(11, m.deptid);
						insert_member_statement.bindString(12, m.deptab);
						insert_member_statement.bindString(13, m.deptname);
						insert_member_statement.bindString(14, m.parentid);
						insert_member_statement.bindString(15, m.deptseq);
						insert_member_statement.bindString(16, m.enterid);
						insert_member_statement.bindString(17, m.empseq);						
						insert_member_statement.bindString(18, m.op);
						insert_member_statement.bindString(19, m.visible);

						insert_member_statement.executeInsert();
					}
				} else if ("8".equals(change_code)) {// 人员更新
					List<Object> memberDatas = alldata.get(change_code);
					for (int i = 0; i < memberDatas.size(); i++) {
						MemberData m = (MemberData) memberDatas.get(i);

						update_member_statement.bindString(1, m.name);
						update_member_statement.bindString(2, m.sex);
						update_member_statement.bindString(3, m.position);
						update_member_statement.bindString(4, m.mobile);
						update_member_statement.bindString(5, m.office);
						update_member_statement.bindString(6, m.email);
						update_member_statement.bindString(7, m.fax);
						update_member_statement.bindString(8, m.enter_name);
						update_member_statement.bindString(9, m.deptid);
						update_member_statement.bindString(10, m.deptab);
						update_member_statement.bindString(11, m.deptname);
						update_member_statement.bindString(12, m.parentid);
						update_member_statement.bindString(13, m.deptseq);
						update_member_statement.bindString(14, m.enterid);
						update_member_statement.bindString(15, m.empseq);
						update_member_statement.bindString(16, m.op);
						update_member_statement.bindString(17, m.visible);
						// empid and enter_code are the last two placeholders, in the where clause,
						// so a member is matched within a single enterprise.
						update_member_statement.bindString(18, m.empid);
						update_member_statement.bindString(19, m.enter_code);
						update_member_statement.executeUpdateDelete();
					}
				} else if ("9".equals(change_code)) {// 人员删除
					List<Object> deletePeoples = alldata.get(change_code);
					for (int i = 0; i < deletePeoples.size(); i++) {
						MemberData m = (MemberData) deletePeoples.get(i);
						// Removes the member together with their rows in current, attention and
						// recommend.
						delAllContactsByMem(db, m.enter_code,m.empid);
					}
				}
			}
			
			// Runs before setTransactionSuccessful, so the count updates commit or roll back
			// together with the changes.
			initMemNum(db, update);

			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			Log.error(e);
		} finally {
			Log.info("syn enter contact end");
			db.endTransaction();
			if(insert_org_statement != null) {
				insert_org_statement.close();
			}
			if(update_org_statement != null) {
				update_org_statement.close();
			}
			if(insert_dept_statement != null) {
				insert_dept_statement.close();
			}
			if(insert_dept_count_statement != null) {
				insert_dept_count_statement.close();
			}
			if(update_dept_statement != null) {
				update_dept_statement.close();
			}
			if(insert_member_statement != null) {
				insert_member_statement.close();
			}
			if(update_member_statement != null) {
				update_member_statement.close();
			}
		}
		return false;
	}

	/**
	 * Matches members whose stored mobile text contains the given value anywhere, hidden members
	 * included, and returns only the first row. Returns null when db is null, nothing matches or
	 * an error occurs.
	 */
	public MemberData findMem(String enterCode, String mobile) {
		Cursor cur = null;
		try {
			if(db == null) return null;
			cur = db.rawQuery("select * from member where enter_code = ? and mobile like ?",
					new String[] { enterCode, "%" + mobile + "%" });
			if (cur == null) {
				return null;
			}
			if (cur.moveToFirst()) {
				return cursor2MemberData(cur);
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return null;
	}

	/**
	 * Uses the same filter as findMem but returns every match. It always returns a list, which is
	 * empty when nothing matches.
	 */
	public List<MemberData> findMemList(String enterCode, String mobile) {
		List<MemberData> list = new ArrayList<MemberData>();
		Cursor cur = null;
		try {
			if(db == null) return list;
			cur = db.rawQuery("select * from member where enter_code = ? and mobile like ?",
					new String[] { enterCode, "%" + mobile + "%" });
			if (cur == null) {
				return list;
			}
			if (cur.moveToFirst()) {
				do {
					list.add(cursor2MemberData(cur));
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return list;
	}


	/**
	 * 根据手机号获取人员名单
	 */
	public ArrayList<MemberData> mobileFindName(String mobile) {
		Cursor cur = null;
		try {
			cur = db.rawQuery(
					"select * from member where mobile like ? and hide='0'",
					new String[] { "%" + mobile + "%" });
			if (cur == null) {
				return null;
			}
		
			if (cur.moveToFirst()) {
				ArrayList<MemberData> memberDatas = new ArrayList<MemberData>();
				do {
					MemberData data = new MemberData();
					// Fills only the mobile parts, name and enter_code. The LIKE runs on the whole
					// '|'-joined column, so a match in the office or home part also counts.
					// Returns null rather than an empty list when nothing matches.
					String[] mobiles = cur.getString(cur.getColumnIndex("mobile")).split("\\|");
					data.mobile = (mobiles.length >= 1) ? mobiles[0] : null;
					data.office = (mobiles.length >= 2) ? mobiles[1] : null;
					data.home = (mobiles.length >= 3) ? mobiles[2] : null;
					
					data.name = cur.getString(cur.getColumnIndex("name"));
					data.enter_code = cur.getString(cur.getColumnIndex("enter_code"));
					
					memberDatas.add(data);
				} while (cur.moveToNext());
				return memberDatas;
			}
		} catch (Throwable e) {
			Log.error(e);
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return null;
	}
	
	/**
	 * 根据手机号获取所有名字
	 */
	public ArrayList<MemberData> mobileMatchName(String mobile) {
		Cursor cur = null;
		try {
			// Compares against the whole stored column, so a stored "111|222" does not match
			// "111".
			cur = db.rawQuery(
					"select * from member where mobile=? and hide='0'",
					new String[] { mobile });
			if (cur == null) {
				return null;
			}
		
			if (cur.moveToFirst()) {
				ArrayList<MemberData> memberDatas = new ArrayList<MemberData>();
				do {
					MemberData data = new MemberData();
					String[] mobiles = cur.getString(cur.getColumnIndex("mobile")).split("\\|");
					data.mobile = (mobiles.length >= 1) ? mobiles[0] : null;
					data.office = (mobiles.length >= 2) ? mobiles[1] : null;
					data.home = (mobiles.length >= 3) ? mobiles[2] : null;
					data.name = cur.getString(cur.getColumnIndex("name"));
					memberDatas.add(data);
				} while (cur.moveToNext());
				return memberDatas;
			}
		} catch (Throwable e) {
			Log.error(e);
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return null;
	}

	/**
	 * 查找全部未隐藏的联系人
	 */
	public ArrayList<MemberData> findAll() {
		Cursor cur = null;
		try {
			cur = db.rawQuery("select * from member where hide='0'", null);
			if (cur == null) {
				return null;
			}
			// Column indices are resolved once before iterating. Returns null, not an empty list,
			// when no rows match.
			int[] idxArray = cursor2MemberIdx(cur);
			
			if (cur.moveToFirst()) {
				ArrayList<MemberData> data = new ArrayList<MemberData>();
				do {
					data.add(cursor2MemberData(cur, idxArray));
				} while (cur.moveToNext());
				return data;
			}
		} catch (Throwable e) {
			Log.error(e);
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return null;
	}

	/**
	 * 按企业和部门查找
	 */
	public ArrayList<MemberData> findAll(String enterCode, String deptId) {
		Cursor cur = null;
		try {
			// Rows are ordered by empseq cast to an integer, with a null empseq treated as 1.
			cur = db.rawQuery("select m.* ,d.deptname from member m left join department d on m.deptid = d.deptid and m.enter_code = d.enter_code where m.enter_code=? and m.deptid=? and m.hide='0' order by cast(ifnull(m.empseq, 1) as integer)", new String[] {enterCode, deptId });
			if (cur == null) {
				return null;
			}
			int[] idxArray = cursor2MemberIdx(cur);
			
			if (cur.moveToFirst()) {
				ArrayList<MemberData> data = new ArrayList<MemberData>();
				do {
					data.add(cursor2MemberData(cur, idxArray));
				} while (cur.moveToNext());
				return data;
			}
		} catch (Throwable e) {
			Log.error(e);
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return null;
	}

	/**
	 * 查找部门下有邮箱的人员
	 */
	public ArrayList<MemberData> findAllHasMail(String enterCode, String deptId) {
		Cursor cur = null;
		try {
			cur = db.rawQuery("select * from member where enter_code=? and deptid=? and hide='0' order by cast(ifnull(empseq, 1) as integer)",
					new String[] {enterCode, deptId});
			if (cur == null) {
				return null;
			}
			int[] idxArray = cursor2MemberIdx(cur);
			
			if (cur.moveToFirst()) {
				ArrayList<MemberData> data = new ArrayList<MemberData>();
				do {
					MemberData memberData = cursor2MemberData(cur, idxArray);
					// Email filtering happens in Java after each row is read. Rows with no email
					// give an empty list, while no rows at all give null.
					if (!TextUtils.isEmpty(memberData.email)) {
						data.add(memberData);
					}
				} while (cur.moveToNext());
				return data;
			}
		} catch (Throwable e) {
			Log.error(e);
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return null;
	}

	/**
	 * 查找企业下联系人的手机号与姓名
	 */
	public LinkedHashMap<String, String> findAllNameAndMobile(String enter_code) {
		LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
		Cursor cur = null;
		try {
			cur = db.rawQuery("select name,mobile from member where hide='0' and enter_code=?", new String[] {enter_code});
			if (cur == null) {
				return null;
			}
			data = new LinkedHashMap<String, String>();
			String mobile = null;
			String member = null;
			// The inner do-while reads every row and the return then ends the method, so the outer
			// while runs at most once. Keys are the first mobile part, and a repeated mobile keeps
			// its first position but takes the later row's name. Rows with an empty mobile or name
			// are skipped.
			while (cur.moveToFirst()) {				
				do {
					String[] mobiles = cur.getString(1).split("\\|");
					mobile = (mobiles.length >= 1) ? mobiles[0] : null;
					
					member = cur.getString(0);
					if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(member)) {
						data.put(mobile, member);
					}
				} while (cur.moveToNext());
				return data;
			}
		} catch (Throwable e) {
			Log.error(e);
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return data;
	}
	/**
	 * 查找全部联系人的手机号与姓名
	 */
	public LinkedHashMap<String, String> findAllNameAndMobile() {
		LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
		Cursor cur = null;
		try {
			// Does the same across all enterprises, returning an empty map when there are no rows
			// and the map read so far on error.
			cur = db.rawQuery("select name,mobile from member where hide='0'", null);
			if (cur == null) {
				return data;
			}
			String mobile = null;
			String member = null;
			while (cur.moveToFirst()) {				
				do {
					String[] mobiles = cur.getString(1).split("\\|");
					mobile = (mobiles.length >= 1) ? mobiles[0] : null;
					
					member = cur.getString(0);
					if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(member)) {
						data.put(mobile, member);
					}
				} while (cur.moveToNext());
				return data;
			}
		} catch (Throwable e) {
			Log.error(e);
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return data;
	}

	public LinkedHashMap<String, String> findAllSexAndMobile() {
		LinkedHashMap<String, String> data = null;
		Cursor cur = null;
		try {
			// Same shape as findAllNameAndMobile but maps the first mobile part to sex. It returns
			// null on error, whereas the name versions return the partial map.
			cur = db.rawQuery("select sex,mobile from member where hide='0'", null);
			data = new LinkedHashMap<String, String>();
			if (cur == null) {
				return data;
			}
			String mobile = null;
			String sex = null;
			while (cur.moveToFirst()) {				
				do {
					String[] mobiles = cur.getString(1).split("\\|");
					mobile = (mobiles.length >= 1) ? mobiles[0] : null;
					
					sex = cur.getString(0);
					if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(sex)) {
						data.put(mobile, sex);
					}
				} while (cur.moveToNext());
				return data;
			}
		} catch (Throwable e) {
			Log.error(e);
			return null;
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return data;
	}

	/**
	 * 获取全部联系人，以手机号分组
	 */
	public HashMap<String, ArrayList<MemberData>> findAllGroupbyMobile() {
		HashMap<String, ArrayList<MemberData>> map = null;
		Cursor cur = null;
		try {
			cur = db.rawQuery("select mobile, name, enter_code, sex from member where hide='0'", null);
			if (cur == null) {
				return null;
			}
			// The capacity lets the expected rows fit without rehashing: 300 rows give 300 / 0.75
			// + 100 = 500, which HashMap rounds up to 512 with a resize threshold of 384.
			map = new HashMap<String, ArrayList<MemberData>>((int) ((float) cur.getCount() / 0.75) + 100);
			
			if (cur.moveToFirst()) {
				do {
					MemberData data = new MemberData();
					String[] mobiles = cur.getString(0).split("\\|");
					data.mobile = (mobiles.length >= 1) ? mobiles[0] : null;
					data.office =  (mobiles.length >= 2) ? mobiles[1] : null;
					data.home =  (mobiles.length >= 3) ? mobiles[2] : null;
					data.name = cur.getString(1);
					data.enter_code = cur.getString(2);
					data.sex = cur.getString(3);				
					
					// Keys on the first mobile part, so rows with the same number in different
					// enterprises share one list.
					ArrayList<MemberData> dd = map.get(data.mobile);
					if(dd == null) {
						dd = new ArrayList<MemberData>();
						map.put(data.mobile, dd);
					}
					dd.add(data);
				} while (cur.moveToNext());
			}
		} catch (Throwable e) {
			Log.error(e);
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return map;
	}

	/**
	 *  根据手机号模糊查询第一个匹配的联系人
	 */
	public MemberData getMemberByMobile(String mobile) {
		Cursor cur = null;
		try {
			// Takes the first non-hidden member from any enterprise whose mobile column contains
			// the value, including the office or home part.
			cur = db.rawQuery(
					"select * from member where mobile like ? and hide='0'",
					new String[] { "%" + mobile + "%" });
			if (cur == null) {
				return null;
			}
			if (cur.moveToFirst()) {
				return cursor2MemberData(cur);
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return null;
	}


	/**
	 *  根据手机号模糊查询所有联系人
	 */
	public ArrayList<MemberData> getMembersByMobile(String mobile) {
		// Returns every such match and always returns a list, empty on no match or on error,
		// unlike findAll, which returns null.
		ArrayList<MemberData> result = new ArrayList<>();
		Cursor cur = null;
		try {
			cur = db.rawQuery(
					"select * from member where mobile like ? and hide='0'",
					new String[]{"%" + mobile + "%"});
			if (cur == null) {
				return result;
			}
			int[] idxArray = cursor2MemberIdx(cur);

			if (cur.moveToFirst()) {
				do {
					result.add(cursor2MemberData(cur, idxArray));
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			ReceiverUtil.closeCursor(cur);
		}
		return result;
	}
}
