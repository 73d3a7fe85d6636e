/*
 * Runs the attendance check-in screen. It starts a location client and fetches the attendance rule
 * list. On submit it either waits for a position fix, takes a photo and uploads it before posting
 * the check-in, or hands the check-in to a background task. Location fixes arrive in
 * onReceiveLocation, which stores converted longitude and latitude strings and sets loc to "1".
 * onClick polls that flag before opening the camera. Worker-thread and network outcomes come back
 * as what codes posted to mHandler. The rule id, time id, photo path and sign status picked along
 * the way are kept in static fields, which onActivityResult and the exception upload read later.
 */
package com.ralreno.onloc.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.HeadBigActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.adapter.AttendanceSignInOutAdapter;
import com.ralreno.onloc.common.util.DeviceUtils;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.AttendanceSignOutBean;
import com.ralreno.onloc.filehttp.Fastdfs;
import com.ralreno.onloc.net.http.NetInterface;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;
import com.ralreno.onloc.net.http.entry.SignOutBean;
import com.ralreno.onloc.receiver.Mars2Wgs;
import com.ralreno.onloc.widget.RefreshRightTitleView;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.CameraFileUtils;
import unnamed.DateUtils;
import unnamed.ImageUtils;
import unnamed.NetworkChecker;
import unnamed.StringUtils;
import unnamed.AccountManager;
import unnamed.BroadcastHelper;

/**
 * 考勤打卡页面
 * ( 考勤规则列表 
 *      考勤规则打卡 (上传打卡信息  ，打卡图片) Upload  (三种类型 :上班、下班、其它时间打卡类型)
 *   )
 */
public class AttendanceSignInNewActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, BDLocationListener {
	/**
	 * What codes posted to mHandler. The values run from 0 to 12 without gaps, written in hex up
	 * to 9 and in decimal after that.
	 */
	public static final int MESSAGE_SUCCESS = 0x00000;
	private static final int MESSAGE_NETWORK_OVER = 0x00001;
	private static final int MESSAGE_LOCATION_OVERTIME = 0x00002;
	private static final int MESSAGE_LOCED = 0x00003;
	private static final int MESSAGE_LOC_FAIL = 0x00004;
	private static final int MEAASGE_UPDATE_PROGRESS_IN = 0x00005;
	private static final int MESSAGE_SIGN_SUCCESS = 0x00006;
	private static final int MESSAGE_SIGN_FAIL = 0x00007;
	private static final int MESSAGE_CAMEAR_FAIL = 0x00008;
	private static final int MESSAGE_FILE_UPDATE_FAIL = 0x00009;
	private static final int MESSAGE_SIGN_FAIL_DISPONSE = 10;
	private static final int MESSAGE_SIGN_FAIL_AREA = 11;
	private static final int MESSAGE_WONLOC_DESPONSE = 12;

	RefreshRightTitleView title;
	ImageView result_imageview;// 打卡图片
	ImageView attendance_fail_imageview;// 打卡图片

