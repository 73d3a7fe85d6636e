/*
 * Keeps tasks, task-to-customer links and task feedback in three local SQLite tables, and reads
 * them back as raw Cursors for callers to walk and close. onCreate builds the tables from the
 * CREATE strings, and onUpgrade drops and rebuilds them. init hands over the open database that
 * every fetch, save, update and delete then uses through the inherited sqliteDatabase field, so
 * init has to be called before any of them. Task rows are filtered by quoted TASK_STATUS and
 * TASK_FROM_TYPE text values. The feedback and customer queries inner-join a CUST table on
 * CUST_NUMBER.
 */
package com.ralreno.onloc.database;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.Task;
import com.ralreno.onloc.entry.TaskCustRel;
import com.ralreno.onloc.entry.TaskFeedback;

import unnamed.AppConstants;

public class TaskDbAdapter extends BaseDbAdapter{

	public static final String TASK_TABLE = "TASK";
	public static final String TASK_CUST_REL_TABLE = "TASK_CUST_REL";
	public static final String TASK_FEEDBACK_TABLE = "TASK_FEEDBACK";

	/**
	 * _ID is the autoincrement key of TASK and TASK_FEEDBACK only; TASK_CUST_REL has no row id, so
	 * its rows are reached only through task and customer numbers.
	 */
	public static final String KEY_ROWID = "_ID";
	public static final String KEY_TASK_NUMBER = "TASK_NUMBER";
	public static final String KEY_TASK_TYPE = "TASK_TYPE";
	public static final String KEY_TASK_FROM_TYPE = "TASK_FROM_TYPE";
	public static final String KEY_TASK_TITLE = "TASK_TITLE";
	public static final String KEY_TASK_CONTENT = "TASK_CONTENT";
	public static final String KEY_TASK_SEND_TIME = "TASK_SEND_TIME";
	/**
	 * The date-range queries compare TASK_SEND_DATE as TEXT with >= and <=, so a range only
	 * selects the intended rows when stored dates sort as strings in date order.
	 */
	public static final String KEY_TASK_SEND_DATE = "TASK_SEND_DATE";
	public static final String KEY_TASK_SEND_PERSON = "TASK_SEND_PERSON";
	public static final String KEY_TASK_SEND_PHONE = "TASK_SEND_PHONE";
	public static final String KEY_TASK_START_TIME = "TASK_START_TIME";
	public static final String KEY_TASK_END_TIME = "TASK_END_TIME";
	public static final String KEY_TASK_FIN_TIME = "TASK_FIN_TIME";
	public static final String KEY_TASK_STATUS = "TASK_STATUS";
	public static final String KEY_TASK_INSTEAD_OF_SIGN = "INSTEAD_OF_SIGN";
	

	public static final String KEY_CUST_NUMBER = "CUST_NUMBER";
	public static final String KEY_TASK_VISIT_TIME = "TASK_VISIT_TIME";

	public static final String KEY_TASK_FEED_NUMBER = "TASK_FEED_NUMBER";
	public static final String KEY_TASK_FEED_TIME = "TASK_FEED_TIME";
	public static final String KEY_TASK_FEED_STATUS = "TASK_FEED_STATUS";
	public static final String KEY_TASK_FEED_INFO = "TASK_FEED_INFO";
	public static final String KEY_TASK_FEED_LONGITUDE = "TASK_FEED_LONGITUDE";
	public static final String KEY_TASK_FEED_LATITUDE = "TASK_FEED_LATITUDE";
	public static final String KEY_PICA = "PICA";//图片地址
	/**
	 * These string values are the real column names, and the raw SQL in the feedback fetch methods
	 * repeats them literally, so a change here must be made there too.
	 */
	public static final String KEY_LOCAL_PATH2 = "LOACL_PATH2";
	public static final String KEY_LOCAL_PATH3 = "LOACL_PATH3";

