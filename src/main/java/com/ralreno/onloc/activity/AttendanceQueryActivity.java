/*
 * Shows a month calendar of attendance results, marks them on a CalendarView, and lists the
 * records for a tapped day in a panel below it. Once the mobile account check succeeds,
 * MESSAGE_WONLOC_DESPONSE is posted and the handler calls requestData. That method works out the
 * first and last day of the shown month and asks the server for results in that range. A
 * successful reply is stored in results and handed to the calendar. Taps made before then only
 * change cell highlighting. Arrow icons step the month and reload, and another icon opens the
 * weekly view for the same year and month.
 */
package com.ralreno.onloc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.onloc.ability.AttendanceAbility;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.common.util.DeviceUtils;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.AttendanceResultSearch;
import com.ralreno.onloc.net.http.NetInterface;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;
import com.ralreno.onloc.widget.CalendarView;
import com.ralreno.onloc.widget.Cell;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.BroadcastHelper;
import unnamed.StringUtils2;

public class AttendanceQueryActivity extends BaseActivity{

	/**
	 * Codes switched on in handleMessage, so each must stay distinct from the others.
	 */
	private static final int MESSAGE_IF_FAILED =1;
	public static final int GET_RESULT_SUCCEED = 0;
	private static final int MESSAGE_WONLOC_DESPONSE = 2;

