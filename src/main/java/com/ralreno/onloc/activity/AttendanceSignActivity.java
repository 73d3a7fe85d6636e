package com.ralreno.onloc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.ability.AttendanceAbility;
import com.ralreno.onloc.adapter.SelfControlInfoAdapter;
import com.ralreno.onloc.adapter.entry.BaseSelfControlInfoEntry;
import com.ralreno.onloc.adapter.entry.SimpleEditTextEntry;
import com.ralreno.onloc.adapter.entry.SimpleTextViewEntry;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.Attendance;
import com.ralreno.onloc.entry.AttendanceRule;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;
import com.ralreno.onloc.widget.SelfControlInfoListView;
import com.ralreno.onloc.widget.TitleView;

import java.util.ArrayList;

/**
 * 签到、签退共用（按当天的考勤规则）：显示规则的时间和地点，定位后把时间、经纬度和备注上报
 * （signInOutInfoUpload），成功后存入本地考勤表。定位结果由子类的定位监听写入
 * latitude、longitude（flag 为 3），停止定位时刷新显示。
 */
public abstract class AttendanceSignActivity extends BaseActivity {

	static final int MSG_LOCATION_GET = 3;
	static final int MSG_UPLOAD_SUCCESS = 4;
	static final int MSG_UPLOAD_FAIL = 5;
	static final int MSG_LOCATION_FAIL = 6;
	static final int MSG_LOCATION_NULL = 11;

	/** 1 定位中，2 定位失败，3 已定位 */
	int flag = 1;
	String latitude = "";
	String longitude = "";

	private TitleView mTitleView;
	private SelfControlInfoListView mListView;
	private ImageView butIv;
	private SimpleTextViewEntry ruleTimeEntry, ruleAddrEntry, longitudeEntry, latitudeEntry;
	private SimpleEditTextEntry memoEntry;

	Attendance attendance;
	AttendanceRule todayRule;
	private LocationClient mLocClient;
	private final BDLocationListener bdListener = newLocationListener();

	SignHandler mUIHandler = newUIHandler();

	/** 定位结果的监听（写入 latitude、longitude、flag） */
	abstract BDLocationListener newLocationListener();

	abstract SignHandler newUIHandler();

	/** 规则时间一栏的标题 */
	abstract int ruleTimeLabel();

	/** 规则的签到或签退时间 */
	abstract String ruleTime(AttendanceRule rule);

