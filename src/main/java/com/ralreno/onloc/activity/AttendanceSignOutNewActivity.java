/*
 * Runs the attendance sign-out screen. It loads the rule list, keeps a location fix, and submits
 * the sign-out for the chosen rule time, with a photo when the rule's needPic is "0". The Baidu
 * client set up in setValues sends fixes to onReceiveLocation, which converts them to WGS84 into
 * longitude and latitude and sets loc to "1"; each onResume sets loc back to "0" and starts a
 * timeout task. A submit either goes through the camera, onActivityResult, a FastDFS upload thread
 * and submitAttendanceSignInOut, or straight to a background submit task. Results reach the UI
 * only as messages on mHandler, and a failed sign-out can then be followed by an exception report
 * with a reason.
 */
package com.ralreno.onloc.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.baidu.location.LocationClientOption.LocationMode;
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

import unnamed.AccountManager;
import unnamed.AppConstants;
import unnamed.BroadcastHelper;
import unnamed.CameraFileUtils;
import unnamed.DateUtils;
import unnamed.ImageUtils;
import unnamed.NetworkChecker;
import unnamed.StringUtils2;

/**
 * Listens to its own list for the rule-time choice and to its own location client for fixes;
 * onClick extends the base class handler by dispatching on view id.
 */
public class AttendanceSignOutNewActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, BDLocationListener {
	RefreshRightTitleView title;
	TextView signin_TV_time, signin_TV_memo;
	ListView sci_attendancelv_list;
	AttendanceSignInOutAdapter adapter;
	/**
	 * Rule data for the screen. setValues creates an empty bean only when none is set, and onClick
	 * reads ruleId, ruleTimeList and needPic from it.
	 */
	AttendanceSignOutBean asib = null;
	private LocationClient mLocationClient = null;
	public static final int MESSAGE_SUCCESS = 0;
	private static final int MESSAGE_NETWORK_OVER = 1; // 网络超时
	private static final int MESSAGE_LOCATION_OVERTIME = 2; // 定位超时
	private static final int MESSAGE_LOCED = 3; // 完成定位
	private static final int MESSAGE_LOC_FAIL = 4; // 定位失败
	private static final int MEAASGE_UPDATE_PROGRESS_IN = 5;
	private static final int MESSAGE_SIGN_SUCCESS = 6;
	private static final int MESSAGE_SIGN_FAIL = 7;
	private static final int MESSAGE_CAMEAR_FAIL = 8;
	private static final int MESSAGE_FILE_UPDATE_FAIL = 9;
	private static final int MESSAGE_SIGN_FAIL_DISPONSE = 10;
	private static final int MESSAGE_SIGN_FAIL_AREA = 11;
	private static final int MESSAGE_WONLOC_DESPONSE = 12;

	/**
	 * Fix state read by the submit retry: "0" while a fix is awaited, "1" once
	 * stopLocationListener has run, whether or not a usable coordinate was stored.
	 */
	String loc = "0";
	private boolean is_Select = false;
	boolean isRunning = true;

	/**
	 * Runs on each onResume, so every return to the screen waits for a fresh fix and gets a new
	 * timeout thread; the previous thread reference is replaced, not joined.
	 */
	private void startLocationListener() {

		loc = "0";
		locationOvertimeThread = new Thread(
				new AttendanceSignOutNewLocationTimeoutTask(this));
		locationOvertimeThread.start();
	}

	/**
	 * Called from onPause and after each accepted fix. It only sets flags and leaves the location
	 * client running; only onDestroy stops the client.
	 */
	final void stopLocationListener() {
		loc = "1";
		isRunning = false;

	}

	/**
	 * The rule list comes back through the rule-list listener, and the title refresh animation
	 * starts here; the right title button calls this again.
	 */
	final void startRequestData() {
		NetInterfaceWithUI nwui = new NetInterfaceWithUI(this,
				new AttendanceSignOutNewRuleListListener(this));
		nwui.attendanceRuleListGet();
		title.startRefreshAnimation();
	}