	ListView sci_attendancelv_list;
	LinearLayout result_layout;
	TextView signin_TV_memo;// 打卡周期说明
	TextView result_address_msg;// 打卡结果地址
	ProgressDialog dialog;
	private TextView signin_TV_time;// 打卡时间
	TextView a_iv_result;// 此页面的关闭按钮
	TextView a_iv_result_fail;// 提交打卡信息
	TextView a_iv_result_back;// 打卡结果页面(失败)
	TextView result_msg;// 打卡成功后的显示文字信息
	TextView a_iv_submit;// 提交考勤按钮
	/** Repeats the submit tap while a photo rule waits for a fix; one retry is pending at a time. */
	private final Runnable retrySubmit = new Runnable() {
		@Override
		public void run() {
			onClick(a_iv_submit);
		}
	};
	TextView result_address_title;
	LinearLayout result_late_leave_layout;//迟到早退
	private TextView attendance_fail_leave, attendance_fail_goout;//标记 早退、旷工
	private EditText attendance_fail_edit;//异常说明内容
	TextView signin_fail_des;	//打卡失败对话框的内容
	/**
	 * Rule bean that onClick reads ruleId, ruleTimeList and needPic from; setValues installs an
	 * empty one only when none is set yet.
	 */
	AttendanceSignOutBean asib = null;
	AttendanceSignInOutAdapter adapter;
	private LocationClient mLocationClient = null;
	/**
	 * Both are set only in onReceiveLocation, after the coordinate conversion; while longitude is
	 * empty, onClick treats the position as unknown.
	 */
	String latitude;
	String longitude;
	Thread runnable_location;
	NetworkChecker netStatusChecker;
	/**
	 * Location wait flag: "0" while startLocationListener's wait is open, "1" once
	 * stopLocationListener has run, either on pause or after an accepted fix.
	 */
	String loc = "0";
	private boolean is_Select=false;
	/**
	 * Static, so the index outlives this activity instance and can point past a newer, shorter
	 * rule list; onClick checks for that before use.
	 */
	private static int  selectItem=0;
	/**
	 * These photo and selection fields are static and shared by every instance of this activity.
	 * onClick fills the ids, submitAttendanceSignInOut sets the sign status, onActivityResult sets
	 * the paths, and the exception upload reads them all back.
	 */
	static  String  img_file="";
	static  String  filePath="";
	static  String  select_ruleId="";//考勤ID
	static  String  select_timeId="";//考勤时间ID
	private static  String  select_signStatus="";//考勤异常状态
	private static  String  select_attendance_states="";//旷工和早退状态 4 旷工  5早退
	static  String location_addr="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initAbility() {
		context = this;
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_attendance_signin);

	}

	@Override
	public void initViews() {
		title = (RefreshRightTitleView) findViewById(R.id.title);
		signin_TV_time = (TextView) findViewById(R.id.signin_TV_time);
		signin_TV_memo = (TextView) findViewById(R.id.signin_TV_memo);
		a_iv_submit = (TextView) findViewById(R.id.a_iv_submit);

		title.setTitle(getResources().getString(R.string.w_common_title_signin));
		sci_attendancelv_list = (ListView) findViewById(R.id.sci_attendancelv_list);
		result_layout = (LinearLayout) findViewById(R.id.result_layout);
		result_address_msg = (TextView) findViewById(R.id.result_address_msg);
		result_imageview = (ImageView) findViewById(R.id.result_imageview);
		result_msg = (TextView) findViewById(R.id.result_msg);
		a_iv_result = (TextView) findViewById(R.id.a_iv_result);
		a_iv_result_fail = (TextView) findViewById(R.id.a_iv_result_fail);
		a_iv_result_back = (TextView) findViewById(R.id.a_iv_result_back);
		result_address_title = (TextView) findViewById(R.id.result_address_title);
		

		result_late_leave_layout = (LinearLayout) findViewById(R.id.result_late_leave_layout);
		attendance_fail_leave = (TextView) findViewById(R.id.attendance_fail_leave);
		attendance_fail_goout = (TextView) findViewById(R.id.attendance_fail_goout);
		attendance_fail_imageview = (ImageView) findViewById(R.id.attendance_fail_imageview);
		
		attendance_fail_edit = (EditText) findViewById(R.id.attendance_fail_edit);
		signin_fail_des = (TextView) findViewById(R.id.signin_fail_des);

		// 设置打卡当前时间
		String datetime = DateUtils.getDateTimeString("-", ":");
		// substring(11) drops the first eleven characters, which leaves only the time part when
		// the string is laid out as yyyy-MM-dd HH:mm:ss.
		signin_TV_time.setText(datetime.substring(11));

		dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.locing));
		// Not cancelable, so the back key cannot dismiss it; it stays up until code closes it.
		dialog.setCancelable(false);

	}

	@Override
	public void setValues() {
		if (asib == null) {
			asib = new AttendanceSignOutBean();
		}
		netStatusChecker = new NetworkChecker(getApplicationContext());
		try {
			// Any exception while building or starting the client is only logged; no fix then
			// arrives and longitude stays empty.
			mLocationClient = new LocationClient(this);
			LocationClientOption locationOption = new LocationClientOption();
			// 是否打开GPS true 打开
			locationOption.setOpenGps(MyApplication.getInstance().locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER));
			// 设置返回的location的coordtype
			locationOption.setCoorType("gcj02");// 经过地图加密了
			// 设置定位模式
			locationOption
					.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			// 设置APP的名称
			locationOption.setProdName("onloc");
			// 设置 多长时间定位1次
			locationOption.setScanSpan(5 * 1000);
			// 是否需要详细地址
			locationOption.setIsNeedAddress(true);
			// 设置是否需要设备方向结果
			locationOption.setNeedDeviceDirect(true);
			// Registering this activity routes each fix into onReceiveLocation, requested every 5
			// * 1000 = 5000 ms through setScanSpan.
			mLocationClient.setLocOption(locationOption);
			mLocationClient.registerLocationListener(this);
			if (mLocationClient != null && !mLocationClient.isStarted()) {
				mLocationClient.start();
			}
		} catch (Exception e) {
			Log.e(AppConstants.S, e.getMessage(), e);
		}
	}

	@Override
	public void setListeners() {
		w_getMobileState(new OngetMobileStatesListener() {

			@Override
			public void onNoNet() {
				showNoNet(getResources().getString(R.string.sync_msg_no_network));
			}

			@Override
			public void onGetMobileStates(
					NetInterfaceStatusDataStruct netInterfaceStatusDataStruct) {

				// Status "1" and a successful account opening under "3" lead to the same broadcast
				// and MESSAGE_WONLOC_DESPONSE; "2" and "4" only show their server message, and any
				// other status does nothing.
				if ("1".equals(netInterfaceStatusDataStruct.getStatus())) {
					BroadcastHelper.sendBroadcast(AttendanceSignInNewActivity.this);
					mHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);
				} else if ("2".equals(netInterfaceStatusDataStruct.getStatus())) {
					showNoOpenAccount(StringUtil.repNull((netInterfaceStatusDataStruct.getMessage())));
				} else if ("3".equals(netInterfaceStatusDataStruct.getStatus())) {
					String imei = DeviceUtils.getIMEI(context);
					if (netInterface == null) {
						netInterface = new NetInterface(AttendanceSignInNewActivity.this);
					}
					// Opens the account in place with the device IMEI and the stored phone number,
					// where a null number becomes an empty string, and waits for the result before
					// branching.
					NetInterfaceStatusDataStruct irt = netInterface.mobileOpenAccount(
									imei,StringUtils.nullToEmpty(AccountManager.getInstance().getPhoneNumber()));
					if ("1".equals(irt.getStatus())) {
						BroadcastHelper.sendBroadcast(AttendanceSignInNewActivity.this);
						mHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);
					} else {
						showNoNet(StringUtils.nullToEmpty(irt.getMessage()));
					}
				} else if ("4".equals(netInterfaceStatusDataStruct.getStatus())) {
					showNoMatchIMEI(StringUtil.repNull((netInterfaceStatusDataStruct.getMessage())));
				}
			}
		});

		title.setLeftImageOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title.setRightImageOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right title button reloads the rule list and starts the refresh animation.
				startRequestData();
			}
		});

	}

	@Override
	public void setKeyCodeBackAnim() {
	}

	@Override
	protected void onResume() {
		// Each resume opens a new wait for a fix, so a photo submit after returning to the screen
		// waits for fresh coordinates or the next stop.
		startLocationListener();
		super.onResume();
	}

	@Override
	protected void onPause() {
		stopLocationListener();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The client is stopped and dropped only if it was started; one that failed to start is
		// left as it is.
		if (null != mLocationClient && mLocationClient.isStarted())  {
			mLocationClient.stop();
			mLocationClient = null;
		}
		super.onDestroy();
	}
	/**
	 * 开启定位超时监听
	 */
	private void startLocationListener() {
		// Resetting loc makes submit taps wait again; each call starts a new thread running a
		// timeout task bound to this activity.
		loc = "0";
		runnable_location = new Thread(new AttendanceSignInNewLocationTimeoutTask(this));
		runnable_location.start();
	}
	/**
	 * 关闭定位超时监听
	 */
	final void stopLocationListener() {
		// Setting loc to "1" ends onClick's retry loop; if longitude is still empty, the next tap
		// posts a location failure instead of waiting again.
		loc = "1";
		isRunning = false;
	}
	boolean isRunning = true;

	/**
	 * 获取考勤规则列表
	 */
	final void startRequestData() {
		// The refresh animation starts after the request has been issued, and
		// AttendanceSignInNewRuleListListener handles the result.
		new NetInterfaceWithUI(this, new AttendanceSignInNewRuleListListener(this)).attendanceRuleListGet();
		title.startRefreshAnimation();
	}
	/**
	 *  考勤规则上传
	 */
	private void attendanceRuleUpload(final String ruleId,final String timeId,final String status,
			final String longitude,final String latitude,final String img_file){
		// The caller's status argument is passed through, and
		// AttendanceSignInNewRuleUploadListener receives the outcome.
		new NetInterfaceWithUI(this, new AttendanceSignInNewRuleUploadListener(this))
				.attendanceRuleUpload(ruleId,timeId,status,longitude,latitude,img_file);

	}
	/**
	 * 更新打卡失败信息到服务器
	 */
	private void attendanceRuleErrorInfoUpload(final String ruleId,final String timeId,String outSide,
		final String signStatus,final String reason,final String longitude,final String latitude,final String imgFilePath ){
		Log.d(AppConstants.S,"ruleId:"+ruleId+" timeId:"+timeId+" signType:"+outSide+" signStatus:"+signStatus+ " reason:"+reason);
		// Sends the exception details together with the last known coordinates and photo path;
		// AttendanceSignInNewErrorInfoUploadListener handles the reply.
		new NetInterfaceWithUI(this, new AttendanceSignInNewErrorInfoUploadListener(this))
				.attendanceRuleErrorInfoUpload(ruleId,timeId,outSide,signStatus,reason,longitude,latitude,imgFilePath);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only a tap on a row marks the selection as made; the adapter is told to redraw so the
		// highlight moves to the new position.
		is_Select=true;
		selectItem=position;
		adapter.setSelectItem(position);
		adapter.notifyDataSetInvalidated();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.a_iv_submit) {
			// A missing or empty time list closes the page instead of submitting.
			if (asib != null && asib.ruleTimeList != null
					&& asib.ruleTimeList.size() > 0) {
				select_ruleId = asib.ruleId;
				// Example: a selectItem of 3 left over from an earlier list is out of range for a
				// two-entry list. It is reset to 0 and the choice counts as not made, so the toast
				// below asks the user to pick.
				if(selectItem>=asib.ruleTimeList.size()){
					selectItem=0;
					is_Select=false;
				}
				select_timeId = asib.ruleTimeList.get(selectItem).timeId;// 拿到选择的考勤类型名单
				Log.d(AppConstants.S,"ruleId===="+select_ruleId + "    time_id="+ select_timeId+"   selectItem=="+selectItem);
				if(!is_Select){
					is_Select=false;
					Toast.makeText(this,getString(R.string.no_select_time),Toast.LENGTH_SHORT).show();
				}else if("0".equals(asib.needPic)){// 0 时拍照上传图片
					//等待获取经纬度
					// Until a fix arrives or stopLocationListener sets loc to "1", the tap is repeated
					// every two seconds; the UI thread is not blocked while waiting.
					if("0".equals(loc)&&StringUtils.isEmpty(longitude)){
						mHandler.removeCallbacks(retrySubmit);
						mHandler.postDelayed(retrySubmit, 2 * 1000);
						return;
					}
					Log.d(AppConstants.S, "longitude==="+ longitude+" nsc.checkMobileNetStatus()=="+netStatusChecker.checkMobileNetStatus());
					// Once the wait has ended without a fix, MESSAGE_LOCED is posted and then the
					// location-failure text; with a fix, the camera opens with request code 1.
					if (StringUtils.isEmpty(longitude)) {
						mHandler.sendEmptyMessage(MESSAGE_LOCED);
						Message message1 = new Message();
						message1.what = MESSAGE_LOC_FAIL;
						message1.obj = getString(R.string.w_get_location_fail);
						mHandler.sendMessage(message1);
					} else {
						CameraFileUtils.startCamera(AttendanceSignInNewActivity.this,	1);
					}
				}else{
					// The submit thread starts only if the progress dialog is not already showing,
					// so a repeated tap cannot launch a second one while it is up.
					a_iv_submit.setEnabled(false);					
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
						new Thread(new AttendanceSignInNewSubmitTask(this)).start();
					}
				}
			}else{
				finish();
			}
		} else if (id == R.id.a_iv_result) {
			finish();
		} else if (id == R.id.a_iv_result_fail) {//提交异常的打卡信息
			// Example: with state "4" and the typed text "abc", the reason is the leave string
			// followed by ",abc"; with an empty edit box it is the leave string alone. With
			// neither state chosen, the reason stays empty.
			String attendance_fail_message = "";
			if("4".equals(select_attendance_states)){
				attendance_fail_message = StringUtil.isNull(attendance_fail_edit.getText().toString())? getResources().getString(R.string.attendance_fail_leave): getResources().getString(R.string.attendance_fail_leave).concat(",").concat(attendance_fail_edit.getText().toString());
			}else if("5".equals(select_attendance_states)){
				attendance_fail_message = StringUtil.isNull(attendance_fail_edit.getText().toString())? getResources().getString(R.string.attendance_fail_goout) : getResources().getString(R.string.attendance_fail_goout).concat(",").concat(attendance_fail_edit.getText().toString());
			}
			// Sent with outSide "1" and the sign status saved by the last failed submit; img_file
			// holds the uploaded photo path or an empty string.
			attendanceRuleErrorInfoUpload(select_ruleId, select_timeId, "1", select_signStatus,attendance_fail_message, longitude, latitude,img_file);
		} else if (id == R.id.attendance_fail_leave) {
			// Choosing one state recolours both buttons so that only the chosen one looks enabled.
			select_attendance_states="4";
			attendance_fail_goout.setBackgroundResource(R.color.radiobg_singinout_noenabled);
			attendance_fail_leave.setBackgroundResource(R.color.radiobg_singinout_enabled);
		} else if (id == R.id.attendance_fail_goout) {
			select_attendance_states="5";
			attendance_fail_goout.setBackgroundResource(R.color.radiobg_singinout_enabled);
			attendance_fail_leave.setBackgroundResource(R.color.radiobg_singinout_noenabled);
		} else if (id == R.id.a_iv_result_back) {
			finish();//退出当前页面
		} else if (id == R.id.result_imageview || id == R.id.attendance_fail_imageview) {
			// Shows the local photo taken for this check-in full size, passing its path under
			// "pic_local".
			Intent intent_jump = new Intent(this, HeadBigActivity.class);
			intent_jump.putExtra("pic_local", filePath);
			startActivity(intent_jump);
			overridePendingTransition(R.anim.slide_in_left_top, R.anim.slide_out_left);
		}
	}

	
	/**
	 * 打开一个Thread用来传方法的接口给上传图片过程
	 */
	private void createThreadForUploadImage(final AfterUploadImgInterface afu, final String picFile) {
		// Runs the photo upload off the UI thread and then hands the collected remote paths to afu
		// on that same thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				((AttendanceSignInNewActivity) context).startPro(R.id.attendance_signin_id);
				// list_img is cleared only for a non-empty path, and the TextUtils check below
				// repeats the same test.
				if (!StringUtil.isNull(picFile)) {
					list_img.clear();
					Log.d(AppConstants.S,"pic_file==="+picFile);
					if (!TextUtils.isEmpty(picFile)) {
						Fastdfs fdfs = new Fastdfs();
						fdfs.upload(picFile, "3", context,
								new Fastdfs.onUploadFinishLisener() {
									@Override
									public void onUploadFinish(boolean isSuccess,String resultPath) {
										// Only a successful upload adds its remote path; a failed
										// one leaves the list without an entry.
										if (isSuccess) {
											list_img.add(resultPath);
										}
									}
								});
					}
				}
				// linkImgUrl receives the shared list_img itself, holding whatever paths were
				// added by the time upload returned.
				afu.linkImgUrl(list_img);
			}
		}).start();
	}

	public interface AfterUploadImgInterface {
		void linkImgUrl(ArrayList<String> list);
	}

	/**
	 * Shared buffer of remote image paths; each upload thread clears and refills it.
	 */
	ArrayList<String> list_img = new ArrayList<String>();

	/**
	 * 提交打卡上下班信息
	 */
	final void submitAttendanceSignInOut(final String ruleId,final String timeId, final String signType,
			final String longitude,	final String latitude,final String img_file) {
		// Calls NetInterface directly and waits for its result, so it is run from worker threads
		// such as the photo-upload thread. The status sent is always "1".
		NetInterface inter = new NetInterface(AttendanceSignInNewActivity.this);
		NetInterfaceStatusDataStruct nisds = inter.attendanceRuleUpload(ruleId, timeId, "1", longitude,latitude, img_file);
		//成功
		if ("1".equals(nisds.getStatus())) {			
			// On success, MESSAGE_LOCED goes first and then MESSAGE_SIGN_SUCCESS carrying the
			// server message.
			mHandler.sendEmptyMessage(MESSAGE_LOCED);
			Message success_msg=new Message();
			success_msg.what=MESSAGE_SIGN_SUCCESS;
			success_msg.obj=nisds.getMessage();
			mHandler.sendMessage(success_msg);			
		}else{
			mHandler.sendEmptyMessage(MESSAGE_LOCED);
			Message fail_msg=new Message();
			fail_msg.what=MESSAGE_SIGN_FAIL;
			if(nisds.getObj()!=null){
				SignOutBean sob=(SignOutBean)nisds.getObj();
				if(sob!=null){
					// errorType picks the reply. "0" sends plain text. "1" sends the SignOutBean
					// with its errorMessage filled and what set to MESSAGE_SIGN_FAIL_AREA. "2" and
					// "3" send text with MESSAGE_SIGN_FAIL_DISPONSE. For 1 to 3, select_signStatus
					// takes the same value for a later exception upload, and a blank server
					// message falls back to the matching w_get_attendance_error string.
					if("0".equals(sob.errorType)){
						fail_msg.obj=StringUtil.isNull(nisds.getMessage()) ? getString(R.string.w_get_attendance_error0) :nisds.getMessage();
					}else if("1".equals(sob.errorType)){
						sob.errorMessage = StringUtil.isNull(nisds.getMessage()) ? getString(R.string.w_get_attendance_error1)  :nisds.getMessage();
						fail_msg.obj=sob;
						select_signStatus="1";
						fail_msg.what=MESSAGE_SIGN_FAIL_AREA;
					}else if("2".equals(sob.errorType)){
						select_signStatus="2";
						fail_msg.obj=StringUtil.isNull(nisds.getMessage()) ? getString(R.string.w_get_attendance_error2) :nisds.getMessage() ;
						fail_msg.what=MESSAGE_SIGN_FAIL_DISPONSE;
					}else if("3".equals(sob.errorType)){
						select_signStatus="3";
						fail_msg.obj=StringUtil.isNull(nisds.getMessage()) ? getString(R.string.w_get_attendance_error3) :nisds.getMessage() ;
						fail_msg.what=MESSAGE_SIGN_FAIL_DISPONSE;
					}else{
						fail_msg.obj=nisds.getMessage();
					}
				}else{
					fail_msg.obj=nisds.getMessage();
				}
			}else{
				fail_msg.obj=nisds.getMessage();
			}
			mHandler.sendMessage(fail_msg);
		}
		// Posted after every outcome as well, so the handler receives MESSAGE_LOCED twice for each
		// submit.
		mHandler.sendEmptyMessage(MESSAGE_LOCED);
	}

	/**
	 * Turns the what codes posted from worker threads and location callbacks into UI updates for
	 * this activity.
	 */
	Handler mHandler = new AttendanceSignInNewHandler(this);

	/***
	 * 地理位置信息编译
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		try {
			// A null fix is reported as a timeout and leaves the wait open.
			if (location == null) {
				mHandler.sendEmptyMessage(MESSAGE_LOCATION_OVERTIME);
			} else {
				// Only GPS and network fixes are accepted; any other type posts
				// MESSAGE_LOCATION_OVERTIME and keeps waiting.
				if(location.getLocType()==BDLocation.TypeGpsLocation||location.getLocType()==BDLocation.TypeNetWorkLocation){
					try {
						Log.d(AppConstants.S, getClass().getName()+ ":onReceiveLocation():" + this);
						StringBuffer sb = new StringBuffer(256);
						sb.append("time : ");
						sb.append(location.getTime());
						sb.append(",error code : ");
						sb.append(location.getLocType());
						sb.append(",latitude : ");
						sb.append(location.getLatitude());
						sb.append(",lontitude : ");
						sb.append(location.getLongitude());
						sb.append(",radius : ");
						sb.append(location.getRadius());
						if (location.getLocType() == BDLocation.TypeGpsLocation) {
							sb.append(",speed : ");
							sb.append(location.getSpeed());
							sb.append(",satellite : ");
							sb.append(location.getSatelliteNumber());
						} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
							sb.append(",addr : ");
							sb.append(location.getAddrStr());
							// The address is stored only for network fixes; a GPS fix leaves
							// location_addr unchanged.
							location_addr = location.getAddrStr();
						}
						sb.append(",sdk version : ");
						sb.append(mLocationClient.getVersion());
						// The gcj02 pair is joined as "longitude,latitude", passed through
						// Mars2Wgs.latlon02To84, and the result is split at its first comma. For
						// "116.39,39.90", longitude becomes "116.39" and latitude "39.90". A null
						// result, or one whose first comma is at position 0 or missing, keeps the
						// old values.
						String ll = Mars2Wgs.latlon02To84(String.valueOf(location.getLongitude()).concat(",").concat(String.valueOf(location.getLatitude())));
						if (ll != null && ll.indexOf(",") > 0) {
							longitude = ll.substring(0, ll.indexOf(","));
							latitude = ll.substring(ll.indexOf(",")+ ",".length());
						}
						Log.d(AppConstants.S, "位置信息:"+ sb.toString());
					} catch (Exception e) {
						// An exception here is only logged, and the fix still ends the wait below
						// even if longitude was not updated.
						Log.e(AppConstants.S, e.getMessage(), e);
					}
					// An accepted fix sets loc to "1", which also ends the retried wait in onClick.
					stopLocationListener();
				}else {
					mHandler.sendEmptyMessage(MESSAGE_LOCATION_OVERTIME);
				}
			}
		} catch (Exception e) {
			Log.e(AppConstants.S, e.getMessage(), e);
		}
	}
	
	protected void onActivityResult(int requestCode,	int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the one passed to CameraFileUtils.startCamera in onClick; a cancelled
		// camera sends nothing, so the required photo is never skipped.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// img_file is cleared first so that a remote path from an earlier submit is not sent
			// again.
			filePath = CameraFileUtils.getFilePath();
			img_file = "";
			Log.d(AppConstants.S, "filePath===" + filePath+ "  select_ruleId="+select_ruleId+" select_timeId="+select_timeId);
			// With no photo path, or a file that no longer exists, the check-in is posted through
			// NetInterfaceWithUI with an empty image.
			if (StringUtil.isNull(filePath)) {
				attendanceRuleUpload(select_ruleId, select_timeId, "1",longitude, latitude, img_file);
			} else {
				File file = new File(filePath);
				if (file != null && file.exists()) {
					// Compresses the photo in place, writing the result back to the same path.
					ImageUtils.saveCompressedBitmap(filePath, filePath, 1,false);// 压缩图片
				}
				if (file != null && !file.exists()) {//文件不存在则不需要上传文件服务器
					attendanceRuleUpload(select_ruleId, select_timeId, "1",longitude, latitude, img_file);
				} else {
					createThreadForUploadImage(new AfterUploadImgInterface() {
						@Override
						public void linkImgUrl(ArrayList<String> list) {
							if (list != null && list.size() > 0) {
								Log.d(AppConstants.S, "list.size()==="+ list.size());
								// Each remote path overwrites img_file, so with several entries
								// the last one is sent.
								for (int i = 0; i < list.size(); i++) {
									String remotePath = list.get(i);
									Log.d(AppConstants.S, "remoteUrl==="+ remotePath);
									img_file = remotePath;
								}
								Log.d(AppConstants.S, "img_file==="+ img_file);
								submitAttendanceSignInOut(select_ruleId, select_timeId, "1",longitude, latitude, img_file);
							} else {
								// An empty list still submits the check-in, with img_file left
								// empty.
								submitAttendanceSignInOut(select_ruleId, select_timeId, "1",longitude, latitude, img_file);
							}
						}
					},  filePath);
				}
			}
		}
	}


}