	/**
	 * Every column except _ID is TEXT, times and status included, which is why the queries compare
	 * status and from type against quoted literals such as '2'. No table declares a unique
	 * constraint, so repeated inserts of the same task, link or feedback all create extra rows.
	 */
	public static final String CREATE_TASK_TABLE =
		"CREATE TABLE " + TASK_TABLE + " (" 
							+ KEY_ROWID  + " INTEGER PRIMARY KEY AUTOINCREMENT" + " ,"
							+ KEY_TASK_NUMBER + " TEXT" + ","
							+ KEY_TASK_TYPE + " TEXT" + ","
							+ KEY_TASK_FROM_TYPE + " TEXT" + ","
							+ KEY_TASK_TITLE + " TEXT"+ ","
							+ KEY_TASK_CONTENT + " TEXT" + ","
							+ KEY_TASK_SEND_TIME + " TEXT" + ","
							+ KEY_TASK_SEND_DATE + " TEXT" + ","
							+ KEY_TASK_SEND_PERSON + " TEXT" + ","
							+ KEY_TASK_SEND_PHONE + " TEXT" + ","
							+ KEY_TASK_START_TIME + " TEXT" + ","
							+ KEY_TASK_END_TIME + " TEXT" + ","
							+ KEY_TASK_FIN_TIME + " TEXT" + ","
							+KEY_TASK_INSTEAD_OF_SIGN+ " TEXT"  +","
							+ KEY_TASK_STATUS + " TEXT"
									 + ");";
	/*
	 * 任务与客户关系表
	 */
	public static final String CREATE_TASK_CUST_REL_TABLE =
		"CREATE TABLE " + TASK_CUST_REL_TABLE + " (" 
							 + KEY_TASK_NUMBER + " TEXT NOT NULL" + " ,"
							 + KEY_CUST_NUMBER + " TEXT NOT NULL" + ","
							 + KEY_TASK_VISIT_TIME + " TEXT"
							+ ");";
	/*
	 * 反馈表
	 */
	public static final String CREATE_TASK_FEEDBACK_TABLE =
		"CREATE TABLE " + TASK_FEEDBACK_TABLE + " (" 
							+ KEY_ROWID  + " INTEGER PRIMARY KEY AUTOINCREMENT" + " ,"
							+ KEY_TASK_FEED_NUMBER + " TEXT" + " ,"
							+ KEY_TASK_NUMBER + " TEXT" + " ,"
							+ KEY_CUST_NUMBER + " TEXT" + " ,"
							+ KEY_TASK_FEED_TIME + " TEXT" + ","
							+ KEY_TASK_FEED_STATUS + " TEXT" + " ,"
							+ KEY_TASK_FEED_INFO + " TEXT" + " ,"
							+ KEY_TASK_FEED_LONGITUDE + " TEXT" + " ,"
							+ KEY_TASK_FEED_LATITUDE + " TEXT" + " ,"
							+ KEY_PICA + " TEXT" + " ,"
							+ KEY_LOCAL_PATH2+ " TEXT" + " ,"
							+KEY_LOCAL_PATH3 + " TEXT"
									 + ");";
	

