/*
 * Stores visit plans per customer and date in the JOB_PLAN SQLite table, and keeps each plan's
 * state, visit times and upload flag in step with the calendar and the device location. Rows get a
 * generated task id at insert, and later updates match rows by that id, or by customer id for
 * coordinates. Reading one date's plans joins the customer table, recomputes each plan's state and
 * writes it back. The location check builds on that read to stamp begin and end times and to
 * upload a finished visit, flipping its isreported flag from "1" to "0" on success. Queries and
 * updates run on the handle passed to init, so init must come first.
 */
package com.ralreno.onloc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.JobPlanInfo;
import com.ralreno.onloc.entry.Visit_Record_ManUploadBean;
import com.ralreno.onloc.entry.Visit_Record_UploadBean;
import com.ralreno.onloc.net.http.NetInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.AppConstants;
import unnamed.HaversineDistance;

/**
 * 工作计划相关数据库操作
 */
public class JobPlanDbAdapter extends BaseDbAdapter{
	private SQLiteDatabase db;
	public static final String KEY_ROWID = "_ID";
	public static final String KEY_JOB_DATA = "JOB_DATA";// 2013-10-12
	public static final String KEY_JOB_START_TIME = "JOB_STARTTIME";// 9:00
	public static final String KEY_JOB_END_TIME = "JOB_ENDTIME";// 18:00
	public static final String KEY_JOB_STATE = "JOB_STATE";
	public static final String KEY_CUSTOMER_NAME = "JOB_CUSTOMERNAME";// 客户名称
	public static final String KEY_CUSTOMER_TEL = "JOB_CUSTOMERTEL";// 客户号码
	public static final String KEY_CUSTOMER_COMPLAY = "JOB_CUSTOMERCOMPLAY";// 客户所在公司
	public static final String KEY_CUSTOMER_LONGITUDE = "JOB_CUSTOMELONGITUDE";// 客户所在公司经度
	public static final String KEY_CUSTOMER_LATITUDE = "JOB_CUSTOMELATITUDE";// 客户所在公司纬度
	public static final String KEY_CUSTOMER_ID = "CUSTOMER_ID";// 客户ID
	public static final String KEY_TASK_ID = "TASK_ID";// 任务流水号
	/**
	 * Holds "1" while a plan is not yet uploaded: insert defaults to "1", the weekly upload query
	 * selects "1", and a successful upload in modifyJobPlanFromLocClient writes "0".
	 */
	public static final String KEY_IS_Reported = "isreported";// 是否已上报
	/**
	 * In modifyJobPlanFromLocClient, a distance at or below this value starts a visit, and a
	 * distance above it ends one.
	 */
	public static final double difference = 500;// 取当前位置与客户经纬度500米内开始记录

	public static final String JOBPLAN_TABLE = "JOB_PLAN";

	/**
	 * Every column, dates included, is TEXT, so the BETWEEN filters below compare strings; dates
	 * must share one zero-padded format, since "2013-10-12" sorts before "2013-9-30" because '1' <
	 * '9'.
	 */
	public static final String CREATE_CUST_TABLE = "CREATE TABLE " + JOBPLAN_TABLE + " ("
			+ KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ KEY_JOB_DATA + " TEXT," 
			+ KEY_JOB_START_TIME + " TEXT," 
			+ KEY_JOB_END_TIME + " TEXT,"
			+ KEY_JOB_STATE + " TEXT,"
			+ KEY_CUSTOMER_NAME + " TEXT,"
			+ KEY_CUSTOMER_TEL + " TEXT,"
			+ KEY_CUSTOMER_COMPLAY + " TEXT,"
			+ KEY_CUSTOMER_LONGITUDE + " TEXT,"
			+ KEY_CUSTOMER_LATITUDE + " TEXT,"
			+ KEY_CUSTOMER_ID + " TEXT,"
			+ KEY_TASK_ID + " TEXT,"
			+ KEY_IS_Reported + " TEXT"
			+ ");";

