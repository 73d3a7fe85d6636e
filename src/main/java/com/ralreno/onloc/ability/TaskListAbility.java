/*
 * Turns rows from the task database adapter into view entries for task, feedback and
 * customer-visit screens, and writes feedback and task status back through the same adapter.
 * initDatabase must run before any query or save method, because each of them calls dbAdapter. A
 * query method walks its cursor row by row, reads columns by fixed index, maps them onto list-row
 * or label/value entries, and closes the cursor when it finishes the walk. Feedback list rows get
 * click listeners that open one of three activities, chosen by a type code. A static helper caps
 * the text length of an EditText.
 */
package com.ralreno.onloc.ability;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.activity.BaseActivity;
import com.ralreno.onloc.activity.CustVisitViewActivity;
import com.ralreno.onloc.activity.TaskFeedbackActivity;
import com.ralreno.onloc.activity.TaskFeedbackOfFeeActivity;
import com.ralreno.onloc.adapter.entry.BaseSelfControlInfoEntry;
import com.ralreno.onloc.adapter.entry.CommonListItemEntry;
import com.ralreno.onloc.adapter.entry.SimpleListViewItemEntry;
import com.ralreno.onloc.adapter.entry.SimpleTextViewEntry;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.common.util.ImageUtil;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.database.TaskDbAdapter;
import com.ralreno.onloc.entry.CustomerInfo;
import com.ralreno.onloc.entry.Task;
import com.ralreno.onloc.entry.TaskFeedback;

import java.util.ArrayList;
import java.util.List;

public class TaskListAbility extends BaseAbility {
	Bitmap bitmap;
	/**
	 * Set only by initDatabase; until then it is null, and any method that uses it throws a
	 * NullPointerException.
	 */
	private TaskDbAdapter dbAdapter;

	public TaskListAbility(BaseActivity activity) {
		super(activity);
	}

	@Override
	public void initDatabase() {
		// Looks the adapter up by the name "TaskDbAdapter" and casts it, so a different adapter
		// type registered under that name fails here with a ClassCastException.
		dbAdapter = (TaskDbAdapter) ((MyApplication) mActivity.getApplication()).w.getDbAdapter("TaskDbAdapter");
	}

	@Override
	public void initPreferences() {

	}

	@Override
	public void onDestroy() {

	}
	