	@Override
	public void init(SQLiteDatabase db) {
		// Every other method reads the database stored here, so this assignment must happen before
		// any query or write.
		this.sqliteDatabase = db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each CREATE runs in its own try, so a failure on one table does not stop the other two.
		// Any exception, not only an existing table, is caught and logged with the same message.
		try {
			db.execSQL(CREATE_TASK_TABLE);	// 创建 任务 表
		} catch (Exception e) {
			Log.v(AppConstants.S, "表"+TASK_TABLE+"已经存在");
		}
		try {
			db.execSQL(CREATE_TASK_CUST_REL_TABLE);	// 创建 任务与客户关系 表
		} catch (Exception e) {
			Log.v(AppConstants.S, "表"+TASK_CUST_REL_TABLE+"已经存在");
		}
		try {
			db.execSQL(CREATE_TASK_FEEDBACK_TABLE);	// 创建 反馈 表
		} catch (Exception e) {
			Log.v(AppConstants.S, "表"+TASK_FEEDBACK_TABLE+"已经存在");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oon, int nn) {
		// All three tables are dropped with their rows whatever the two version numbers are, then
		// recreated empty by onCreate.
		db.execSQL("DROP TABLE IF EXISTS " + TASK_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + TASK_CUST_REL_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + TASK_FEEDBACK_TABLE);
		onCreate(db);
	}
	
	
	/**
	 * Returns tasks with status '2' and from type '1', oldest send date first.
	 */
	public Cursor fetchAllData4FeedBack(String beginDate,String endDate){
		Cursor c;
		String[] columns = new String[]{
				KEY_ROWID,
				KEY_TASK_NUMBER,
				KEY_TASK_TYPE,
				KEY_TASK_CONTENT,
				KEY_TASK_SEND_TIME,
				KEY_TASK_SEND_DATE,
				KEY_TASK_SEND_PERSON,
				KEY_TASK_SEND_PHONE,
				KEY_TASK_START_TIME,
				KEY_TASK_END_TIME,
				KEY_TASK_FIN_TIME,
				KEY_TASK_STATUS,
				KEY_TASK_TITLE
		};
		
		String selection = KEY_TASK_STATUS + " in ('2')";
		selection+=" and "+KEY_TASK_FROM_TYPE + "='1'";
		List<String> selectionArgs = new ArrayList<String>();
		// The end date is only checked inside the begin-date branch. With begin b and end e both
		// set the filter is b <= date <= e; with only b set it is date >= b; with b empty, e is
		// ignored and no date filter applies.
		if(!StringUtil.isNull(beginDate)){
			selection = selection + " and " + KEY_TASK_SEND_DATE+ " >= ?";
			selectionArgs.add(beginDate);
			if(!StringUtil.isNull(endDate)){
				selection = selection + " and " + KEY_TASK_SEND_DATE + " <= ?";
				selectionArgs.add(endDate);
			}
		}
				
		String orderBy = KEY_TASK_SEND_DATE + " asc";		
		// With no dates the argument array is empty, which matches a selection that has no
		// placeholders.
		c = sqliteDatabase.query(TASK_TABLE, columns, selection, selectionArgs.toArray(new String[selectionArgs.size()]), null, null, orderBy);
		
		return c;
	}
	
	/**
	 * Same columns, date handling and order as fetchAllData4FeedBack; only the status set differs
	 * ('5','4','3','8' instead of '2').
	 */
	public Cursor fetchAllData4Query(String beginDate,String endDate){
		Cursor c;
		String[] columns = new String[]{
				KEY_ROWID,
				KEY_TASK_NUMBER,
				KEY_TASK_TYPE,
				KEY_TASK_CONTENT,
				KEY_TASK_SEND_TIME,
				KEY_TASK_SEND_DATE,
				KEY_TASK_SEND_PERSON,
				KEY_TASK_SEND_PHONE,
				KEY_TASK_START_TIME,
				KEY_TASK_END_TIME,
				KEY_TASK_FIN_TIME,
				KEY_TASK_STATUS,
				KEY_TASK_TITLE
		};
		
		String selection = KEY_TASK_STATUS + " in ('5','4','3','8')";
		selection+=" and "+KEY_TASK_FROM_TYPE + "='1'";
		List<String> selectionArgs = new ArrayList<String>();
		if(!StringUtil.isNull(beginDate)){
			selection = selection + " and " + KEY_TASK_SEND_DATE + " >= ?";
			selectionArgs.add(beginDate);
			if(!StringUtil.isNull(endDate)){
				selection = selection + " and " + KEY_TASK_SEND_DATE + " <= ?";
				selectionArgs.add(endDate);
			}
		}
				
		String orderBy = KEY_TASK_SEND_DATE + " asc";
		
		c = sqliteDatabase.query(TASK_TABLE, columns, selection, selectionArgs.toArray(new String[selectionArgs.size()]), null, null, orderBy);
		
		return c;
	}

	
	/**
	 * Returns tasks with from type '2', unordered; when finTime is given only those whose
	 * TASK_FIN_TIME equals it exactly.
	 */
	public Cursor fetchData4CustVisitByFinTime(String finTime){
		Cursor c;
		String[] columns = new String[] {
				KEY_ROWID,
				KEY_TASK_NUMBER,
				KEY_TASK_TYPE,
				KEY_TASK_CONTENT,
				KEY_TASK_SEND_TIME,
				KEY_TASK_SEND_PERSON,
				KEY_TASK_SEND_PHONE,
				KEY_TASK_START_TIME,
				KEY_TASK_END_TIME,
				KEY_TASK_FIN_TIME,
				KEY_TASK_STATUS,
				KEY_TASK_TITLE				
		};
		String selection = KEY_TASK_FROM_TYPE + " = '2'";
		String[] selectionArgs = null;
		if(!StringUtil.isNull(finTime)){
			// The whole selection is rebuilt rather than appended to, so the from-type condition
			// must be kept the same in both assignments.
			selection = KEY_TASK_FROM_TYPE + " = '2' and " + KEY_TASK_FIN_TIME + " = ?";
			selectionArgs = new String[] { finTime };
		}
		c = sqliteDatabase.query(TASK_TABLE, columns, selection, selectionArgs, null, null, null);
		return c;
	}
	
	/**
	 * Every from-type '2' task, latest TASK_FIN_TIME first by text order.
	 */
	public Cursor fetchAllData4CustVisit(){
		Cursor c;
		String[] columns = new String[]{
				KEY_ROWID,
				KEY_TASK_NUMBER,
				KEY_TASK_TYPE,
				KEY_TASK_CONTENT,
				KEY_TASK_SEND_TIME,
				KEY_TASK_SEND_PERSON,
				KEY_TASK_SEND_PHONE,
				KEY_TASK_START_TIME,
				KEY_TASK_END_TIME,
				KEY_TASK_FIN_TIME,
				KEY_TASK_STATUS,
				KEY_TASK_TITLE
		};
		
		String selection = KEY_TASK_FROM_TYPE + " = '2'";
		
		String orderby = KEY_TASK_FIN_TIME + " desc";
						
		c = sqliteDatabase.query(TASK_TABLE, columns, selection, null, null, null, orderby);
		
		return c;
	}
		
	/**
	 * At most one row can come back, since _ID is the primary key. This is the only task query
	 * that also returns INSTEAD_OF_SIGN, and it adds TASK_SEND_DATE, which the visit queries leave
	 * out.
	 */
	public Cursor fetchAllData4QueryById(long id){
		Cursor c;
		String[] columns = new String[]{
				KEY_ROWID,
				KEY_TASK_NUMBER,
				KEY_TASK_TYPE,
				KEY_TASK_CONTENT,
				KEY_TASK_SEND_TIME,
				KEY_TASK_SEND_PERSON,
				KEY_TASK_SEND_PHONE,
				KEY_TASK_START_TIME,
				KEY_TASK_END_TIME,
				KEY_TASK_FIN_TIME,
				KEY_TASK_STATUS,
				KEY_TASK_TITLE,
				KEY_TASK_INSTEAD_OF_SIGN,
				KEY_TASK_SEND_DATE
		};
		
		String selection = KEY_ROWID + " = " + id;
						
		c = sqliteDatabase.query(TASK_TABLE, columns, selection, null, null, null, null);
		
		return c;
	}
	
	
	/**
	 * Because of the inner join, feedback rows whose CUST_NUMBER has no CUST row are left out. A
	 * null taskNo becomes the text "null" through String.valueOf and only matches rows holding
	 * that text.
	 */
	public Cursor fetchAllFeedBackDataByTaskNo(String taskNo){
		Cursor c;
		StringBuffer sb = new StringBuffer();
		sb.append("select t._ID, t.TASK_FEED_NUMBER, t.TASK_NUMBER, t.CUST_NUMBER, t.TASK_FEED_TIME, t.TASK_FEED_STATUS, t.TASK_FEED_INFO, t.PICA, c.CUST_NAME, c.CUST_POST,t.LOACL_PATH2,t.LOACL_PATH3")
		  .append(" from TASK_FEEDBACK t, CUST c")
		  .append(" where t.CUST_NUMBER = c.CUST_NUMBER")
		  .append(" and t.TASK_NUMBER = ?")
		  .append(" order by t.TASK_FEED_TIME");
		
		c = sqliteDatabase.rawQuery(sb.toString(), new String[] { String.valueOf(taskNo) });
		
		return c;
	}
	
	
	/**
	 * One feedback row by its _ID, with the same CUST join, so it comes back empty if the linked
	 * customer is missing from CUST.
	 */
	public Cursor fetchFeedBackDataByTaskFeedbackId(long taskFeedbackId){
		Cursor c;
		StringBuffer sb = new StringBuffer();
		sb.append("select t._ID, t.TASK_FEED_NUMBER, t.TASK_NUMBER, t.CUST_NUMBER, t.TASK_FEED_TIME, t.TASK_FEED_STATUS, t.TASK_FEED_INFO, t.PICA, c.CUST_NAME,CUST_POST,t.LOACL_PATH2,t.LOACL_PATH3")
		  .append(" from TASK_FEEDBACK t, CUST c")
		  .append(" where t.CUST_NUMBER = c.CUST_NUMBER")
		  .append(" and t._ID = " + taskFeedbackId);
		
		c = sqliteDatabase.rawQuery(sb.toString(), null);
		
		return c;
	}

	
	/**
	 * Lists the customers linked to one task, with name, phone and picture from CUST; links to
	 * customers missing from CUST are dropped by the join.
	 */
	public Cursor fetchAllCustDataByTaskNo(String taskNo){
		Cursor c;
		StringBuffer sb = new StringBuffer();
		sb.append("select t.TASK_NUMBER, t.CUST_NUMBER, t.TASK_VISIT_TIME, c.CUST_NAME, c.CUST_PHONENO,c.CUST_PIC")
		  .append(" from TASK_CUST_REL t, CUST c")
		  .append(" where t.CUST_NUMBER = c.CUST_NUMBER")
		  .append(" and t.TASK_NUMBER = ?");
		
		c = sqliteDatabase.rawQuery(sb.toString(), new String[] { String.valueOf(taskNo) });
		
		return c;
	}
	
	/**
	 * Returns linked customers that have no feedback yet for this task. For example, if the task
	 * links customers A, B and C and a feedback row exists for B, the result holds A and C. Under
	 * SQL NOT IN rules, a matching feedback row with a NULL CUST_NUMBER makes the subquery exclude
	 * every customer.
	 */
	public Cursor fetchAllCustData4FeeByTaskNo(String taskNo){
		Cursor c;
		StringBuffer sb = new StringBuffer();
		sb.append("select t.TASK_NUMBER, t.CUST_NUMBER, t.TASK_VISIT_TIME, c.CUST_NAME, c.CUST_PHONENO,c.CUST_PIC,c.IS_DEFAULT_CUSTOMER")
		  .append(" from TASK_CUST_REL t, CUST c")
		  .append(" where t.CUST_NUMBER = c.CUST_NUMBER")
		  .append(" and t.TASK_NUMBER = ?")
		  .append(" and t.CUST_NUMBER not in (select CUST_NUMBER from TASK_FEEDBACK where TASK_NUMBER = ?)");
		// taskNo is bound twice, once for the outer placeholder and once for the subquery's.
		c = sqliteDatabase.rawQuery(sb.toString(), new String[] { String.valueOf(taskNo), String.valueOf(taskNo) });
		
		return c;
	}
	
	/**
	 * Every CUST row, unfiltered and unordered, with its default-customer flag.
	 */
	public Cursor fetchAllCustData4CustVisitAdd(){
		Cursor c;
		StringBuffer sb = new StringBuffer();
		sb.append("select CUST_NAME, CUST_NUMBER,IS_DEFAULT_CUSTOMER")
		  .append(" from CUST");
		
		c = sqliteDatabase.rawQuery(sb.toString(), null);
		
		return c;
	}
	
	/**
	 * Each field goes through StringUtil.repNull before being stored. insert returns the new _ID,
	 * or -1 if the row could not be written.
	 */
	public long saveFeedBack(TaskFeedback taskFeedback){
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_TASK_FEED_NUMBER, StringUtil.repNull(taskFeedback.getTaskFeedNumber()));
		initialValues.put(KEY_TASK_NUMBER, StringUtil.repNull(taskFeedback.getMissionId()));
		initialValues.put(KEY_CUST_NUMBER, StringUtil.repNull(taskFeedback.getCustomerId()));
		initialValues.put(KEY_TASK_FEED_TIME, StringUtil.repNull(taskFeedback.getAck_time()));
		initialValues.put(KEY_TASK_FEED_STATUS, StringUtil.repNull(taskFeedback.getAck_stautus()));
		initialValues.put(KEY_TASK_FEED_INFO, StringUtil.repNull(taskFeedback.getAck_content()));
		initialValues.put(KEY_TASK_FEED_LONGITUDE, StringUtil.repNull(taskFeedback.getTaskFeedLongitude()));
		initialValues.put(KEY_TASK_FEED_LATITUDE, StringUtil.repNull(taskFeedback.getTaskFeedLatitude()));
		initialValues.put(KEY_PICA, StringUtil.repNull(taskFeedback.getPicaPath()));
		initialValues.put(KEY_LOCAL_PATH2, StringUtil.repNull(taskFeedback.getPicaPath1()));
		initialValues.put(KEY_LOCAL_PATH3, StringUtil.repNull(taskFeedback.getPicaPath2()));
		return sqliteDatabase.insert(TASK_FEEDBACK_TABLE, null, initialValues);
	}
	
	
	/**
	 * A plain insert that does not check TASK_NUMBER, so saving the same task twice leaves two
	 * rows that later status updates will both change.
	 */
	public long saveTask(Task task){
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_TASK_NUMBER, StringUtil.repNull(task.getTaskNumber()));
		initialValues.put(KEY_TASK_TYPE, StringUtil.repNull(task.getTaskType()));
		initialValues.put(KEY_TASK_FROM_TYPE, StringUtil.repNull(task.getTaskFromType()));
		initialValues.put(KEY_TASK_TITLE, StringUtil.repNull(task.getTaskTitle()));
		initialValues.put(KEY_TASK_CONTENT, StringUtil.repNull(task.getTaskContent()));
		initialValues.put(KEY_TASK_SEND_TIME, StringUtil.repNull(task.getTaskSendTime()));
		initialValues.put(KEY_TASK_SEND_DATE, StringUtil.repNull(task.getTaskSendDate()));
		