	/**
	 * Keeps the handle in db and creates the table; a failing CREATE, for example when the table
	 * already exists, is only logged, so opening goes on.
	 */
	@Override
	void onCreate(SQLiteDatabase db) {
		this.db = db;
		try {
			db.execSQL(CREATE_CUST_TABLE);
		} catch (Exception e) {
			Log.v("TAG", "表已经存在");
		}
	}

	/**
	 * Any version change drops every stored plan, including rows not yet uploaded, and then
	 * recreates an empty table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + JOBPLAN_TABLE);
		onCreate(db);
	}
	/**
	 * Every query and update in this class runs on the handle stored here, so this must be called
	 * before any of them.
	 */
	@Override
	public void init(SQLiteDatabase sqliteDatabase) {
		this.sqliteDatabase = sqliteDatabase;
	}
	
	/**
	 * Last task id handed out; it is static, so all instances in the process share it and ids only
	 * grow.
	 */
	private static long lastTaskId = 0;

	/**
	 * Uses the clock unless it has not moved past the last id; for example two calls at 1000 ms
	 * give "1000" then "1001", and a later clock reading of 999 gives "1002".
	 */
	private static synchronized String nextTaskId() {
		long now = System.currentTimeMillis();
		lastTaskId = now > lastTaskId ? now : lastTaskId + 1;
		return String.valueOf(lastTaskId);
	}