	/**
	 * Builds one list row per task matched by orderID and orderName: title from column 2, info
	 * from column 12, right text from columns 4 and 5, and row id and task number as tags.
	 */
	public ArrayList<CommonListItemEntry> findTaskList4Query(String orderID,String orderName) {
		
		Cursor cursor = dbAdapter.fetchAllData4Query(orderID,orderName);
		ArrayList<CommonListItemEntry> lists = new ArrayList<CommonListItemEntry>();
		// moveToFirst is false on an empty cursor, so no rows gives an empty list.
		if (cursor.moveToFirst()) {
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				CommonListItemEntry entry = new CommonListItemEntry();
				// Column 10 picks the icon: "5" gives the closed icon, and any other value, "4"
				// included, gives the completed icon.
				if("5".equalsIgnoreCase(cursor.getString(10))){
					entry.setIconResId(R.drawable.w_ic_task_closed);
				}else if("4".equalsIgnoreCase(cursor.getString(10))){
					entry.setIconResId(R.drawable.w_ic_task_completed);
				}else{
					entry.setIconResId(R.drawable.w_ic_task_completed);
				}
				entry.setInfo(StringUtil.repNull(cursor.getString(12)));
				// Concatenation runs before repNull, so a null column 4 or 5 shows as the text
				// "null" on its line instead of being replaced.
				entry.setRightText(StringUtil.repNull(cursor.getString(4)+"\n"+cursor.getString(5)));
				entry.setTitle(StringUtil.repNull(cursor.getString(2)));
				entry.setTagId(cursor.getInt(0));
				entry.setTagNumber(cursor.getString(1));
				lists.add(entry);
			}
		}
		cursor.close();
		return lists;
	}
	/**
	 * One list row per customer-visit task, titled with column 9 followed by a space and the
	 * localized visit-record suffix.
	 */
	public ArrayList<CommonListItemEntry> findTaskList4CustVisit() {
		
		Cursor cursor = dbAdapter.fetchAllData4CustVisit();
		ArrayList<CommonListItemEntry> lists = new ArrayList<CommonListItemEntry>();
		if (cursor.moveToFirst()) {
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				CommonListItemEntry entry = new CommonListItemEntry();
				entry.setIconResId(R.drawable.w_ic_task_list);
				entry.setTitle(StringUtil.repNull(cursor.getString(9)) +" " + mActivity.getString(R.string.cust_visit_record));
				entry.setTagId(cursor.getInt(0));
				entry.setTagNumber(StringUtil.repNull(cursor.getString(1)));
				lists.add(entry);
			}
		}
		cursor.close();
		return lists;
	}

	/**
	 * Reads only the first row and returns label/value entries in a fixed order: sender, phone,
	 * title (column 11), content (column 3), and a finish date when column 9 is present.
	 */
	public ArrayList<BaseSelfControlInfoEntry> findTaskList4QueryById(long dbId) {
		ArrayList<BaseSelfControlInfoEntry> entrys = new ArrayList<BaseSelfControlInfoEntry>();
		Cursor cursor = dbAdapter.fetchAllData4QueryById(dbId);
		if (cursor.moveToFirst()) {
			// A null id in column 0 means no usable task, so the list comes back empty.
			if (cursor.isNull(0)) {
				return entrys;
			}
			String taskNo = cursor.getString(1);
			BaseSelfControlInfoEntry sendPersonInfo = new SimpleTextViewEntry(
					mActivity.getString(R.string.task_send_person),
					cursor.getString(5), mActivity);
			entrys.add(sendPersonInfo);
			BaseSelfControlInfoEntry sendPhoneInfo = new SimpleTextViewEntry(
					mActivity.getString(R.string.task_send_phone),
					cursor.getString(6), mActivity);
			entrys.add(sendPhoneInfo);
			BaseSelfControlInfoEntry titleInfo = new SimpleTextViewEntry(
					mActivity.getString(R.string.task_title),
					cursor.getString(11), mActivity);
			entrys.add(titleInfo);
			BaseSelfControlInfoEntry contentInfo = new SimpleTextViewEntry(
					mActivity.getString(R.string.task_content),
					cursor.getString(3), mActivity);
			entrys.add(contentInfo);
			String validTime = StringUtil.repNull(cursor.getString(9));
			if(!StringUtil.isNull(validTime)){
				// Values of 11 or more characters keep their first 10, so "yyyy-MM-dd HH:mm:ss"
				// becomes "yyyy-MM-dd" and then "yyyy.MM.dd". A 10-character value is kept whole.
				if(validTime.length() >= 11){
					validTime = validTime.substring(0,10);
				}
				validTime = validTime.replaceAll("-", ".");
				BaseSelfControlInfoEntry validTimeContent = new SimpleTextViewEntry(
						mActivity.getString(R.string.task_fin_time),
						validTime, mActivity);
				entrys.add(validTimeContent);
			}
		}
		cursor.close();
		return entrys;
	}
	
	/**
	 * Has three outcomes that callers must handle: null when the first row's id is null, a
	 * TaskFeedback with no fields set when there are no rows, and otherwise one filled from the
	 * first row, including three picture paths.
	 */
	public TaskFeedback findTaskFeedback4QueryById(long id) {
		TaskFeedback taskFeedback = new TaskFeedback();
		Cursor cursor = dbAdapter.fetchFeedBackDataByTaskFeedbackId(id);
		if (cursor.moveToFirst()) {
			if (cursor.isNull(0)) {
				return null;
			}
			taskFeedback.setCustName(cursor.getString(8));
			taskFeedback.setCustPost(cursor.getString(9));
			taskFeedback.setAck_stautus(cursor.getString(5));
			taskFeedback.setAck_content(cursor.getString(6));
			String ack_time = StringUtil.repNull(cursor.getString(4));
			// Only values of 19 or more characters are cut to 16, so "yyyy-MM-dd HH:mm:ss" becomes
			// "yyyy-MM-dd HH:mm". Values of 16 to 18 characters are kept whole.
			if(ack_time.length() >= 19){
				ack_time = ack_time.substring(0,16);
			}
			taskFeedback.setAck_time(ack_time);
			taskFeedback.setPicaPath(cursor.getString(7));
			taskFeedback.setPicaPath1(cursor.getString(10));
			taskFeedback.setPicaPath2(cursor.getString(11));
		}
		cursor.close();
		return taskFeedback;
	}
	
	/**
	 * One list row per feedback of the task. A null taskNo skips the query and returns an empty
	 * list. The type code passed in decides which screen a tap opens.
	 */
	public ArrayList<BaseSelfControlInfoEntry> findTaskList4CustVisitById(String taskNo, final int type) {
		ArrayList<BaseSelfControlInfoEntry> entrys = new ArrayList<BaseSelfControlInfoEntry>();
		if(taskNo != null){
			Cursor cursor = dbAdapter.fetchAllFeedBackDataByTaskNo(taskNo);
			if (cursor.moveToFirst()) {
				int count = cursor.getCount();
				for(int i=0;i<count;i++){
					cursor.moveToPosition(i);
					// The title is column 8 and column 9 joined by a space, with a null column 9
					// passed through repNull.
					String title = cursor.getString(8) +" " +StringUtil.repNull(cursor.getString(9));
					String content = cursor.getString(6);
					String time = cursor.getString(4);
					if(!StringUtil.isNull(time) && time.length() >= 16){
						// A time of at least 16 characters, as in "yyyy-MM-dd
						// HH:mm:ss", is cut to characters 11 to 15, giving "HH:mm".
						// Shorter values are kept as they are.
						time = time.substring(11, 16);
					}
					final SimpleListViewItemEntry entry = new SimpleListViewItemEntry(R.drawable.w_common_no_photo, title,content,time,mActivity);
					// The id is copied into a final local so the listener can use it later. By the
					// time of a click the cursor has moved on and been closed.
					final int feedbackId = cursor.getInt(0);
					entry.setTagId(cursor.getInt(0));
					entry.setTagNumber(cursor.getString(1));
					// With no photo path the row keeps the no-photo icon. With a path that fails
					// to load, the row shows the lost-photo icon instead.
					if(!StringUtil.isNull(cursor.getString(7))){
						Bitmap bitmap = ImageUtil.loadFromPath(cursor.getString(7),50);
						if(bitmap != null){
							entry.setBitmap(bitmap);
						}else{
							entry.setIconResId(R.drawable.w_common_lose_photo);
						}
					}
					entry.getView();
					entry.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// 0 opens TaskFeedbackActivity, 1 opens TaskFeedbackOfFeeActivity and
							// 2 opens CustVisitViewActivity, each with the id under
							// "TASK_FEEDBACK_ID" and the same slide-in animation. Any other code
							// makes the tap do nothing.
							if(type == 0){
								Intent taskFeedBackInfoIntent = new Intent(mActivity, TaskFeedbackActivity.class);
								taskFeedBackInfoIntent.putExtra("TASK_FEEDBACK_ID", feedbackId);
								mActivity.startActivity(taskFeedBackInfoIntent);
								mActivity.overridePendingTransition(R.anim.w_activity_bottom_in, R.anim.w_hold);
							}else if(type == 1){
								Intent taskFeedBackInfoIntent = new Intent(mActivity, TaskFeedbackOfFeeActivity.class);
								taskFeedBackInfoIntent.putExtra("TASK_FEEDBACK_ID", feedbackId);
								mActivity.startActivity(taskFeedBackInfoIntent);
								mActivity.overridePendingTransition(R.anim.w_activity_bottom_in, R.anim.w_hold);
							}else if(type == 2){
								Intent taskFeedBackInfoIntent = new Intent(mActivity, CustVisitViewActivity.class);
								taskFeedBackInfoIntent.putExtra("TASK_FEEDBACK_ID", feedbackId);
								mActivity.startActivity(taskFeedBackInfoIntent);
								mActivity.overridePendingTransition(R.anim.w_activity_bottom_in, R.anim.w_hold);
							}
						}
					});
					entrys.add(entry);
				}
			}
			cursor.close();
		}
	
		return entrys;
	}
	
	/**
	 * Same rows and click routing as findTaskList4CustVisitById, but the time keeps its date and
	 * hour:minute, and the title carries a status suffix in place of column 9.
	 */
	public ArrayList<BaseSelfControlInfoEntry> findTaskFeedbackList4TaskInfoByNo(String taskNo, final int type) {
		ArrayList<BaseSelfControlInfoEntry> entrys = new ArrayList<BaseSelfControlInfoEntry>();
		if(taskNo != null){
			Cursor cursor = dbAdapter.fetchAllFeedBackDataByTaskNo(taskNo);
			if (cursor.moveToFirst()) {
				int count = cursor.getCount();
				for(int i=0;i<count;i++){
					cursor.moveToPosition(i);
					String time = StringUtil.repNull(cursor.getString(4));
					// A time of 16 or more characters keeps its first 16, so "yyyy-MM-dd HH:mm:ss"
					// becomes "yyyy-MM-dd HH:mm".
					if(time.length() >= 16){
						time = time.substring(0,16);
					}
					String ackStatus = StringUtil.repNull(cursor.getString(5));
					String status = "";
					if(!StringUtil.isNull(ackStatus)){
						// A status of "1" maps to the normal label, and any other non-empty value
						// maps to the abnormal label. For example, column 8 "A" with status "2"
						// gives the title "A (abnormal label)". An empty status leaves the title
						// as column 8 followed by a space.
						status = ("1".equals(ackStatus) ? mActivity.getString(R.string.task_feedback_status_normal) : mActivity.getString(R.string.task_feedback_status_unormal));
						status = "(" + status + ")";
					}
					String title = cursor.getString(8) + " " + status;
					String content = cursor.getString(6);
					final SimpleListViewItemEntry entry = new SimpleListViewItemEntry(R.drawable.w_common_no_photo, title,content,time,mActivity);
					final int feedbackId = cursor.getInt(0);
					entry.setTagId(cursor.getInt(0));
					entry.setTagNumber(cursor.getString(1));
					if(!StringUtil.isNull(cursor.getString(7))){
						Bitmap bitmap = ImageUtil.loadFromPath(cursor.getString(7),50);
						if(bitmap != null){
							entry.setBitmap(bitmap);
						}else{
							entry.setIconResId(R.drawable.w_common_lose_photo);
						}
					}
					entry.getView();
					entry.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(type == 0){
								Intent taskFeedBackInfoIntent = new Intent(mActivity, TaskFeedbackActivity.class);
								taskFeedBackInfoIntent.putExtra("TASK_FEEDBACK_ID", feedbackId);
								mActivity.startActivity(taskFeedBackInfoIntent);
								mActivity.overridePendingTransition(R.anim.w_activity_bottom_in, R.anim.w_hold);
							}else if(type == 1){
								Intent taskFeedBackInfoIntent = new Intent(mActivity, TaskFeedbackOfFeeActivity.class);
								taskFeedBackInfoIntent.putExtra("TASK_FEEDBACK_ID", feedbackId);
								mActivity.startActivity(taskFeedBackInfoIntent);
								mActivity.overridePendingTransition(R.anim.w_activity_bottom_in, R.anim.w_hold);
							}else if(type == 2){
								Intent taskFeedBackInfoIntent = new Intent(mActivity, CustVisitViewActivity.class);
								taskFeedBackInfoIntent.putExtra("TASK_FEEDBACK_ID", feedbackId);
								mActivity.startActivity(taskFeedBackInfoIntent);
								mActivity.overridePendingTransition(R.anim.w_activity_bottom_in, R.anim.w_hold);
							}
						}
					});
					entrys.add(entry);
				}
			}
			cursor.close();
		}
	
		return entrys;
	}

	/**
	 * Same columns and tags as findTaskList4Query, but every row uses the task-list icon whatever
	 * the status in column 10.
	 */
	public ArrayList<CommonListItemEntry> findTaskList4FeedBack(String orderID,String orderName) {
		
		Cursor cursor = dbAdapter.fetchAllData4FeedBack(orderID,orderName);
		ArrayList<CommonListItemEntry> lists = new ArrayList<CommonListItemEntry>();
		if (cursor.moveToFirst()) {
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				CommonListItemEntry entry = new CommonListItemEntry();
				entry.setIconResId(R.drawable.w_ic_task_list);
				entry.setInfo(StringUtil.repNull(cursor.getString(12)));
				entry.setRightText(StringUtil.repNull(cursor.getString(4)+"\n"+cursor.getString(5)));
				entry.setTitle(StringUtil.repNull(cursor.getString(2)));
				entry.setTagId(cursor.getInt(0));
				entry.setTagNumber(cursor.getString(1));
				lists.add(entry);
			}
		}
		cursor.close();
		return lists;
	}

	/**
	 * The first four entries match findTaskList4QueryById. The last entry is a validity range
	 * built from column 13 and column 8 and is added even when both columns are empty.
	 */
	public ArrayList<BaseSelfControlInfoEntry> findTaskList4FeedBackById(long dbId) {
		ArrayList<BaseSelfControlInfoEntry> entrys = new ArrayList<BaseSelfControlInfoEntry>();
		Cursor cursor = dbAdapter.fetchAllData4QueryById(dbId);
		if (cursor.moveToFirst()) {
			if (cursor.isNull(0)) {
				return entrys;
			}
			String taskNo = cursor.getString(1);
			BaseSelfControlInfoEntry sendPersonInfo = new SimpleTextViewEntry(
					mActivity.getString(R.string.task_send_person),
					cursor.getString(5), mActivity);
			entrys.add(sendPersonInfo);
			BaseSelfControlInfoEntry sendPhoneInfo = new SimpleTextViewEntry(
					mActivity.getString(R.string.task_send_phone),
					cursor.getString(6), mActivity);
			entrys.add(sendPhoneInfo);
			BaseSelfControlInfoEntry titleInfo = new SimpleTextViewEntry(
					mActivity.getString(R.string.task_title),
					cursor.getString(11), mActivity);
			entrys.add(titleInfo);
			BaseSelfControlInfoEntry contentInfo = new SimpleTextViewEntry(
					mActivity.getString(R.string.task_content),
					cursor.getString(3), mActivity);
			entrys.add(contentInfo);
			String validTime = StringUtil.repNull(cursor.getString(8));
			if(validTime.length() >= 11){
				validTime = validTime.substring(0,10);
			}
			// Dashes are turned into dots before the two dates are joined with "-". For example,
			// column 13 "yyyy-MM-dd" and column 8 "yyyy-MM-dd HH:mm:ss" give
			// "yyyy.MM.dd-yyyy.MM.dd". With both columns empty the text is just "-".
			validTime = validTime.replaceAll("-", ".");
			String failTime = StringUtil.repNull(cursor.getString(13));
			failTime = failTime.replaceAll("-", ".");
			failTime = failTime + "-" + validTime;
			BaseSelfControlInfoEntry validTimeContent = new SimpleTextViewEntry(
					mActivity.getString(R.string.task_valid_time),
					failTime, mActivity);
			entrys.add(validTimeContent);
		}
		cursor.close();
		return entrys;
	}
	/**
	 * Returns display labels "name(number)" built from columns 3 and 1 of the task's customer
	 * rows.
	 */
	public ArrayList<String> findCustList4FeeAdd(String taskNo) {
		Cursor cursor = dbAdapter.fetchAllCustData4FeeByTaskNo(taskNo);
		ArrayList<String> lists = new ArrayList<String>();
		if (cursor.moveToFirst()) {
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);	
				lists.add(cursor.getString(3)+"("+cursor.getString(1)+")");
			}
		}
		cursor.close();
		return lists;
	}
	/**
	 * Uses the same query and columns as findCustList4FeeAdd, so item i here matches label i there
	 * as long as the query returns rows in the same order.
	 */
	public ArrayList<CustomerInfo> findCustList4FeeAdd1(String taskNo) {
		Cursor cursor = dbAdapter.fetchAllCustData4FeeByTaskNo(taskNo);
		ArrayList<CustomerInfo> lists = new ArrayList<CustomerInfo>();
		if (cursor.moveToFirst()) {
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);	
				CustomerInfo info = new CustomerInfo();
				info.setName(cursor.getString(3));
				info.setNumber(cursor.getString(1));
				// The default-customer flag is set only when column 6 is non-null; otherwise
				// CustomerInfo keeps its own initial value.
				if(!cursor.isNull(6)){
					info.setIsDefaultCustomer(cursor.getString(6));
				}
				lists.add(info);
			}
		}
		cursor.close();
		return lists;
	}
	/**
	 * Labels are column 0, column 1 in parentheses, then column 2 appended directly. A null column
	 * shows as "null".
	 */
	public ArrayList<String> findCustList4CustVisitAdd() {
		Cursor cursor = dbAdapter.fetchAllCustData4CustVisitAdd();
		ArrayList<String> lists = new ArrayList<String>();
		if (cursor.moveToFirst()) {
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);	
				lists.add(cursor.getString(0)+"("+cursor.getString(1)+")"+cursor.getString(2));
			}
		}
		cursor.close();
		return lists;
	}
	/**
	 * Object form of findCustList4CustVisitAdd, read from the same query: name from column 0,
	 * number from column 1, and the default flag from column 2 when it is non-null.
	 */
	public ArrayList<CustomerInfo> findCustList4CustVisitAdd1() {
		Cursor cursor = dbAdapter.fetchAllCustData4CustVisitAdd();
		ArrayList<CustomerInfo> lists = new ArrayList<CustomerInfo>();
		if (cursor.moveToFirst()) {
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);	
				CustomerInfo info = new CustomerInfo();
				info.setName(cursor.getString(0));
				info.setNumber(cursor.getString(1));
				System.out.println("cursor.getString(2)===="+cursor.getString(2));
				if(!cursor.isNull(2)){
					info.setIsDefaultCustomer(cursor.getString(2));
				}
				lists.add(info);
			}
		}
		cursor.close();
		return lists;
	}
	/**
	 * Returns whatever saveFeedBack returns for the stored feedback.
	 */
	public long saveTaskFeedBack(TaskFeedback entity) {
		
		return dbAdapter.saveFeedBack(entity);
	}
	
	/**
	 * A null or empty list does nothing. Otherwise the adapter is asked once per task, in list
	 * order, with no grouping of the updates here.
	 */
	public void updateTaskStatus(List<Task> tasks){
		if(tasks != null && tasks.size() > 0){
			for(Task task : tasks){
				dbAdapter.updateTaskStatus(task);
			}
		}
	}
	/**
	 * Stamps the visit with the current time and attaches it to a task keyed by today's date. The
	 * first visit of a date creates a task numbered "LOCAL_" plus the date, with type set to the
	 * cust_visit string and from-type "2". Later visits on the same date reuse the number stored
	 * in column 1 of the row found by that date.
	 */
	public long saveCustVisit(TaskFeedback entity) {
		entity.setAck_time(DateUtil.getFullDateTimeString("-", ":"));
		//获取任务编号
		Task task =new Task();	
		// taskNo first holds the date string used as the finish-time key. It only becomes a task
		// number once a row is found or "LOCAL_" is prepended.
		String taskNo = DateUtil.getDateString("-") ;
		task.setTaskFinTime(taskNo);
		Cursor cursor = dbAdapter.fetchData4CustVisitByFinTime(task.getTaskFinTime());
		if(cursor.moveToFirst()){
			if(cursor!=null&&cursor.getCount()>0){
				cursor.moveToPosition(0);
			    taskNo = cursor.getString(1);
			}else {
				taskNo = "LOCAL_"+taskNo;
				task.setTaskType(mActivity.getString(R.string.cust_visit));
				task.setTaskFromType("2");
				task.setTaskNumber(taskNo);
				dbAdapter.saveTask(task);
			}
		}else {
			taskNo = "LOCAL_"+taskNo;
			task.setTaskType(mActivity.getString(R.string.cust_visit));
			task.setTaskFromType("2");
			task.setTaskNumber(taskNo);
			dbAdapter.saveTask(task);
		}
		cursor.close();
		// A new task always gets a non-empty number, so this branch can only be reached through a
		// reused row whose number is missing. In that case the user sees a failure toast and -1 is
		// returned without saving.
		if(StringUtil.isNull(taskNo)) {
			Toast.makeText(mActivity, mActivity.getString(R.string.task_feedback_fail), Toast.LENGTH_SHORT).show();
			return -1;
		}else{
			entity.setMissionId(taskNo);
			return dbAdapter.saveFeedBack(entity);
		}
	}

	/**
	 * One row per customer of the task: title from column 3, a fixed visit-time label followed by
	 * column 2, remark from column 4, and a photo decoded from the blob in column 5 when one is
	 * present. These rows get no click action.
	 */
	public ArrayList<BaseSelfControlInfoEntry> findTaskList4CustById(String taskNo) {
		ArrayList<BaseSelfControlInfoEntry> entrys = new ArrayList<BaseSelfControlInfoEntry>();
		if(taskNo != null){
			Cursor cursor = dbAdapter.fetchAllCustDataByTaskNo(taskNo);
			if (cursor.moveToFirst()) {
				int count = cursor.getCount();
				for(int i=0;i<count;i++){
					cursor.moveToPosition(i);
					String title = cursor.getString(3);
					String visitTime = "拜访时间:";
					visitTime += cursor.getString(2);
					String remark = cursor.getString(4);
					final SimpleListViewItemEntry entry = new SimpleListViewItemEntry(R.drawable.w_ic_cus_list,title,visitTime,remark,mActivity);
					if(cursor.getBlob(5) != null){
						entry.setBitmap(ImageUtil.bytesToBimap(cursor.getBlob(5)));
					}
					entry.getView();
					entrys.add(entry);
				}
			}
			cursor.close();
		}
	
		return entrys;
	}
	/**
	 * 字数判断
	 * @param editText
	 * @param length
	 */
	public static void lengthFilter(final Context context,final EditText editText,final int length,final String error_info){
		// Sets this one filter as the field's whole filter array. The override does not call the
		// LengthFilter logic; it rejects an edit when StringUtil.length of the current text plus
		// the inserted text exceeds length, shows error_info and returns "" to drop the insertion.
		// Text being replaced still counts toward the current length. For example, with length 10
		// and 8 characters present, inserting 3 is rejected and inserting 2 is accepted.
		editText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(length) {
				@Override
				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {

					if (StringUtil.length(dest.toString())
							+ StringUtil.length(source.toString()) > length) {
						editText.setError(error_info);
						return "";
					}
					return source;
				}
		} });
	}
}