		initialValues.put(KEY_TASK_SEND_PERSON,StringUtil.repNull(task.getTaskSendPerson()));
		initialValues.put(KEY_TASK_SEND_PHONE, StringUtil.repNull(task.getTaskSendPhone()));
		initialValues.put(KEY_TASK_START_TIME, StringUtil.repNull(task.getTaskStartTime()));
		initialValues.put(KEY_TASK_END_TIME, StringUtil.repNull(task.getTaskEndTime()));
		initialValues.put(KEY_TASK_FIN_TIME,StringUtil.repNull(task.getTaskFinTime()));
		initialValues.put(KEY_TASK_STATUS, StringUtil.repNull(task.getTaskStatus()));
		initialValues.put(KEY_TASK_INSTEAD_OF_SIGN, StringUtil.repNull(task.getInsteadOfSign()));
		return sqliteDatabase.insert(TASK_TABLE, null, initialValues);
	}
	
	/**
	 * Inserts one task-customer link; the same pair saved twice gives two rows, and the join
	 * queries then return that customer twice.
	 */
	public long saveTaskCustRel(TaskCustRel taskCustRel){
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_TASK_NUMBER, StringUtil.repNull(taskCustRel.getTaskNumber()));
		initialValues.put(KEY_CUST_NUMBER, StringUtil.repNull(taskCustRel.getCustNumber()));
		initialValues.put(KEY_TASK_VISIT_TIME, StringUtil.repNull(taskCustRel.getTaskVisitTime()));
		return sqliteDatabase.insert(TASK_CUST_REL_TABLE, null, initialValues);
	}
	
	
	/**
	 * Sets the status on every TASK row with this task number; the result is true when at least
	 * one row changed, so false means no row had that number.
	 */
	public boolean updateTaskStatus(Task task){
		ContentValues args = new ContentValues();
		args.put(KEY_TASK_STATUS, StringUtil.repNull(task.getTaskStatus()));
		String where =  KEY_TASK_NUMBER + " = ?";
		return sqliteDatabase.update(TASK_TABLE, args, where, new String[] { String.valueOf(task.getTaskNumber()) }) > 0;
	}
	
	
	/**
	 * Matches on TASK_FEED_NUMBER and returns the number of rows changed, 0 when none match.
	 */
	public long updateTaskFeeBackStatusByNumber(TaskFeedback taskFeedback){
		ContentValues args = new ContentValues();
		args.put(KEY_TASK_FEED_STATUS, StringUtil.repNull(taskFeedback.getAck_stautus()));
		String where =  KEY_TASK_FEED_NUMBER + " = ?";
		return sqliteDatabase.update(TASK_FEEDBACK_TABLE, args, where, new String[] { String.valueOf(taskFeedback.getTaskFeedNumber()) });
	}
	
	/**
	 * Matches on the customer and task pair, so every feedback row for that pair gets the new
	 * status; returns the number of rows changed.
	 */
	public long updateTaskFeeBackStatus(TaskFeedback taskFeedback){
		ContentValues args = new ContentValues();
		args.put(KEY_TASK_FEED_STATUS, StringUtil.repNull(taskFeedback.getAck_stautus()));
		String where =  KEY_CUST_NUMBER + " = ? AND " + KEY_TASK_NUMBER+"=?";
		return sqliteDatabase.update(TASK_FEEDBACK_TABLE, args, where,
				new String[] { String.valueOf(taskFeedback.getCustomerId()), String.valueOf(taskFeedback.getMissionId()) });
	}
	
	public void deleteAllCustInfo(String taskNumber) {
		// Concatenation with "" turns a null taskNumber into "null" instead of passing null as an
		// argument.
		String[] whereArgs = new String[] { "" + taskNumber };
		sqliteDatabase.delete(TASK_CUST_REL_TABLE, KEY_TASK_NUMBER + "= ?", whereArgs);
	}
	
	// taskNumber and the status values are already formatted SQL list items
	public void deleteTaskInfo(String taskNumber,String[] status){
		String sqlStatus = new String();
		// Joins the status items with a trailing comma that the substring below removes, e.g.
		// {"'3'","'5'"} gives "'3','5',", trimmed to "'3','5'". An empty array leaves the text
		// empty, and substring(0, -1) then throws StringIndexOutOfBoundsException.
		for(int i=0;i<status.length;i++){
			sqlStatus = sqlStatus+status[i]+",";
		}
		// Deletes tasks whose number is outside the given list and whose status is inside it; with
		// no arguments passed, the values in both lists go into the SQL text as they are.
		String sql = KEY_TASK_NUMBER +" not in ("+ taskNumber  +")"+" and "+KEY_TASK_STATUS+" in ("+ sqlStatus.substring(0, sqlStatus.length()-1)+")";
		sqliteDatabase.delete(TASK_TABLE,sql , null);
		
	}
}