	/**
	 * Returns 0 for a null plan, otherwise the row id from insert, which is -1 if the insert
	 * fails; the visit date must be non-null because it is trimmed.
	 */
	public long insertJobPlan(JobPlanInfo jpi) {
		long rowId = 0;
		if (jpi == null) {
			return 0;
		}
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_JOB_DATA, jpi.getVisitDate().trim());
		initialValues.put(KEY_JOB_START_TIME, jpi.getBeginTime());
		initialValues.put(KEY_JOB_END_TIME, jpi.getEndTime());
		// Only an empty string becomes "3"; a null state is stored as null.
		initialValues.put(KEY_JOB_STATE, "".equals(jpi.getJobplan_state()) ? "3" : jpi.getJobplan_state());
		initialValues.put(KEY_CUSTOMER_NAME, jpi.getCustomer_name());
		initialValues.put(KEY_CUSTOMER_TEL, jpi.getCustomer_tel());
		initialValues.put(KEY_CUSTOMER_COMPLAY, jpi.getCustomer_complay());
		initialValues.put(KEY_CUSTOMER_LONGITUDE, jpi.getLongitude());
		initialValues.put(KEY_CUSTOMER_LATITUDE, jpi.getLatitude());
		initialValues.put(KEY_CUSTOMER_ID, jpi.getCustomerId());
		// The task id is the insert time in milliseconds. Two inserts in the same millisecond get
		// consecutive ids, because every update here matches rows by this id.
		initialValues.put(KEY_TASK_ID, nextTaskId());// 任务ID 取当前时间毫秒数
		// An empty flag becomes "1" (not yet uploaded); null is stored as is.
		initialValues.put(KEY_IS_Reported, "".equals(jpi.getIsreported()) ? "1" : jpi.getIsreported());
		Log.d(AppConstants.S, jpi.getVisitDate().trim() + " 日同步数据插入数据库" +jpi.toString());
		rowId = sqliteDatabase.insert(JOBPLAN_TABLE, null, initialValues);
		return rowId;
	}
	/**
	 * 更新经纬度
	 * @param jpi
	 * @return
	 */
	public boolean updateIs_LongLat(JobPlanInfo jpi) {
		// The where clause matches CUSTOMER_ID, and the value bound to it is the customer id.
		String where = KEY_CUSTOMER_ID + " = ?";
		ContentValues initialValues = new ContentValues();
		// Empty coordinates are written as "" rather than skipped; every row of that customer, on
		// any date, is changed, and the result is true when at least one row was.
		initialValues.put(KEY_CUSTOMER_LONGITUDE, StringUtil.isNull(jpi.getLongitude()) ? "" : jpi.getLongitude());
		initialValues.put(KEY_CUSTOMER_LATITUDE, StringUtil.isNull(jpi.getLatitude()) ? "" : jpi.getLatitude());
		return sqliteDatabase.update(JOBPLAN_TABLE, initialValues, where, new String[]{String.valueOf(jpi.getCustomerId())}) > 0;
	}
	/**
	 * 判断是否存在日，客户的任务
	 * @param jpi
	 * @return
	 */
	public boolean isExit(JobPlanInfo jpi){
		boolean hasDate = false;
		// True when at least one row has both this date and this customer id; String.valueOf turns
		// a null into the text "null", which matches only rows holding that text.
		String sqlCursor = "select * from JOB_PLAN where JOB_DATA = ? and CUSTOMER_ID = ?";
		Cursor cursor = sqliteDatabase.rawQuery(sqlCursor, new String[]{String.valueOf(jpi.getVisitDate()), String.valueOf(jpi.getCustomerId())});
		if(cursor != null){
			if(cursor.moveToFirst()){
				hasDate = true;
			}
			cursor.close();
		}
		return hasDate;
	}
	
	/**
	 * 根据日期删除工作计划
	 * @param date
	 * @return
	 */
	public boolean deleteCurrentDate(String date) {
		// Returns false without touching the database when StringUtil.isNull rejects the date;
		// otherwise true when at least one row of that exact date was deleted.
		return StringUtil.isNull(date) ? false : sqliteDatabase.delete(JOBPLAN_TABLE, KEY_JOB_DATA + " = ?", new String[]{date}) > 0;
	}

	/**
	 * 删除所有数据
	 * @return
	 */
	public boolean deleteData() {
		// Removes every plan; returns false when the table was already empty.
		return sqliteDatabase.delete(JOBPLAN_TABLE, null, null) > 0;
	}
	/**
	 * 根据TaskId 更改isreported按返回用户任务上报使用
	 * @param view
	 * @return
	 */
	public boolean updateIs_Reported(Visit_Record_UploadBean view) {// 任务id/是否正常
		String where = KEY_TASK_ID + " = ?";
		ContentValues initialValues = new ContentValues();
		// An empty isnormal writes "1", which keeps the row in the not-yet-uploaded set; callers
		// set "0" before calling to mark an upload done.
		initialValues.put(KEY_IS_Reported, StringUtil.isNull(view.getIsnormal()) ? "1" : view.getIsnormal());
		return sqliteDatabase.update(JOBPLAN_TABLE, initialValues, where, new String[]{String.valueOf(view.getJob_task_id())}) > 0;
	}
	/**
	 * 根据TaskId 更改isreported按返回客户经理任务上报使用
	 * @param viewman
	 * @return
	 */
	public boolean updateIs_Reported(Visit_Record_ManUploadBean viewman) {// 任务id/是否正常
		// Same rule as the Visit_Record_UploadBean overload: the task id selects the row and
		// isnormal becomes the isreported value.
		String where = KEY_TASK_ID + " = ?";
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_IS_Reported, StringUtil.isNull(viewman.getIsnormal()) ? "1" : viewman.getIsnormal());
		return sqliteDatabase.update(JOBPLAN_TABLE, initialValues, where, new String[]{String.valueOf(viewman.getJob_task_id())}) > 0;
	}

	
	public boolean updateJob_state_other(JobPlanInfo jpi) {
		Log.d(AppConstants.S, "更新任务" + jpi.getJob_task_id() + "状态为：" + jpi.getJobplan_state());
		String where = KEY_TASK_ID + " = ?";
		ContentValues initialValues = new ContentValues();
		// An empty state is stored as "1".
		initialValues.put(KEY_JOB_STATE, StringUtil.isNull(jpi.getJobplan_state()) ? "1" : jpi.getJobplan_state());
		// Each optional column is written only when non-empty, so an empty value keeps what the
		// row holds instead of clearing it.
		if(!StringUtil.isNull(jpi.getBeginTime())){
			initialValues.put(KEY_JOB_START_TIME, jpi.getBeginTime());
		}
		if(!StringUtil.isNull(jpi.getEndTime())){
			initialValues.put(KEY_JOB_END_TIME, jpi.getEndTime());
		}
		if(!StringUtil.isNull(jpi.getLatitude())){
			initialValues.put(KEY_CUSTOMER_LATITUDE, jpi.getLatitude());
		}
		if(!StringUtil.isNull(jpi.getLongitude())){
			initialValues.put(KEY_CUSTOMER_LONGITUDE, jpi.getLongitude());
		}
		if(!StringUtil.isNull(jpi.getCustomer_complay())){
			initialValues.put(KEY_CUSTOMER_COMPLAY, jpi.getCustomer_complay());
		}
		return sqliteDatabase.update(JOBPLAN_TABLE, initialValues, where, new String[]{String.valueOf(jpi.getJob_task_id())}) > 0;
	}
	
	/**
	 * The state is always written, "3" when empty; begin and end times are written only when
	 * present, so a caller can set one without clearing the other.
	 */
	public boolean updateStartEndTime(JobPlanInfo jpi) {
		String work_state;
		if(StringUtil.isNull(jpi.getJobplan_state())){
			work_state = "3";
		}else{
			work_state = jpi.getJobplan_state();
		}
		Log.d(AppConstants.S,"更新时间" + "开始 ：" + jpi.getBeginTime() + "结束："
				+ jpi.getEndTime() + " 状态：" + work_state);
		String where = KEY_TASK_ID + " = ?";
		ContentValues initialValues = new ContentValues();
		if(!StringUtil.isNull(jpi.getBeginTime())){
			initialValues.put(KEY_JOB_START_TIME, jpi.getBeginTime());
		}
		if(!StringUtil.isNull(jpi.getEndTime())){
			initialValues.put(KEY_JOB_END_TIME, jpi.getEndTime());
		}
		initialValues.put(KEY_JOB_STATE, work_state);
		return sqliteDatabase.update(JOBPLAN_TABLE, initialValues, where, new String[]{String.valueOf(jpi.getJob_task_id())}) > 0;
	}
	public ArrayList<JobPlanInfo> findJobInfoFromData(String work_date) {
		ArrayList<JobPlanInfo> list = new ArrayList<JobPlanInfo>();

		// An empty date returns an empty list with no query.
		if (StringUtil.isNull(work_date)) {
			return list;
		}
		
		try {
			// Columns 5 to 9 come from CUST and are null when no customer matches; columns 13 and
			// 14 are the plan's own name and company, kept as fallbacks. Phone, longitude and
			// latitude have no fallback, so a plan without a matching customer comes back without
			// coordinates.
			String sql = "SELECT T._ID , " +
					"T.JOB_DATA , T.JOB_STARTTIME , " +
					"T.JOB_ENDTIME , T.JOB_STATE , " +
					"M.CUST_NAME , M.CUST_PHONENO , " +
					"M.CUST_COMPANY , M.CUST_LONGITUDE , " +
					"M.CUST_LATITUDE , T.CUSTOMER_ID , " +
					"T.TASK_ID , T.isreported ," +
					"T.JOB_CUSTOMERNAME , T.JOB_CUSTOMERCOMPLAY " +
					"FROM  JOB_PLAN T LEFT JOIN CUST M ON T.CUSTOMER_ID = M.CUST_NUMBER " +
					"WHERE T.JOB_DATA = ?";
			// The date is trimmed here as it is at insert, so stored and searched values line up.
			Cursor cursor = sqliteDatabase.rawQuery(sql, new String[]{work_date.trim()});
			if (cursor != null && cursor.moveToFirst()) {
				int count = cursor.getCount();
				for (int i = 0; i < count; i++) {
					cursor.moveToPosition(i);
					JobPlanInfo jpi = new JobPlanInfo();
					jpi.setVisitDate(cursor.getString(1));
					jpi.setBeginTime(cursor.getString(2));
					jpi.setEndTime(cursor.getString(3));
					jpi.setJobplan_state(cursor.getString(4));
					String customer_names = cursor.getString(5);
					String customer_complays = cursor.getString(7);
					
					jpi.setCustomer_tel(cursor.getString(6));
					jpi.setLongitude(cursor.getString(8)); // 经纬度
					jpi.setLatitude(cursor.getString(9));
					jpi.setCustomerId(cursor.getString(10));
					jpi.setJob_task_id(cursor.getString(11));
					jpi.setIsreported(cursor.getString(12));
					String customer_name_other = cursor.getString(13);
					String customer_complays_other = cursor.getString(14);
					// 客户表中没有名称和公司时，用计划表中的值
					jpi.setCustomer_name(StringUtil.isNull(customer_names) ? customer_name_other : customer_names);
					jpi.setCustomer_complay(StringUtil.isNull(customer_complays) ? customer_complays_other : customer_complays);
					// The state is recomputed from the sign of DateUtil.dateCompare(today, visit
					// date), and each branch that changes it writes the row back through
					// updateJob_state_other, which also copies the joined non-empty coordinates
					// and company into JOB_PLAN.
					int currentDate = DateUtil.dateCompare(DateUtil.getDateString(DateUtil.getCurrentDate()), jpi.getVisitDate());
					// A negative result with no begin time gives "4"; with a begin time the stored
					// state is kept and nothing is written.
					if(currentDate < 0){
						if(StringUtil.isNull(jpi.getBeginTime())){
							jpi.setJobplan_state("4");
							updateJob_state_other(jpi);
						}
					}else if (currentDate == 0) { // 当天的数据
						if(StringUtil.isNull(jpi.getBeginTime())){
							jpi.setJobplan_state("3");
							updateJob_state_other(jpi);
						}else{
							jpi.setJobplan_state("2");
							updateJob_state_other(jpi);
						}
					}else{
						jpi.setJobplan_state("1");
						updateJob_state_other(jpi);
					}
					list.add(jpi);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {

		}
		return list;
	}
	
	/**
	 * 统计一段时间内每天的任务总数及 status = 2 的个数
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public LinkedHashMap<String,Object> findCountFromJobPlan(String startTime, String endTime){
		LinkedHashMap<String,Object> jobPlanMap = new LinkedHashMap<String, Object>();
		try {
			// t1 counts all plans per date and t2 counts plans with JOB_STATE 2; the TEXT column
			// makes SQLite compare the literal 2 as the text "2". The left join leaves
			// status_2_count null for dates with no such plans.
			String sql = "select t1.JOB_DATA,t1.JOB_STATE, t1.c as all_count, t2.c as status_2_count" +
					" from (select count(*) c ,t.JOB_DATA,t.JOB_STATE " +
					"from JOB_PLAN t where JOB_DATA between ? and ? group by t.JOB_DATA)t1 " +
					"left join (select count(*) c ,t.JOB_DATA,t.JOB_STATE " +
					"from JOB_PLAN t where t.JOB_STATE = 2 and JOB_DATA between ? and ? " +
					"group by t.JOB_DATA,t.JOB_STATE )t2 on t1.JOB_DATA = t2.JOB_DATA";
			// The four placeholders are two per subquery, so the same bounds are bound twice; an
			// empty bound falls back to the first or last day of the current month.
			Cursor cursor = sqliteDatabase.rawQuery(sql, new String[]{
					StringUtil.isNull(startTime) ? DateUtil.getCurrentMonthStartTime(null) : startTime,// 默认为本月第一天
					StringUtil.isNull(endTime) ?DateUtil.getCurrentMonthEndTime(null) : endTime,// 默认为本月最后一天
							StringUtil.isNull(startTime) ? DateUtil.getCurrentMonthStartTime(null) : startTime,// 默认为本月第一天
									StringUtil.isNull(endTime) ?DateUtil.getCurrentMonthEndTime(null) : endTime});// 默认为本月最后一天
			
			if (cursor != null && cursor.moveToFirst()) {
				int count = cursor.getCount();
				for (int i = 0; i < count; i++) {
					cursor.moveToPosition(i);
					String visitDate = cursor.getString(0);//日期
					String jobState = cursor.getString(1);//状态
					int totalCount = cursor.getInt(2);// 总条数
					int finishCount = cursor.getInt(3);// JOB_STATE = 2 的条数
					JobPlanInfo jpi = new JobPlanInfo();
					jpi.setVisitDate(visitDate);
					// JOB_STATE is a bare column in the grouped t1, so SQLite takes it from one
					// row of the date; an empty value becomes "4". For example, a date with 5
					// plans, 2 of them in state "2", gives totalcount 5 and finishcount 2.
					jpi.setJobplan_state("".equals(jobState) ? "4" :jobState);
					jpi.setTotalcount(totalCount);
					jpi.setFinishcount(finishCount);
					// Keyed by date, so each date appears once, in the order the cursor returned
					// them.
					jobPlanMap.put(jpi.getVisitDate(), jpi);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			
		}
		return jobPlanMap;
	}
	// 统计工作计划总条数
	public int findAllCountFromJobPlan(){
		// count(*) returns exactly one row, so the loop runs once; 0 is returned if the query
		// throws.
		String sql = "select count(*) from JOB_PLAN";
		int totalCount = 0;
		try {
			Cursor cursor = sqliteDatabase.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				int count = cursor.getCount();
				for (int i = 0; i < count; i++) {
					cursor.moveToPosition(i);
					totalCount = cursor.getInt(0);// 总条数
					Log.d(AppConstants.S, "工作计划总条数=="+totalCount);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			
		}
		return totalCount;
	}

	/**
	 * 查询近一周内尚未上报的工作计划
	 * @return
	 */
	public ArrayList<Visit_Record_UploadBean> findJobInfoRecordUploadFromData() {
		ArrayList<Visit_Record_UploadBean> list = new ArrayList<Visit_Record_UploadBean>();
		try {
			String[] columns = new String[] { KEY_ROWID, KEY_JOB_DATA,
					KEY_JOB_START_TIME, KEY_JOB_END_TIME, KEY_JOB_STATE,
					KEY_CUSTOMER_NAME, KEY_CUSTOMER_TEL, KEY_CUSTOMER_COMPLAY,
					KEY_CUSTOMER_LONGITUDE, KEY_CUSTOMER_LATITUDE,
					KEY_CUSTOMER_ID, KEY_TASK_ID,KEY_IS_Reported };
			// The bounds are concatenated from the two DateUtil strings and are inclusive; only
			// rows still flagged "1" (not uploaded) are selected.
			String where = KEY_JOB_DATA +" between '" + DateUtil.getWeekBefore() + "' and '" + DateUtil.getDateStringJobPlan() + "' and "  + KEY_IS_Reported +" = '1'";
			Cursor cursor = sqliteDatabase.query(true, JOBPLAN_TABLE, columns,
					where, null, null, null, null, null);
			
			if (cursor != null && cursor.moveToFirst()) {
				int count = cursor.getCount();
				for (int i = 0; i < count; i++) {
					cursor.moveToPosition(i);
					Visit_Record_UploadBean jpi = new Visit_Record_UploadBean();
					jpi.setVisitDate(cursor.getString(1));// 日期
					jpi.setBeginTime(cursor.getString(2));// 开始时间
					jpi.setEndTime(cursor.getString(3));// 结束时间
					jpi.setLongitude(cursor.getString(8)); // 经纬度
					jpi.setLatitude(cursor.getString(9));
					jpi.setCustomerId(cursor.getString(10));
					jpi.setJob_task_id(cursor.getString(11));
					// State "2" maps to isnormal "0", and any other state, null included, maps to
					// "1".
					jpi.setIsnormal(!"2".equals(cursor.getString(4)) ? "1" : "0");
					list.add(jpi);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {

		}
		return list;
	}
	
	/**
	 * Builds three identical sample beans that share one task id, without touching the database.
	 */
	public static ArrayList<Visit_Record_UploadBean> findJobInfoRecordUploadFromDataTest() {
		ArrayList<Visit_Record_UploadBean> list = new ArrayList<Visit_Record_UploadBean>();
			for (int i = 0; i < 3; i++) {
				Visit_Record_UploadBean jpi = new Visit_Record_UploadBean();
				jpi.setVisitDate("20130930");                  // 日期
				jpi.setBeginTime("9:00");                      // 开始时间
				jpi.setEndTime("18:00");                       // 结束时间
				jpi.setLongitude("116.2324");                  // 经纬度
				jpi.setLatitude("38.2313");
				jpi.setCustomerId("4403");                     //客户ID
				jpi.setIsnormal("0");                          // 0正常 ， 1异常
				jpi.setJob_task_id("23232323232323");
				list.add(jpi);
			}
		return list;
	}
	/**
	 * 查询时间段内的数据
	 * @param start_date
	 * @param end_date
	 * @return
	 */
	public ArrayList<JobPlanInfo> findJobInfoFromIntervalDate(String start_date, String end_date) {
		ArrayList<JobPlanInfo> list = new ArrayList<JobPlanInfo>();

		// Only an empty start date short-circuits; a null end date is bound as the text "null".
		if (StringUtil.isNull(start_date)) {
			return list;
		}
		
		// Reads JOB_PLAN columns directly, with no customer join, no state recomputation and no
		// writes, unlike findJobInfoFromData.
		try {
			String[] columns = new String[] { KEY_ROWID, KEY_JOB_DATA,
					KEY_JOB_START_TIME, KEY_JOB_END_TIME, KEY_JOB_STATE,
					KEY_CUSTOMER_NAME, KEY_CUSTOMER_TEL, KEY_CUSTOMER_COMPLAY,
					KEY_CUSTOMER_LONGITUDE, KEY_CUSTOMER_LATITUDE,
					KEY_CUSTOMER_ID, KEY_TASK_ID,KEY_IS_Reported };

			String where = KEY_JOB_DATA +" between ? and ?" ;
			Cursor cursor = sqliteDatabase.query(true, JOBPLAN_TABLE, columns,
					where, new String[]{start_date, String.valueOf(end_date)}, null, null, null, null);
			
			if (cursor != null && cursor.moveToFirst()) {
				int count = cursor.getCount();
				for (int i = 0; i < count; i++) {
					cursor.moveToPosition(i);
					JobPlanInfo jpi = new JobPlanInfo();
					jpi.setVisitDate(cursor.getString(1));
					jpi.setBeginTime(cursor.getString(2));
					jpi.setEndTime(cursor.getString(3));
					jpi.setJobplan_state(cursor.getString(4));
					jpi.setCustomer_name(cursor.getString(5));
					jpi.setCustomer_tel(cursor.getString(6));
					jpi.setCustomer_complay(cursor.getString(7));
					jpi.setLongitude(cursor.getString(8)); // 经纬度
					jpi.setLatitude(cursor.getString(9));
					jpi.setCustomerId(cursor.getString(10));
					jpi.setJob_task_id(cursor.getString(11));
					jpi.setIsreported(cursor.getString(12));
					list.add(jpi);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {

		}
		return list;
	}
	/**
	 * 根据GPS 更改记录任务信息
	 */
	public void modifyJobPlanFromLocClient(Context context,String longitude,String latitude){
		// Run once per location fix, with the device coordinates as strings.
		Log.d(AppConstants.S, "定时定位，轮循比对 开始");
//		获取今天所有任务
		ArrayList<JobPlanInfo> jobPlanList = findJobInfoFromData(DateUtil.getDateString(DateUtil.getCurrentDate()));
		for (JobPlanInfo jpi : jobPlanList) {
			// 计算当前位置 longitude latitude 与客户经纬度坐标 jpi.getLongitude() jpi.getLatitude() 的距离
			if(StringUtil.isNull(jpi.getLongitude()) || StringUtil.isNull(jpi.getLatitude())){
				// Plans without customer coordinates, for example with no matching CUST row, are
				// never stamped.
				continue;
			}
			
			// Both pairs are parsed as longitude then latitude; a non-numeric value throws
			// NumberFormatException, and the remaining plans are not checked.
			double juli = Math.abs(HaversineDistance.haversineDistance(Double.parseDouble(longitude), Double.parseDouble(latitude), 
					Double.parseDouble(jpi.getLongitude()), Double.parseDouble(jpi.getLatitude())));
			Log.d(AppConstants.S, "实际经纬度："+longitude + "," + latitude +"  客户经纬度："+jpi.getLongitude()+","+ jpi.getLatitude());
			Log.d(AppConstants.S, "与客户实际距离是：  " + juli + "  difference=500");
			Log.d(AppConstants.S, "jpi.getBeginTime()：  " + jpi.getBeginTime() +"  jpi.getEndTime()=" + jpi.getEndTime());
			// Over successive fixes at 800, 300, 200 and 700, the second fix stamps the begin time
			// and the fourth stamps the end time. Once both are set, neither branch fires again,
			// so each plan gets at most one begin and one end from here.
			if (juli <= difference && StringUtil.isNull(jpi.getBeginTime())) { // 如果定位时 自己与客户在 500米范围内并且当前任务尚未记录开始
				Log.d(AppConstants.S, DateUtil.getDateMonthString() + " 到了客户现场");
				// The temporary plan carries only a begin time, a state and a task id, so
				// updateStartEndTime leaves every other column unchanged.
				JobPlanInfo tmpJP=new  JobPlanInfo();
				tmpJP.setBeginTime(DateUtil.getDateMonthString());
				tmpJP.setJobplan_state("2");
				tmpJP.setJob_task_id(jpi.getJob_task_id());//按taskid 更新时间表
				updateStartEndTime(tmpJP);
			} else if (juli > difference && !StringUtil.isNull(jpi.getBeginTime()) && StringUtil.isNull(jpi.getEndTime())) { // 如果当前位置大于500米并且已经到达客户现场同时，结束时间为空
				Log.d(AppConstants.S, DateUtil.getDateMonthString() + " 离开客户现场");
				JobPlanInfo tmpJP=new  JobPlanInfo();
				tmpJP.setEndTime(DateUtil.getDateMonthString());
				tmpJP.setJobplan_state("2");
				tmpJP.setJob_task_id(jpi.getJob_task_id());//按taskid 更新时间表
				updateStartEndTime(tmpJP);
				Log.d(AppConstants.S, "是否满足任务上报条件jpi.getIsreported()="+jpi.getIsreported());
				// jpi is the copy read before the update, so its end time is still empty and the
				// upload uses tmpJP's end time.
				if("1".equals(jpi.getIsreported()) && context !=null){//发现已完成的任务就提交服务器
					Log.d(AppConstants.S, "任务还未上报，开始上报服务器");
					ArrayList<Visit_Record_UploadBean> jobPlanRecordUploadList = new ArrayList<Visit_Record_UploadBean>();
					Visit_Record_UploadBean jpi_Record_Upload = new Visit_Record_UploadBean();
					jpi_Record_Upload.setVisitDate(jpi.getVisitDate());
					jpi_Record_Upload.setBeginTime(jpi.getBeginTime());
					jpi_Record_Upload.setEndTime(StringUtil.isNull(jpi.getEndTime()) ? tmpJP.getEndTime() :jpi.getEndTime());
					jpi_Record_Upload.setLongitude(jpi.getLongitude());
					jpi_Record_Upload.setLatitude(jpi.getLatitude());
					jpi_Record_Upload.setCustomerId(jpi.getCustomerId());
					jpi_Record_Upload.setJob_task_id(jpi.getJob_task_id());
					// The state comes from findJobInfoFromData; when it set "2", isnormal is "0".
					jpi_Record_Upload.setIsnormal(!"2".equals(jpi.getJobplan_state()) ? "1" : "0");
					jobPlanRecordUploadList.add(jpi_Record_Upload);
					NetInterface netInterface = new NetInterface(context);
					//成功后更新数据为已上报
					if("1".equals(netInterface.jobPlanRecordUpload(jobPlanRecordUploadList).getStatus())){
						for (Visit_Record_UploadBean jprur : jobPlanRecordUploadList) {
							// Setting isnormal to "0" makes updateIs_Reported write "0" into
							// isreported, which marks the plan as uploaded.
							jprur.setIsnormal("0");
							updateIs_Reported(jprur);
						}
					}
				}
			}
		}
	}
}