	/**
	 * Sends the upload through the UI-aware wrapper, so its result goes to the upload listener
	 * rather than to the messages that submitAttendanceSignInOut posts; onActivityResult uses it
	 * when there is no photo file.
	 */
	private void attendanceRuleUpload(final String ruleId,
			final String timeId, final String signType, final String longitude,
			final String latitude, final String imgFile) {
		NetInterfaceWithUI nwui = new NetInterfaceWithUI(this,
				new AttendanceSignOutNewRuleUploadListener(this));
		nwui.attendanceRuleUpload(ruleId, timeId, signType, longitude,
				latitude, imgFile);

	}

	/**
	 * Called from the a_iv_result_fail click with the signStatus stored by
	 * submitAttendanceSignInOut and the reason built in onClick.
	 */
	private void attendanceRuleErrorInfoUpload(final String ruleId,
			final String timeId, final String signType,
			final String signStatus, final String reason,
			final String longitude, final String latitude, final String imgFile) {
		Log.d(AppConstants.LOG_TAG, "ruleId:" + ruleId + " timeId:" + timeId + " signType:"
				+ signType + " signStatus:" + signStatus + " reason:" + reason);

		NetInterfaceWithUI nwui = new NetInterfaceWithUI(this,
				new AttendanceSignOutNewErrorInfoUploadListener(this));
		nwui.attendanceRuleErrorInfoUpload(ruleId, timeId, signType,
				signStatus, reason, longitude, latitude, imgFile);

	}

	NetworkChecker nsc;
	/**
	 * Background threads and callbacks report here with the message codes above, and the submit
	 * retry runnable is posted on it.
	 */
	Handler mHandler = new AttendanceSignOutNewHandler(this);

	ArrayList<String> list_img = new ArrayList<String>();

	ImageView result_imageview;