	/** 签到或签退各自的标志、时间、经纬度和备注 */
	abstract void fillSign(String memo);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startLocationListener();
	}

	@Override
	protected void onPause() {
		stopLocationListener();
		super.onPause();
	}

	@Override
	public void initAbility() {
		mAbility = new AttendanceAbility(this);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_attendance_sign);
	}

	@Override
	public void initViews() {
		mTitleView = (TitleView) findViewById(R.id.attendance_sign_title);
		mListView = (SelfControlInfoListView) findViewById(R.id.attendance_sign_lv);
		butIv = (ImageView) findViewById(R.id.attendance_sign_submit);
		mTitleView.setTitle(getString(R.string.sign));

		todayRule = ((AttendanceAbility) mAbility).getTodayRule();
		attendance = ((AttendanceAbility) mAbility).getTodayAttendance();

		ArrayList<BaseSelfControlInfoEntry> entryList = new ArrayList<BaseSelfControlInfoEntry>();
		ruleTimeEntry = new SimpleTextViewEntry(getString(ruleTimeLabel()),
				todayRule == null ? "" : StringUtil.repNull(ruleTime(todayRule)), this);
		entryList.add(ruleTimeEntry);
		ruleAddrEntry = new SimpleTextViewEntry(getString(R.string.address),
				todayRule == null ? "" : StringUtil.repNull(todayRule.getAddress()), this);
		entryList.add(ruleAddrEntry);
		longitudeEntry = new SimpleTextViewEntry(getString(R.string.actural_longitude),
				getString(R.string.tip_location_geting), this);
		entryList.add(longitudeEntry);
		latitudeEntry = new SimpleTextViewEntry(getString(R.string.actural_Latitude),
				getString(R.string.tip_location_geting), this);
		entryList.add(latitudeEntry);
		memoEntry = new SimpleEditTextEntry(getString(R.string.memo), "", "0", this, "1", 300);
		entryList.add(memoEntry);

		SelfControlInfoAdapter adapter = new SelfControlInfoAdapter(this);
		adapter.setList(entryList);
		mListView.setAdapter(adapter);
	}

	@Override
	public void setValues() {
		if (todayRule == null) {
			butIv.setVisibility(View.GONE);
			Toast.makeText(this, getString(R.string.w_get_attendance_fail), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void setListeners() {
		mTitleView.setLeftImageOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(keyCodeBackInAnim, keyCodeBackOutAnim);
			}
		});
		butIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	public void setKeyCodeBackAnim() {
		keyCodeBackInAnim = R.anim.w_hold;
		keyCodeBackOutAnim = R.anim.w_activity_bottom_out;
	}

	/** 开始定位（百度定位，结果经 bdListener） */
	void startLocationListener() {
		flag = 1;
		mLocClient = MyApplication.locationClient;
		if (mLocClient == null) {
			mUIHandler.sendEmptyMessage(MSG_LOCATION_NULL);
			return;
		}
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(MyApplication.getInstance().locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER));
		option.setCoorType("gcj02");
		option.setProdName("onloc");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(bdListener);
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}
	}

	/** 停止定位；已定位（flag 为 3）时刷新显示的经纬度 */
	void stopLocationListener() {
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(bdListener);
			if (mLocClient.isStarted()) {
				mLocClient.stop();
			}
		}
		if (flag == 3) {
			mUIHandler.sendEmptyMessage(MSG_LOCATION_GET);
		}
	}

	/** 填好考勤记录后上报 */
	void submit() {
		if (flag != 3) {
			Toast.makeText(this, getString(R.string.tip_location_geting), Toast.LENGTH_SHORT).show();
			return;
		}
		fillAttendance();
		butIv.setClickable(false);
		final ArrayList<Attendance> list = new ArrayList<Attendance>();
		list.add(attendance);
		new NetInterfaceWithUI(this, new NetInterfaceWithUI.NetInterfaceListener() {
			@Override
			public void finish(NetInterfaceStatusDataStruct result) {
				Message msg = new Message();
				msg.obj = result.getMessage();
				if ("1".equals(result.getStatus())) {
					((AttendanceAbility) mAbility).saveAttendance(attendance);
					msg.what = MSG_UPLOAD_SUCCESS;
				} else {
					msg.what = MSG_UPLOAD_FAIL;
				}
				mUIHandler.sendMessage(msg);
			}
		}).signInOutInfoUpload(list);
	}

	/** 日期、经纬度和备注，再由子类填各自的一栏 */
	void fillAttendance() {
		String memo = memoEntry.getValueEt() != null ? memoEntry.getValueEt().getText().toString() : memoEntry.getValue();
		attendance.setDay(DateUtil.getDateString("-"));
		attendance.setLongitude(longitude);
		attendance.setLatitude(latitude);
		attendance.setContent(memo);
		fillSign(memo);
	}

	/** 界面消息；对话框按钮由子类的 UIHandler 给出（它们认的是子类的类型） */
	abstract class SignHandler extends Handler {
		final AttendanceSignActivity activity = AttendanceSignActivity.this;

		/** 打开定位设置 */
		abstract DialogInterface.OnClickListener settingsButton();

		/** 只关闭对话框 */
		abstract DialogInterface.OnClickListener closeButton();

		/** 上报成功后确认 */
		abstract DialogInterface.OnClickListener doneButton();

		/** 上报失败后返回 */
		abstract DialogInterface.OnClickListener backButton();

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOCATION_GET:
				longitudeEntry.setValue(longitude);
				latitudeEntry.setValue(latitude);
				break;
			case MSG_LOCATION_FAIL:
				flag = 2;
				longitudeEntry.setValue(getString(R.string.tip_location_err));
				latitudeEntry.setValue(getString(R.string.tip_location_err));
				break;
			case MSG_LOCATION_NULL:
				new AlertDialog.Builder(activity).setCancelable(false).setTitle(R.string.memo)
						.setMessage(R.string.w_get_location_fail)
						.setNegativeButton(R.string.setting, settingsButton())
						.setPositiveButton(R.string.cancel, closeButton())
						.create().show();
				break;
			case MSG_UPLOAD_SUCCESS:
				butIv.setClickable(true);
				new AlertDialog.Builder(activity).setCancelable(false).setTitle(R.string.memo)
						.setMessage(StringUtil.isNull((String) msg.obj) ? getString(R.string.attendance_suc)
								: (String) msg.obj)
						.setPositiveButton(R.string.confirm, doneButton())
						.create().show();
				break;
			case MSG_UPLOAD_FAIL:
				butIv.setClickable(true);
				new AlertDialog.Builder(activity).setTitle(R.string.memo)
						.setMessage(StringUtil.isNull((String) msg.obj) ? getString(R.string.attendance_fail)
								: (String) msg.obj)
						.setPositiveButton(R.string.confirm, closeButton())
						.setNegativeButton(R.string.back, backButton())
						.create().show();
				break;
			default:
				break;
			}
		}
	}
}