	/* view */
	private ImageView leftIv, rightIv;
	CalendarView mCalendarView;
	TextView mTitleTv;
	/* data */
	Map<String, AttendanceResultSearch> results;
	private ImageView attq_iv_toweek;
	TextView attq_command_tx;
	RelativeLayout attq_command_rl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the field is already set if the base class's creation
		// code reaches members that read it, such as the IMEI lookup in setListeners.
		context = this;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void  initAbility(){
		mAbility = new AttendanceAbility(this);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_attendance_query);
	}

	@Override
	public void initViews() {
		mCalendarView = (CalendarView) findViewById(R.id.attq_calendarv);
		
		leftIv = (ImageView) findViewById(R.id.attq_title_left_iv);
		rightIv = (ImageView) findViewById(R.id.attq_title_right_iv);
		mTitleTv = (TextView) findViewById(R.id.attq_title_date_tv);
		// The calendar's month is zero-based, like Calendar.MONTH, because the same value is
		// passed to calendar.set(Calendar.MONTH, ...) below. It is shown plus one, so a getMonth
		// of 0 displays as 1.
		mTitleTv.setText(mCalendarView.getYear()+getString(R.string.year) +(mCalendarView.getMonth()+1)+getString(R.string.month));
		attq_command_rl = (RelativeLayout)findViewById(R.id.attq_command_rl);
		attq_command_tx = (TextView) findViewById(R.id.attq_command_tx);
		attq_iv_toweek = (ImageView) findViewById(R.id.attq_iv_toweek);
	}

	@Override
	public void setListeners() {
		
		// Status "1" posts a reload. "2" reports an unopened account. "3" opens the account with
		// the IMEI and user number and reloads only on "1". "4" reports an IMEI mismatch. Other
		// statuses are ignored.
		w_getMobileState(new OngetMobileStatesListener() {
			@Override
			public void onNoNet() {
				showNoNet(getResources().getString(
						R.string.sync_msg_no_network));
			}
			@Override
			public void onGetMobileStates(NetInterfaceStatusDataStruct result) {
				if ("1".equals(result.getStatus())) {
					BroadcastHelper.sendUpdate(AttendanceQueryActivity.this);
					mHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);
				}else if ("2".equals(result.getStatus())) {
					showNoOpenAccount(StringUtil.repNull(result.getMessage()));
				}else if ("3".equals(result.getStatus())) {
					String imei = DeviceUtils.getIMEI(context);
					if (netInterface == null) {
						netInterface = new NetInterface(AttendanceQueryActivity.this);
					}
					NetInterfaceStatusDataStruct mNetInterfaceStatusDataStruct = netInterface.mobileOpenAccount(imei,StringUtils2.toSafeString(AccountManager.getInstance().getUserNumber()));
					if ("1".equals(mNetInterfaceStatusDataStruct.getStatus())) {
						BroadcastHelper.sendUpdate(AttendanceQueryActivity.this);
						mHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);
					}else {
						showNoNet(StringUtils2.toSafeString(mNetInterfaceStatusDataStruct.getMessage()));
					}
				
				}
				else if ("4".equals(result.getStatus())) {
					showNoMatchIMEI(StringUtil.repNull(result.getMessage()));
				}
			}
		});
		
		// First hides the detail panel and returns any previously selected cell to its resting
		// look. Then it styles the tapped cell and, once results exist, lists that day's records.
		mCalendarView.setOnCellTouchListener(new CalendarView.OnCellTouchListener() {
			@Override
			public void onTouch(Cell touchedCell) {
				//每次点击出现日历的时候，都进行其他日期的初始化
				attq_command_rl.setVisibility(View.GONE);
				attq_command_tx.setText("");
				
				Cell[][] cells = mCalendarView.getMCells();
				for (int i = 0; i < cells.length; i++) {
					for (int j = 0; j < cells[i].length; j++) {
						
						// Only selected cells are reset. The resting look is red for error days,
						// gray for days outside the month, and no drawable otherwise.
						if (cells[i][j].isSelected()) {
							cells[i][j].setSelected(false);
							//判断该日期是不是异常标记
							if(cells[i][j].isError()){
								cells[i][j].setMDrawable(getResources().getDrawable(
										R.drawable.w_calendar_red_nor));
							}else{//再判断是不是灰色非本月标记
								if (cells[i][j].isGray()) {
									cells[i][j].setMDrawable(getResources().getDrawable(
											R.drawable.w_calendar_gray));
								} else {
									cells[i][j].setMDrawable(null);
								}
							}
						}
					}
				}
				//当前日期选中
				touchedCell.setSelected(true);
				// The tapped cell is styled by kind. An error day gets the selected red drawable,
				// a gray day keeps gray and shows no details, and any other day gets yellow.
				if(touchedCell.isError()){
						touchedCell.setMDrawable(getResources().getDrawable(
								R.drawable.w_calendar_red_sel));
						
						if(results!=null){
							//点击为错误日期是，需要显示的内容
							Calendar calendar = Calendar.getInstance();
							calendar.set(Calendar.YEAR,mCalendarView.getYear());
							calendar.set(Calendar.MONTH,mCalendarView.getMonth());
							// Builds the date from the shown year and month plus the cell's day
							// text. Integer.parseInt throws NumberFormatException if that text is
							// not a number. All three fields are set before any read, so the
							// lenient Calendar does not roll a current day of 31 into the next
							// month.
							calendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(touchedCell.getDayOfMonth()));
							String daystr = DateUtil.getDateString(calendar.getTime(), "-");
							//获得点击日期下列表中的信息
							List<AttendanceResultSearch> resultlist  = new ArrayList<AttendanceResultSearch>();
							// Scans every key and matches on the date part, ignoring case. A day
							// can match several records, and they are listed in the map's
							// iteration order.
							Iterator<String> keylist = results.keySet().iterator();
							while(keylist.hasNext()) {
								String key = keylist.next();
								AttendanceResultSearch atv =results.get(key);
								if(daystr.equalsIgnoreCase(key.split(" ")[0])){
									resultlist.add(atv);
								}
							}
							//判断手工签到和地理位置异常返回list信息，显示出来
							StringBuffer  sb=new StringBuffer();     
							if(resultlist!=null){
								if(resultlist.size()>0){
									for(int i=0;i<resultlist.size();i++){
										AttendanceResultSearch mAttendanceResults = resultlist.get(i);
										// Each record becomes two lines: schedule name and sign
										// status, then area flag and add time. The StringUtil
										// helpers turn raw values and nulls into display text.
										sb.append(StringUtil.repNull(mAttendanceResults.getScheduleName())+";"
												+StringUtil.repNull(StringUtil.repSignStatus(mAttendanceResults.getSignStatus()))+"; \n"
												+StringUtil.repNull(StringUtil.repIsArea(mAttendanceResults.getIsArea())) +";"
												+StringUtil.repNull(mAttendanceResults.getAddTime())+"\n"
												);
									}
								}
							}
							if(sb!=null){
								// The panel is shown only when at least one record matched.
								// Otherwise it stays hidden from the reset at the top of the
								// handler.
								if(sb.toString().length()>0){
									attq_command_rl.setVisibility(View.VISIBLE);
									attq_command_tx.setText(sb.toString());
								}
							}
						}
				}else if (touchedCell.isGray()){
					touchedCell.setMDrawable(getResources().getDrawable(
							R.drawable.w_calendar_gray));
				}else{
						if (touchedCell.isSelected()) {
							touchedCell.setMDrawable(getResources().getDrawable(
									R.drawable.w_calendar_yellow));
						} 
						// Same day lookup and panel text as in the error branch above.
						if(results!=null){
							//点正常日加载信息
							Calendar calendar = Calendar.getInstance();
							calendar.set(Calendar.YEAR,mCalendarView.getYear());
							calendar.set(Calendar.MONTH,mCalendarView.getMonth());
							calendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(touchedCell.getDayOfMonth()));
							String daystr = DateUtil.getDateString(calendar.getTime(), "-");
							//获得点击日期下列表中的信息
							List<AttendanceResultSearch> resultlist  = new ArrayList<AttendanceResultSearch>();
							Iterator<String> keylist = results.keySet().iterator();
							while(keylist.hasNext()) {
								String key = keylist.next();
								AttendanceResultSearch atv =results.get(key);
								if(daystr.equalsIgnoreCase(key.split(" ")[0])){
									resultlist.add(atv);
								}
							}
							//判断手工签到和地理位置异常返回list信息，显示出来
							StringBuffer  sb=new StringBuffer();     
							if(resultlist!=null){
								if(resultlist.size()>0){
									for(int i=0;i<resultlist.size();i++){
										AttendanceResultSearch mAttendanceResults = resultlist.get(i);
										sb.append(
												StringUtil.repNull(mAttendanceResults.getScheduleName())+";"
												+StringUtil.repNull(StringUtil.repSignStatus(mAttendanceResults.getSignStatus()))+"; \n"
												+StringUtil.repNull(StringUtil.repIsArea(mAttendanceResults.getIsArea())) +";"
												+StringUtil.repNull(mAttendanceResults.getAddTime())+"\n"
												);
									}
								}
							}
							if(sb!=null){
								if(sb.toString().length()>0){
									attq_command_rl.setVisibility(View.VISIBLE);
									attq_command_tx.setText(sb.toString());
								}
							}
						}
				}
			}
		});
		leftIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title and reload follow the move. Until the new reply arrives, results still
				// holds the earlier month's map, so taps in between look days up in that map.
				mCalendarView.previousMonth();
				mTitleTv.setText(mCalendarView.getYear()
						+ getString(R.string.year)
						+ (mCalendarView.getMonth() + 1)
						+getString(R.string.month));
				requestData();
			}
		});
		rightIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCalendarView.nextMonth();
				mTitleTv.setText(mCalendarView.getYear()
						+ getString(R.string.year)
						+ (mCalendarView.getMonth() + 1)
						+getString(R.string.month));
				requestData();
			}
		});
		attq_iv_toweek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the year and the zero-based month under the keys "YEAR" and "MONTH". The
				// weekly activity must read these same names.
				Intent intent = new Intent(AttendanceQueryActivity.this,AttendanceQueryWeekActivity.class);
				intent.putExtra("YEAR", mCalendarView.getYear());
				intent.putExtra("MONTH", mCalendarView.getMonth());
				startActivity(intent);
				// Opens the weekly view with a slide in from the bottom while this screen holds
				// still.
				overridePendingTransition(R.anim.w_activity_bottom_in,R.anim.w_hold);
			}
		});
	}

	@Override
	public void setKeyCodeBackAnim() {
		keyCodeBackInAnim = R.anim.w_hold;
		keyCodeBackOutAnim = R.anim.w_activity_scale_out;
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
	}

	@Override
	public void setValues() {
	}
	
	/**
	 * The first day is the shown month with DAY_OF_MONTH set to 1. The last day is that first day
	 * plus one month minus one day. For example, a February in a leap year yields the first of
	 * March minus a day, which is the 29th.
	 */
	final void requestData() {
		Calendar firstCal = Calendar.getInstance();
		firstCal.set(Calendar.YEAR,mCalendarView.getYear());
		firstCal.set(Calendar.MONTH,mCalendarView.getMonth());
		firstCal.set(Calendar.DAY_OF_MONTH,1);
		String firstDay = DateUtil.getDateString(firstCal.getTime(), "-");
		
		Calendar lastCal = Calendar.getInstance();
		lastCal.set(Calendar.YEAR,mCalendarView.getYear());
		lastCal.set(Calendar.MONTH,mCalendarView.getMonth());
		lastCal.set(Calendar.DAY_OF_MONTH,1);
		lastCal.add(Calendar.MONTH, 1);
		lastCal.add(Calendar.DAY_OF_MONTH, -1);
		
		String lastDay = DateUtil.getDateString(lastCal.getTime(), "-");
		
		startRequestData(firstDay, lastDay);
		// Redraws right away with whatever results are already set. The reply's handler sets the
		// new map and refreshes again.
		mCalendarView.refresh();
	}
	
	private void startRequestData(String startDate, String endDate) {

		NetInterfaceWithUI mNetInterfaceWithUI = new NetInterfaceWithUI(
				AttendanceQueryActivity.this, new NetInterfaceWithUI.NetInterfaceListener() {
					@Override
					public void finish(NetInterfaceStatusDataStruct result) {
						// On status "1", result.getObj() is forwarded as the results map. Any
						// other status posts MESSAGE_IF_FAILED, whose handler shows a fixed toast
						// and does not read msg.obj.
						if ("1".equals(result.getStatus())) {
							Message msg = Message.obtain();
							msg.what = GET_RESULT_SUCCEED;
							msg.obj = result.getObj();
							mHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MESSAGE_IF_FAILED;
							msg.obj = result.getMessage();
							mHandler.sendMessage(msg);
						}
					}
				});
		mNetInterfaceWithUI.attendanceResultGet(startDate, endDate);
	}
	
	
	/* 消息回调 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case GET_RESULT_SUCCEED:
				// Unchecked cast: the successful reply's object must be a Map from String to
				// AttendanceResultSearch, or a ClassCastException is thrown here.
				results =(Map<String, AttendanceResultSearch>) msg.obj;
				mCalendarView.setResults(results);
				mCalendarView.refresh();
				break;
			case MESSAGE_IF_FAILED:
				Toast.makeText(AttendanceQueryActivity.this,
						getString(R.string.tip_network_error),
						Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_WONLOC_DESPONSE:
				requestData();
				break;
			default:
				break;
			}
		}
	};
}