	@Override
	public void initAbility() {
		this.context = this;
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_attendance_signout);
	}

	@Override
	public void initViews() {
		title = (RefreshRightTitleView) findViewById(R.id.title);
		signin_TV_time = (TextView) findViewById(R.id.signin_TV_time);
		signin_TV_memo = (TextView) findViewById(R.id.signin_TV_memo);
		a_iv_submit = (TextView) findViewById(R.id.a_iv_submit);
		title.setTitle(getResources().getString(R.string.w_common_title_signout));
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

		final String timeString = DateUtils.getDateTimeString("-", ":");
		// Shows the text from index 11 on; a returned string shorter than eleven characters would
		// throw here.
		signin_TV_time.setText(timeString.substring(11));

		// Not cancelable, so the user can't dismiss it while the direct submit task runs.
		dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.locing));
		dialog.setCancelable(false);

	}

	@Override
	public void setValues() {
		if (asib == null) {
			asib = new AttendanceSignOutBean();
		}
		nsc = new NetworkChecker(getApplicationContext());
		try {
			mLocationClient = new LocationClient(this);
			LocationClientOption option = new LocationClientOption();
			LocationManager locationManager = MyApplication.getInstance().locationManager;
			// GPS is requested only when the system GPS provider is enabled.
			boolean flag = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			option.setOpenGps(flag); // 设置GPS是否可用
			// The client reports gcj02 coordinates, which onReceiveLocation converts to WGS84
			// before storing them.
			option.setCoorType("gcj02");
			option.setLocationMode(LocationMode.Hight_Accuracy);
			option.setProdName("onloc");
			// Requests a fix every 5000 ms. stopLocationListener does not stop these updates, so
			// later fixes keep overwriting longitude and latitude until onDestroy.
			option.setScanSpan(5000);
			option.setIsNeedAddress(true);
			option.setNeedDeviceDirect(true);
			mLocationClient.setLocOption(option);
			mLocationClient.registerLocationListener(this);
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
	}

	@Override
	public void setListeners() {
		// Statuses "1" to "4" are handled. "1" broadcasts and posts MESSAGE_WONLOC_DESPONSE. "2"
		// and "4" pass the server message to showNoOpenAccount and showNoMatchIMEI. "3" first
		// calls mobileOpenAccount. Any other status does nothing.
		w_getMobileState(new OngetMobileStatesListener() {

			@Override
			public void onNoNet() {
				showNoNet(getResources().getString(R.string.sync_msg_no_network));
			}

			@Override
			public void onGetMobileStates(NetInterfaceStatusDataStruct nisds) {
				if ("1".equals(nisds.getStatus())) {
					BroadcastHelper
							.sendBroadcast(AttendanceSignOutNewActivity.this);
					mHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);
				} else if ("2".equals(nisds.getStatus())) {
					showNoOpenAccount(StringUtil
							.repNull(nisds.getMessage()));
				} else if ("3".equals(nisds.getStatus())) {
					// Opens the account with the device IMEI and the current user account, with
					// null turned to empty, directly inside this callback. Success takes the same
					// path as status "1"; otherwise the server message is shown through showNoNet.
					// netInterface is created once and reused.
					String istrIMEI = DeviceUtils
							.getIMEI(context);
					if (netInterface == null) {
						netInterface = new NetInterface(
								AttendanceSignOutNewActivity.this);
					}
					NetInterfaceStatusDataStruct nisds2 = netInterface
							.mobileOpenAccount(istrIMEI, StringUtils2
									.nullToEmpty(AccountManager.getInstance()
											.getUserAccount()));
					if ("1".equals(nisds2.getStatus())) {
						BroadcastHelper
								.sendBroadcast(AttendanceSignOutNewActivity.this);
						mHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);
					} else {
						showNoNet(StringUtils2.nullToEmpty(nisds2
								.getMessage()));
					}

				} else if ("4".equals(nisds.getStatus())) {
					showNoMatchIMEI(StringUtil.repNull(nisds.getMessage()));
				}
			}
		});

		title.setLeftImageOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		title.setRightImageOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AttendanceSignOutNewActivity.this.startRequestData();
			}

		});

	}

	@Override
	public void setKeyCodeBackAnim() {
	}

	/**
	 * The fix wait starts before super.onResume. The keyboard starts hidden, and the layout
	 * resizes when it opens.
	 */
	@Override
	protected void onResume() {
		startLocationListener();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onResume();
	}

	@Override
	protected void onPause() {
		stopLocationListener();

		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The client is stopped and dropped only when it was started; a client that never started
		// is left as it is.
		if (mLocationClient != null) {
			if (mLocationClient.isStarted()) {
				mLocationClient.stop();
				mLocationClient = null;
			}
		}
		super.onDestroy();
	}

	/**
	 * Static, so these values persist across instances of this screen in the same process. They
	 * carry the chosen rule, time, photo path and URL from the submit click through the camera
	 * result to the upload and the exception report.
	 */
	static String img_file = "";
	static String filePath = "";
	static String select_ruleId = "";
	static String select_timeId = "";
	private static String select_signStatus = "";
	private static int selectItem = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only records the tapped position for the submit click to read. Because selectItem is
		// static, a position from an earlier list can outlive that list, which onClick checks.
		is_Select = true;
		selectItem = position;
		adapter.setSelectItem(position);
		// Invalidating redraws every row so the adapter's new selected item shows.
		adapter.notifyDataSetInvalidated();

	}

	TextView a_iv_submit;

	/** Repeats the submit tap while a photo rule waits for a fix; one retry is pending at a time. */
	private final Runnable retrySubmit = new Runnable() {
		@Override
		public void run() {
			onClick(a_iv_submit);
		}
	};

	ProgressDialog dialog;
	TextView result_msg, result_address_msg, a_iv_result, a_iv_result_fail,
			result_address_title;
	TextView a_iv_result_back;

	private EditText attendance_fail_edit;
	private TextView attendance_fail_leave, attendance_fail_goout;
	ImageView attendance_fail_imageview;
	TextView signin_fail_des;

	LinearLayout result_layout, result_late_leave_layout;

	static String location_addr = "";

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.a_iv_submit) {
			if (asib != null && asib.ruleTimeList != null
					&& asib.ruleTimeList.size() > 0) {
				select_ruleId = asib.ruleId;
				// Guards against a list that shrank since the last tap. With selectItem 2 and a
				// list of one time, it resets to 0 and clears is_Select, so the click ends in the
				// no-selection toast instead of an out-of-range get.
				if (selectItem >= asib.ruleTimeList.size()) {
					selectItem = 0;
					is_Select = false;
				}
				select_timeId = asib.ruleTimeList.get(selectItem).timeId;
				System.out.println("ruleId====" + select_ruleId
						+ "    time_id=" + select_timeId + "   selectItem=="
						+ selectItem);
				if (!is_Select) {
					is_Select = false;
					Toast.makeText(this,
							getString(R.string.no_select_time), Toast.LENGTH_SHORT)
							.show();
				} else if ("0".equals(asib.needPic)) {
					// Retries this click every two seconds until a fix arrives or
					// stopLocationListener sets loc to "1"; the UI thread is not blocked while
					// waiting.
					if ("0".equals(loc) && StringUtils2.isEmpty(longitude)) {
						mHandler.removeCallbacks(retrySubmit);
						mHandler.postDelayed(retrySubmit, 2000L);
						return;
					}
					Log.d(AppConstants.LOG_TAG, "longitude===" + longitude
							+ " nsc.checkMobileNetStatus()=="
							+ nsc.checkMobileNetStatus());
					if (StringUtils2.isEmpty(longitude)) {
						// MESSAGE_LOCED is posted before MESSAGE_LOC_FAIL, the same order
						// submitAttendanceSignInOut uses before its result messages.
						mHandler.sendEmptyMessage(MESSAGE_LOCED);
						Message msg_mister = new Message();
						msg_mister.what = MESSAGE_LOC_FAIL;
						msg_mister.obj = getString(R.string.w_get_location_fail);
						mHandler.sendMessage(msg_mister);
					} else {
						// Request code 1 is the only one onActivityResult handles.
						CameraFileUtils.startCamera(this, 1);
					}
				} else {
					// The button is disabled before the task starts, and the task starts only when
					// the dialog was not already showing, so repeated taps can't start a second
					// submit.
					a_iv_submit.setEnabled(false);
					// 直接传数据
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
						new Thread(new AttendanceSignOutNewSubmitTask(this)).start();
					}
				}
			} else {
				// With no rule times to choose from, submit just closes the screen.
				finish();
			}
		} else if (id == R.id.a_iv_result) {
			finish();
		} else if (id == R.id.a_iv_result_fail) {
			String excp_reason = "";
			// The reason is the chosen category string, plus a comma and the typed text when the
			// box is not empty. With "4" selected and "sick" typed, it is the leave string
			// followed by ",sick". With no category chosen, the reason stays empty.
			if ("4".equals(select_attendance_states)) {

				excp_reason = StringUtil.isNull(attendance_fail_edit.getText()
						.toString()) ? getResources().getString(
						R.string.attendance_fail_leave) : getResources()
						.getString(R.string.attendance_fail_leave)
						.concat(",")
						.concat(attendance_fail_edit.getText().toString());
			} else if ("5".equals(select_attendance_states)) {
				excp_reason = StringUtil.isNull(attendance_fail_edit.getText()
						.toString()) ? getResources().getString(
						R.string.attendance_fail_goout) : getResources()
						.getString(R.string.attendance_fail_goout)
						.concat(",")
						.concat(attendance_fail_edit.getText().toString());
			}
			// The sign type is "2" in every upload call in this class. select_signStatus holds the
			// errorType code from the last failed submit.
			attendanceRuleErrorInfoUpload(select_ruleId, select_timeId, "2",
					select_signStatus, excp_reason, longitude, latitude,
					img_file);
		} else if (id == R.id.attendance_fail_leave) {
			// Only one of the two categories is marked at a time; the static value is read when
			// the exception report is sent.
			select_attendance_states = "4";
			attendance_fail_goout
					.setBackgroundResource(R.color.radiobg_singinout_noenabled);
			attendance_fail_leave
					.setBackgroundResource(R.color.radiobg_singinout_enabled);
		} else if (id == R.id.attendance_fail_goout) {
			select_attendance_states = "5";
			attendance_fail_goout
					.setBackgroundResource(R.color.radiobg_singinout_enabled);
			attendance_fail_leave
					.setBackgroundResource(R.color.radiobg_singinout_noenabled);
		} else if (id == R.id.a_iv_result_back) {
			finish();
		} else if (id == R.id.result_imageview) {
			Intent intent = new Intent(this, HeadBigActivity.class);
			intent.putExtra("pic_local", filePath);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left_top,
					R.anim.slide_out_left);
		} else if (id == R.id.attendance_fail_imageview) {
			Intent intent = new Intent(this, HeadBigActivity.class);
			intent.putExtra("pic_local", filePath);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left_top,
					R.anim.slide_out_left);
		}

	}

	private static String select_attendance_states = "";

	/**
	 * Runs on a new thread, so linkImgUrl and the submit it triggers also run off the UI thread.
	 * The cast needs context to be this activity, which initAbility sets.
	 */
	private void createThreadForUploadImage(
			final AttendanceSignInNewActivity.AfterUploadImgInterface inf,
			final String picFile) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				((AttendanceSignOutNewActivity) context)
						.startPro(R.id.attendance_signin_id);
				if (!StringUtil.isNull(picFile)) {
					list_img.clear();
					Log.d(AppConstants.LOG_TAG, "pic_file===" + picFile);
					if (!TextUtils.isEmpty(picFile)) {
						// Upload type "3". Only a successful callback adds the remote URL, so a
						// failed upload leaves list_img empty.
						new Fastdfs().upload(picFile, "3",
								context,
								new Fastdfs.onUploadFinishLisener() {

									@Override
									public void onUploadFinish(boolean result,
											String remoteUrl) {
										if (result) {
											list_img.add(remoteUrl);
										}
									}
								});
					}
				}

				// Passes the shared field, which holds whatever URLs the callback has added by the
				// time this runs.
				inf.linkImgUrl(list_img);
			}
		}).start();
	}

	/**
	 * Makes the network call on the calling thread, here the upload thread, and reports only
	 * through mHandler without touching any views.
	 */
	final void submitAttendanceSignInOut(String ruleId, String timeId,
			String signType, String locX, String locZ, String imgFile) {

		NetInterface nw = new NetInterface(this);
		NetInterfaceStatusDataStruct nisds = nw.attendanceRuleUpload(ruleId,
				timeId, "2", locX, locZ, imgFile);
		// Status "1" means success. Otherwise errorType picks the message: "1" is the area case
		// and carries the whole bean, "2" and "3" are the responsive-failure cases, and each falls
		// back to a local string when the server message is empty.
		if ("1".equals(nisds.getStatus())) {
			// MESSAGE_LOCED is posted before the result and again at the end, so every submit
			// sends it twice.
			mHandler.sendEmptyMessage(MESSAGE_LOCED);
			Message msg = new Message();
			msg.what = MESSAGE_SIGN_SUCCESS;
			msg.obj = nisds.getMessage();
			mHandler.sendMessage(msg);
		} else {
			mHandler.sendEmptyMessage(MESSAGE_LOCED);
			Message msg = new Message();
			msg.what = MESSAGE_SIGN_FAIL;

			String message = nisds.getMessage();

			// Without a SignOutBean, the plain server message goes out with MESSAGE_SIGN_FAIL. For
			// example, errorType "2" with an empty server message sends MESSAGE_SIGN_FAIL_DISPONSE
			// carrying the local error2 string and stores "2" in select_signStatus for a later
			// exception report.
			SignOutBean sub = (SignOutBean) nisds.getObj();
			if (sub != null) {
				if ("0".equals(sub.errorType)) {
					message = StringUtil.isNull(nisds.getMessage()) ? getString(R.string.w_get_attendance_error0)
							: nisds.getMessage();
					msg.obj = message;
				} else if ("1".equals(sub.errorType)) {
					sub.errorMessage = StringUtil.isNull(nisds.getMessage()) ? getString(R.string.w_get_attendance_error1)
							: nisds.getMessage();
					msg.obj = sub;
					select_signStatus = "1";
					msg.what = MESSAGE_SIGN_FAIL_AREA;
				} else if ("2".equals(sub.errorType)) {
					select_signStatus = "2";
					message = StringUtil.isNull(nisds.getMessage()) ? getString(R.string.w_get_attendance_error2)
							: nisds.getMessage();
					msg.obj = message;
					msg.what = MESSAGE_SIGN_FAIL_DISPONSE;
				} else if ("3".equals(sub.errorType)) {
					select_signStatus = "3";
					message = StringUtil.isNull(nisds.getMessage()) ? getString(R.string.w_get_attendance_error3)
							: nisds.getMessage();
					msg.obj = message;
					msg.what = MESSAGE_SIGN_FAIL_DISPONSE;
				} else {
					msg.what = MESSAGE_SIGN_FAIL;
					msg.obj = nisds.getMessage();
				}
			} else {
				msg.obj = nisds.getMessage();
			}
			mHandler.sendMessage(msg);
		}
		mHandler.sendEmptyMessage(MESSAGE_LOCED);

	}

	/**
	 * Set only by onReceiveLocation in WGS84 form and null until the first converted fix.
	 */
	String longitude, latitude;

	@Override
	public void onReceiveLocation(BDLocation location) {

		try {
			// A null location is posted as a timeout.
			if (location == null)
				mHandler.sendEmptyMessage(MESSAGE_LOCATION_OVERTIME);
			else {
				// Only GPS and network fixes are used; any other result type is posted as a
				// timeout and leaves the stored coordinates unchanged.
				if (location.getLocType() == BDLocation.TypeGpsLocation
						|| location.getLocType() == BDLocation.TypeNetWorkLocation) {
					try {
						Log.d(AppConstants.LOG_TAG, getClass().getName() + ":onReceiveLocation():"
								+ AttendanceSignOutNewActivity.this);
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
							// The address is updated only by network fixes; a GPS fix keeps the
							// previous one.
							location_addr = location.getAddrStr();
						}

						sb.append(",sdk version : ");
						sb.append(mLocationClient.getVersion());
						// The converter gets "longitude,latitude", and its result is split at the
						// first comma, so "116.3,39.9" gives longitude "116.3" and latitude
						// "39.9". A null result, or one that starts with a comma, leaves the old
						// values.
						String s = Mars2Wgs.latlon02To84(String
								.valueOf(location.getLongitude())
								.concat(",")
								.concat(String.valueOf(location.getLatitude())));
						if (s != null && s.indexOf(",") > 0) {
							longitude = s.substring(0, s.indexOf(","));
							latitude = s.substring(s.indexOf(",")
									+ ",".length());
						}
						Log.d(AppConstants.LOG_TAG, "位置信息:" + sb.toString());

					} catch (Exception e) {
						Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
					}
					// Called even when conversion failed; loc becomes "1", which ends the retried
					// wait in onClick and then reports a location failure if longitude is still
					// empty.
					stopLocationListener();
				} else {
					mHandler.sendEmptyMessage(MESSAGE_LOCATION_OVERTIME);
				}
			}
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
	}

	Thread locationOvertimeThread;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A cancelled camera sends nothing, so the required photo is never skipped.
			if (resultCode != RESULT_OK) {
				break;
			}
			// img_file is reset so a URL from an earlier photo is not sent with this one.
			filePath = CameraFileUtils.getFilePath();
			img_file = "";
			Log.d(AppConstants.LOG_TAG, "filePath===" + filePath + "  select_ruleId="
					+ select_ruleId + " select_timeId=" + select_timeId);
			if (!StringUtil.isNull(filePath)) {
				File file = new File(filePath);
				if (file != null && file.exists()) {
					// Compresses the photo in place, overwriting the file at the same path.
					ImageUtils.saveCompressedBitmap(filePath, filePath, 1,
							false);
				}
				// When the file is missing, the upload goes out without an image through
				// attendanceRuleUpload rather than the message-based submit.
				if (file == null || (file != null && !file.exists())) {
					attendanceRuleUpload(select_ruleId, select_timeId, "2",
							longitude, latitude, img_file);
				} else {
					createThreadForUploadImage(new AttendanceSignInNewActivity.AfterUploadImgInterface() {

						@Override
						public void linkImgUrl(ArrayList<String> list_img) {
							if (list_img != null && list_img.size() > 0) {
								Log.d(AppConstants.LOG_TAG, "list.size()===" + list_img.size());
								// Only the last URL is kept: with two URLs, img_file ends as the
								// second one.
								for (int i = 0; i < list_img.size(); i++) {
									String remoteUrl = list_img.get(i);
									Log.d(AppConstants.LOG_TAG, "remoteUrl===" + remoteUrl);
									img_file = remoteUrl;
								}
								Log.d(AppConstants.LOG_TAG, "img_file===" + img_file);
								submitAttendanceSignInOut(select_ruleId,
										select_timeId, "2", longitude,
										latitude, img_file);
							} else {
								// With no URL, img_file stays empty and the sign-out is submitted
								// without a photo.
								submitAttendanceSignInOut(select_ruleId,
										select_timeId, "2", longitude,
										latitude, img_file);
							}
						}
					}, filePath);
				}
			} else {
				attendanceRuleUpload(select_ruleId, select_timeId, "2",
						longitude, latitude, img_file);
			}
			break;
		default:
			break;
		}
	}
}
