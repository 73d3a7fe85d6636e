/*
 * Screen for recording a customer visit: it builds a list of form entries (customer picker, visit
 * text, read-only latitude, longitude and address, and up to three photo slots), gets the device
 * position and submits the result. Position comes from a one-shot GPS fix or from the shared Baidu
 * client, depending on OnlocContants.ONLY_GPS_LOC. Fixes and failures become messages that
 * UIHandler applies to the entries. Photos return through onActivityResult into readPhotoInfo,
 * which fills a slot and reveals the next one. After images upload, the feedback sender calls
 * getBean4Net and then missionActiveAck, whose outcome also reaches the screen through UIHandler.
 */
package com.ralreno.onloc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.ability.TaskListAbility;
import com.ralreno.onloc.adapter.SelfControlInfoAdapter;
import com.ralreno.onloc.adapter.entry.BaseSelfControlInfoEntry;
import com.ralreno.onloc.adapter.entry.MultiImageViewEntry;
import com.ralreno.onloc.adapter.entry.SimpleEditTextEntry;
import com.ralreno.onloc.adapter.entry.SimpleSpinnerEntry;
import com.ralreno.onloc.adapter.entry.SimpleTextViewEntry;
import com.ralreno.onloc.common.constants.OnlocContants;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.CustomerInfo;
import com.ralreno.onloc.entry.InfoCollPicListJsonBean;
import com.ralreno.onloc.entry.InfoCollPicUrlJsonBean;
import com.ralreno.onloc.entry.TaskFeedback;
import com.ralreno.onloc.net.http.NetInterface;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.receiver.GoogleGPSBuilder;
import com.ralreno.onloc.widget.CameraGalleryWithClearChoiceDialog;
import com.ralreno.onloc.widget.SelfControlInfoListView;
import com.ralreno.onloc.widget.TitleView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.CameraFileUtils;
import unnamed.ImageUtils;
import unnamed.AppConstants;

/**
 * 客户拜访信息新增页面
 */
public class CustVisitAddActivity extends BaseActivity {

	/* 标题栏 */
	private TitleView mTitleView;
	/* 列表 */
	SelfControlInfoListView mListView;
	/* 适配器 */
	SelfControlInfoAdapter mSelfControlInfoAdapter;

	/* 客户 */
	SimpleSpinnerEntry cviaCust;
	/* 拜访 */
	SimpleEditTextEntry cviaInfo;
	/* 真实经度 */
	SimpleTextViewEntry aActuralLongitude;
	/* 真实纬度 */
	SimpleTextViewEntry aActuralLatitude;
	/* 地址 */
	SimpleTextViewEntry aAddrStr;
	/* 照片 */
	private MultiImageViewEntry picIV;
	/**
	 * Three photo slots; only pic1IV starts visible, and readPhotoInfo reveals pic2IV and then
	 * pic3IV.
	 */
	ImageView pic1IV, pic2IV, pic3IV;
	/* 条目集合 */
	ArrayList<BaseSelfControlInfoEntry> entryList;
	/* 提交 */
	ImageView butIv;
	/**
	 * Single feedback record for this screen, created in initViews; getBean4Net and
	 * missionActiveAck both modify this same instance, first before sending and then before the
	 * local save.
	 */
	TaskFeedback taskFeedback;
	/**
	 * 经、纬度、地址
	 */
	String latitude = "";
	String longitude = "";
	/**
	 * Shown in the address entry when MESSAGE_LOCATION_GET is handled.
	 */
	String addr = "";
	/* 屏幕像素密度 */
	private float screenDensity = 0.0f;
	Context context;

	/* 物理位置 */
	private LocationManager locationManager;
	/**
	 * Shared client taken from MyApplication in onCreate, so the options and listener registration
	 * made here act on that application-wide instance; stopLocationListener stops it and
	 * unregisters this screen's listener.
	 */
	private LocationClient mLocBaiduClient;
	private Location googlelocation;

	/**
	 * 照片路径及位图
	 */
	String pic1;
	/**
	 * Decoded bitmaps are kept per slot so the previous image can be recycled before a new one is
	 * decoded; onDestroy recycles all three.
	 */
	Bitmap b1;
	String pic2;
	Bitmap b2;
	String pic3;
	Bitmap b3;

	/**
	 * Message codes handled by UIHandler.handleMessage; each case updates the form or shows a
	 * toast or dialog.
	 */
	private static final int MESSAGE_NETWORK_SUCCESS = 1;
	private static final int MESSAGE_NETWORK_FAIL = 2;
	private static final int MESSAGE_LOCATION_OVERTIME = 3;
	private static final int MESSAGE_LOCATION_GET = 4;
	private static final int phone_fail = 5;
	protected static final int SHOW_OPENGPS_DIALOG = 200;
	protected static final int NOT_FOUND_SATELLITE = 100;

	/**
	 * 保存照片路径
	 */
	HashMap<String, String> picPathMap = new HashMap<String, String>();

	private static final int CORP_PHOTO_CODE = 2002;

	/* 拍照/相册选择监听 */
	CameraGalleryWithClearChoiceDialog.OnChoiceClickListener mOnChoiceClickListener = new CustVisitAddPhotoChoiceListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		MyApplication myApplication = (MyApplication) this.getApplication();
		mLocBaiduClient = MyApplication.locationClient;
		// startLocationListener writes placeholder text into the coordinate and address entries,
		// so those entries must already exist by this point.
		startLocationListener();
	};

	/* 暂停时是否停止了定位 */
	private boolean locationPaused;

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts only after a pause and only while latitude is still empty, so a fix already
		// shown is kept and no new request is made.
		if (locationPaused) {
			locationPaused = false;
			if (latitude == null || latitude.length() == 0) {
				startLocationListener();
			}
		}
	}

	@Override
	protected void onPause() {
		// Location updates stop whenever the screen leaves the foreground; onResume starts them
		// again if no fix has arrived yet.
		stopLocationListener();
		locationPaused = true;
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void initAbility() {
		// The ability supplies the customer list lookup and the local save used by
		// missionActiveAck.
		this.mAbility =  new TaskListAbility(this);
	}

	@Override
	public void initContentView() {
		this.setContentView(R.layout.w_cust_visit_info_add);
	}

	@Override
	public void initViews() {
		/* 获得屏幕像素密度 */
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Density converts dp to pixels: with density 2.0 each photo slot below becomes 80 by 80
		// pixels.
		screenDensity = dm.density;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 10 right margin is in raw pixels, unlike the density-scaled size.
		lp.setMargins(0, 0, 10, 0);
		lp.height = (int) (CustVisitAddActivity.this.screenDensity * 40);
		lp.width = (int) (CustVisitAddActivity.this.screenDensity * 40);

		/* 界面 */
		mTitleView = (TitleView) findViewById(R.id.cvia_tv);
		mListView = (SelfControlInfoListView) findViewById(R.id.cvia_lv);
		butIv = (ImageView) findViewById(R.id.cvia_submit);

		butIv.setVisibility(View.VISIBLE);
		// The adapter receives the entries in the order they are added here.
		entryList = new ArrayList<BaseSelfControlInfoEntry>();

		/* 客户 */
		ArrayList<CustomerInfo> custs = ((TaskListAbility)this.mAbility).findCustList4CustVisitAdd1();
		cviaCust = new SimpleSpinnerEntry(getString(R.string.cust_name), custs,
				"0", this, -1);
		entryList.add(cviaCust);

		/* 拜访 */
		cviaInfo = new SimpleEditTextEntry(getString(R.string.cust_visit_record),
				"", "0", this, "1", 300);
		entryList.add(cviaInfo);

		/* 经度 */
		aActuralLongitude = new SimpleTextViewEntry(
				getString(R.string.actural_longitude), longitude, this);
		// The coordinate and address entries start from the current strings, which are empty until
		// a fix arrives; startLocationListener then replaces them with placeholder text.
		entryList.add(aActuralLongitude);

		/* 纬度 */
		aActuralLatitude = new SimpleTextViewEntry(
				getString(R.string.actural_Latitude), latitude, this);
		entryList.add(aActuralLatitude);

		/* 地址 */
		aAddrStr = new SimpleTextViewEntry(getString(R.string.actural_Attr),
				addr, this);
		entryList.add(aAddrStr);

		/* 照片 */
		List<ImageView> photolist = new ArrayList<ImageView>();
		pic1IV = new ImageView(CustVisitAddActivity.this);
		pic1IV.setImageResource(R.drawable.w_common_add_photo_a);
		pic1IV.setLayoutParams(lp);
		pic1IV.setVisibility(View.VISIBLE);
		photolist.add(pic1IV);

		pic2IV = new ImageView(CustVisitAddActivity.this);
		pic2IV.setImageResource(R.drawable.w_common_add_photo_a);
		pic2IV.setLayoutParams(lp);
		// Slots two and three stay hidden until readPhotoInfo reveals them, one per loaded photo.
		pic2IV.setVisibility(View.GONE);
		photolist.add(pic2IV);

		pic3IV = new ImageView(CustVisitAddActivity.this);
		pic3IV.setImageResource(R.drawable.w_common_add_photo_a);
		pic3IV.setLayoutParams(lp);
		pic3IV.setVisibility(View.GONE);
		photolist.add(pic3IV);

		picIV = new MultiImageViewEntry(getString(R.string.add_pic), photolist,
				this);
		entryList.add(picIV);

		/* 列表 */
		mSelfControlInfoAdapter = new SelfControlInfoAdapter(this);
		mSelfControlInfoAdapter.setList(entryList);
		mListView.setAdapter(mSelfControlInfoAdapter);

		taskFeedback = new TaskFeedback();
	}

	/**
	 * Reports only whether the GPS provider is enabled; network providers are not considered.
	 */
	public boolean isGPSOpen() {
		LocationManager locationManager;
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return true;
		}
		return false;
	}

	@Override
	public void setListeners() {
		// The title bar's right image works as a back button and plays the exit animation set in
		// setKeyCodeBackAnim.
		mTitleView.setRightImageOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(keyCodeBackInAnim,
						keyCodeBackOutAnim);
			}
		});
		// 设置照片点击监听
		setPhotoOnClickListener();
		// 提交按钮点击监听
		butIv.setOnClickListener(new CustVisitAddSubmitClickListener(this));
	}

	/**
	 * 清空本地图片字段，并附上已上传图片的地址
	 */
	final TaskFeedback getBean4Net(TaskFeedback cTaskFeedback, ArrayList<String> imgList) {
		// Works on the given instance and returns it; when the sender passes the shared
		// taskFeedback, the local paths are cleared on that same object, and missionActiveAck
		// restores them after a successful send.
		cTaskFeedback.setMissionId(null);
		cTaskFeedback.setPica(null);
		cTaskFeedback.setPica1(null);
		cTaskFeedback.setPica2(null);

		cTaskFeedback.setPicaPath(null);
		cTaskFeedback.setPicaPath1(null);
		cTaskFeedback.setPicaPath2(null);

		ArrayList<InfoCollPicUrlJsonBean> picList = new ArrayList<InfoCollPicUrlJsonBean>();
		// With a null or empty list no picture list is attached at all; two URLs, for example,
		// give a list of two url beans.
		if (imgList != null && imgList.size() > 0) {
			for (int j = 0; j < imgList.size(); j++) {
				InfoCollPicUrlJsonBean loc1 = new InfoCollPicUrlJsonBean();
				loc1.setUrl(imgList.get(j));
				picList.add(loc1);
			}
			InfoCollPicListJsonBean ic = new InfoCollPicListJsonBean();
			ic.setPicList(picList);
			cTaskFeedback.setPicList(ic);
		}
		return cTaskFeedback;
	}

	/**
	 * Sends the list through NetInterface and reports only by posting to mUIHandler; status "1"
	 * counts as success, and any other status, including null, is a failure carrying the server
	 * message.
	 */
	final void missionActiveAck(List<TaskFeedback> feedbackList,
			ArrayList<String> imgList) {
		NetInterfaceStatusDataStruct ns = new NetInterface(
				CustVisitAddActivity.this).missionActiveAck(feedbackList);
		if ("1".equals(ns.getStatus())) {/** 成功时的动作 **/
			// 将网络返回的主键number更新数据库
			taskFeedback.setTaskFeedNumber((String) ns.getObj());
			// 将新增的反馈内容插入到反馈表中
			if (imgList != null && imgList.size() > 0) {
				// imgList here is the local path list, so the saved record keeps up to three
				// on-device paths in order; a fourth or later path is not stored.
				taskFeedback.setPicaPath(imgList.get(0));
			}
			if (imgList != null && imgList.size() > 1) {
				taskFeedback.setPicaPath1(imgList.get(1));
			}
			if (imgList != null && imgList.size() > 2) {
				taskFeedback.setPicaPath2(imgList.get(2));
			}
			// A save result of zero or more counts as success; the handler then shows the server
			// message and closes the screen.
			if (((TaskListAbility)this.mAbility).saveCustVisit(taskFeedback) >= 0) {
				Message msg = new Message();
				msg.what = MESSAGE_NETWORK_SUCCESS;
				msg.obj = ns.getMessage();
				mUIHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = MESSAGE_NETWORK_FAIL;
				msg.obj = getString(R.string.cust_visit_fail);
				mUIHandler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = MESSAGE_NETWORK_FAIL;
			msg.obj = ns.getMessage();
			mUIHandler.sendMessage(msg);
		}
	}

	/**
	 * Each slot gets its own click listener; pic1IV's listener is built without a view name, and
	 * the other two are given theirs.
	 */
	public void setPhotoOnClickListener() {
		if (pic1IV != null) {
			pic1IV.setOnClickListener(new CustVisitAddPhotoClickListener(this));
		}
		if (pic2IV != null) {
			pic2IV.setOnClickListener(new CustVisitAddPhotoClickListener(this, "pic2IV"));
		}
		if (pic3IV != null) {
			pic3IV.setOnClickListener(new CustVisitAddPhotoClickListener(this, "pic3IV"));
		}
	}

	@Override
	public void setKeyCodeBackAnim() {
		keyCodeBackInAnim = R.anim.w_hold;
		keyCodeBackOutAnim = R.anim.w_activity_bottom_out;
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
	}

	@Override
	public void setValues() {

	}

	/**
	 * A null location counts as a timeout: the error text is shown and then RELOC registers for
	 * GPS updates. OVERTIME must be posted first, because its stopLocationListener would otherwise
	 * remove the registration that RELOC makes.
	 */
	final void getLoc(Location location) {
		if (location == null) {
			Log.d(AppConstants.TAG, "google定位失败原因location = null");
			mUIHandler.sendEmptyMessage(MESSAGE_LOCATION_OVERTIME);
			mUIHandler.sendEmptyMessage(RELOC);
		} else {
			// Coordinates are stored as strings so the handler can put them straight into the text
			// entries.
			latitude = StringUtil.parseStringFromDouble(location.getLatitude());// 纬度
			longitude = StringUtil.parseStringFromDouble(location.getLongitude());// 经度
			Log.d(AppConstants.TAG,
					"google 定位成功 latitude=" 
					+ latitude + " longitude="
							+ longitude + "时间:" 
					+ StringUtil.getNowTime(new Date()));
			mUIHandler.sendEmptyMessage(MESSAGE_LOCATION_GET);
		}
	}

	/**
	 * Writes a location directly into the coordinate entries, falling back to the "getting
	 * location" text when conversion gives an empty string; a null location changes nothing.
	 */
	private void updateToNewLocation(Location location) {
		if (location != null) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();

			String lat = StringUtil.parseStringFromDouble(latitude);
			String lon = StringUtil.parseStringFromDouble(longitude);

			if (lat != null && lat.length() > 0) {
				aActuralLatitude.setValue(lat);
			} else {
				aActuralLatitude
						.setValue(getString(R.string.tip_location_geting));
			}

			if (lon != null && lon.length() > 0) {
				aActuralLongitude.setValue(lon);
			} else {
				aActuralLongitude
						.setValue(getString(R.string.tip_location_geting));
			}
		}
	}

	/**
	 * Handler code that registers for GPS updates after a failed fix.
	 */
	protected static final int RELOC = 500;

	/**
	 * Shows the stored values or a placeholder in the three read-only entries, then picks a
	 * source: with ONLY_GPS_LOC set, one GPS fix if GPS is on (CustVisitAddNoSatelliteTask as its
	 * fallback) or otherwise a dialog asking to turn GPS on; without it, the Baidu client.
	 */
	private void startLocationListener() {

		if (longitude != null && longitude.length() > 0) {
			aActuralLatitude.setValue(latitude);
		} else {
			aActuralLatitude.setValue(getString(R.string.tip_location_geting));
		}

		if (longitude != null && longitude.length() > 0) {
			aActuralLongitude.setValue(longitude);
		} else {
			aActuralLongitude.setValue(getString(R.string.tip_location_geting));
		}

		if (addr != null && addr.length() > 0) {
			aAddrStr.setValue(addr);
		} else {
			aAddrStr.setValue(getString(R.string.tip_location_geting));
		}

		if (OnlocContants.ONLY_GPS_LOC) {
			if (GoogleGPSBuilder.isGPSOpen(this)) {
				GoogleGPSBuilder.getGpsLocationOnce(this, locationListener,
						new CustVisitAddNoSatelliteTask(this));
			} else {
				Message msg = new Message();
				msg.what = SHOW_OPENGPS_DIALOG;
				mUIHandler.sendMessage(msg);
			}
		} else {
			Log.d(AppConstants.TAG, "临时定位 拜访定位开始");
			initLoc();
		}
	}

	private void initLoc() {
		LocationClientOption option = new LocationClientOption();
		MyApplication app = MyApplication.getInstance();

		// GPS use follows whether the gps provider is enabled at the moment this runs.
		boolean isOpenGPS = app.locationManager.isProviderEnabled("gps");
		option.setOpenGps(isOpenGPS);
		option.setCoorType("gcj02");// 国测局coorType=gcj02，即国测局加密的坐标
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 默认高精度
		option.setProdName("onloc");// 产品线名称
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间,控制两次定位的时间间隔>1000ms为定时定位
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头方向

		// An already started client is left running rather than restarted.
		mLocBaiduClient.setLocOption(option);
		// Registers on the shared application client; stopLocationListener unregisters it.
		mLocBaiduClient.registerLocationListener(bdListener);
		// 判断客户端是否已启动
		if (!mLocBaiduClient.isStarted()) {
			mLocBaiduClient.start();
		}
	}

	BDLocationListener bdListener = new CustVisitAddBaiduLocationListener(this);

	/**
	 * Each step checks its own state, so this can run from onPause and from both location messages
	 * even when nothing was started; GPS updates are removed only after RELOC has set
	 * locationManager.
	 */
	final void stopLocationListener() {
		if (locationOvertimeThread != null) {
			locationOvertimeThread.interrupt();
		}

		if (mLocBaiduClient != null && mLocBaiduClient.isStarted()) {
			mLocBaiduClient.stop();
		}
		if (mLocBaiduClient != null) {
			mLocBaiduClient.unRegisterLocationListener(bdListener);
		}
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
	}

	/**
	 * Handler() binds to the looper of the thread that constructs it, which for an activity is the
	 * main thread, so all view updates posted here run there.
	 */
	UIHandler mUIHandler = new UIHandler();

	// SUB-INNER CLASS
	class UIHandler extends Handler {
		final CustVisitAddActivity activity = CustVisitAddActivity.this;

		private UIHandler() {

		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_NETWORK_FAIL:
				// On both network outcomes the submit button becomes clickable again and the
				// progress indicator stops.
				butIv.setClickable(true);
				stopPro(1L);
				Toast.makeText(CustVisitAddActivity.this,
						(String) msg.obj, Toast.LENGTH_SHORT).show();
				break;

			case MESSAGE_NETWORK_SUCCESS:
				butIv.setClickable(true);
				stopPro(1L);
				Toast.makeText(CustVisitAddActivity.this,
						(String) msg.obj, Toast.LENGTH_SHORT).show();
				// Success closes the screen with the back animation.
				finish();
				overridePendingTransition(keyCodeBackInAnim,
						keyCodeBackOutAnim);
				break;
			case MESSAGE_LOCATION_OVERTIME:
				/** 定位超时动作 **/
				stopLocationListener();
				// All location sources are stopped before the error text is shown in the three
				// entries.
				aActuralLatitude
						.setValue(getString(R.string.tip_location_err));
				aActuralLongitude
						.setValue(getString(R.string.tip_location_err));
				aAddrStr.setValue(getString(R.string.tip_location_err));

				break;
			case MESSAGE_LOCATION_GET:
				/** 获取到新位置动作 **/
				stopLocationListener();
				aActuralLatitude.setValue(latitude);
				aActuralLongitude.setValue(longitude);
				aAddrStr.setValue(addr);
				break;
			case phone_fail:
				// An empty message falls back to the generic phone error text.
				Toast.makeText(
						CustVisitAddActivity.this,
						StringUtil.isNull((String) msg.obj) ? getString(R.string.phone_error)
								: (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case SHOW_OPENGPS_DIALOG:
				// The dialog is not cancelable, so it can be closed only through its buttons.
				new AlertDialog.Builder(CustVisitAddActivity.this)
						.setCancelable(false)
						.setTitle("提示")
						.setMessage("没有打开GPS,请点击设置打开GPS,然后重新定位")
						.setNegativeButton("设置",
								new CustVisitAddSettingsClickListener(this))
						.setPositiveButton("取消",
								new CustVisitAddDismissClickListener(this)).create().show();
				break;
			case NOT_FOUND_SATELLITE:
				new AlertDialog.Builder(CustVisitAddActivity.this)
						.setCancelable(false)
						.setTitle("提示")
						.setMessage(
								"GPS信号太差,没有搜到卫星,请在室外或者信号好的地方重试.")
						.setPositiveButton("知道了",
								new CustVisitAddDismissClickListener(this)).create().show();
				break;
			case RELOC:
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// Asks for GPS updates at least 100000 ms and 500 m apart; they go to
				// locationListener, and stopLocationListener can now remove them through the newly
				// set locationManager.
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 100000, 500,
						locationListener);
				break;
			default:
				break;
			}
		}

	}

	LocationListener locationListener = new CustVisitAddGpsListener(this);

	/** 定位超时线程 **/
	Thread locationOvertimeThread;

	protected void hiddenSoftInputKeyBorad(View view) {
		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		IBinder binder = view.getWindowToken();
		imm.hideSoftInputFromWindow(binder, 0);
	}

	// 拍照返回 读取照片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The slot name comes from the intent that started this activity, not from the result
		// data.
		String viewName = getIntent().getStringExtra("fromViewName");
		switch (requestCode) {
		// 1001 is the camera result; any other request code goes straight to super.
		case 1001:
			String picfileName1 = CameraFileUtils.getPhotoFilePath();
			Log.d(AppConstants.TAG, "filePath===" + picfileName1);
			if (StringUtil.isNull(picfileName1)) {
				return;
			}
			File photoFile = new File(picfileName1);
			if (photoFile != null && photoFile.exists()) {
				// The photo is compressed in place, with the same path as source and destination.
				ImageUtils.saveCompressedBitmap(picfileName1, picfileName1, 1,
						false);
			}

			// A missing file returns early, which also skips super.onActivityResult.
			if (photoFile != null && !photoFile.exists()) {
				return;
			}
			readPhotoInfo(picfileName1, viewName);
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void readPhotoInfo(String picPath, String viewName) {// path是图片的路径
		try {
			// Slot names are compared without regard to case; an unknown or null name loads
			// nothing but still runs the reveal step below.
			if ("pic1IV".equalsIgnoreCase(viewName)) {
				if (b1 != null && !b1.isRecycled()) {
					b1.recycle();
				}
				if (!StringUtil.isNull(picPath)) {
					b1 = BitmapFactory.decodeFile(picPath);
					// 压缩.原理：首先，压缩的时，是建立在原先的bitmap的基础上进行压缩的
					ByteArrayOutputStream fos = new ByteArrayOutputStream();
					b1.compress(Bitmap.CompressFormat.JPEG, 50, fos);
					pic1IV.setImageBitmap(b1);
					pic1 = picPath;
					// The map holds one path per slot name, so retaking a slot replaces its path.
					picPathMap.put(viewName, pic1);
				}
			} else if ("pic2IV".equalsIgnoreCase(viewName)) {
				if (b2 != null && !b2.isRecycled()) {
					b2.recycle();
				}
				if (!StringUtil.isNull(picPath)) {
					b2 = BitmapFactory.decodeFile(picPath);
					ByteArrayOutputStream fos = new ByteArrayOutputStream();
					b2.compress(Bitmap.CompressFormat.JPEG, 50, fos);
					pic2IV.setImageBitmap(b2);
					pic2 = picPath;
					picPathMap.put(viewName, pic2);
				}
			} else if ("pic3IV".equalsIgnoreCase(viewName)) {
				if (b3 != null && !b3.isRecycled()) {
					b3.recycle();
				}
				if (!StringUtil.isNull(picPath)) {
					b3 = BitmapFactory.decodeFile(picPath);
					ByteArrayOutputStream fos = new ByteArrayOutputStream();
					b3.compress(Bitmap.CompressFormat.JPEG, 50, fos);
					pic3IV.setImageBitmap(b3);
					pic3 = picPath;
					picPathMap.put(viewName, pic3);
				}
			}

			// Each call reveals at most one hidden slot, whichever slot was filled: the first
			// photo shows pic2IV and the next shows pic3IV.
			if (pic2IV.getVisibility() == View.GONE) {
				pic2IV.setVisibility(View.VISIBLE);
			} else if (pic3IV.getVisibility() == View.GONE) {
				pic3IV.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Any failure, such as a file that decodes to null, is logged and reported with a
			// toast.
			Log.e(AppConstants.TAG, e.getMessage(), e);
			Toast.makeText(CustVisitAddActivity.this,
					getString(R.string.read_photo_fail), Toast.LENGTH_SHORT).show();
		}
	}

	/***
	 * 压缩图片
	 * 
	 * @param bmp
	 */
	private void compressImage(Bitmap bmp, int imgSizeLimit) {
		// Lowers JPEG quality until the size in whole kilobytes is at most imgSizeLimit: first
		// 100, then 80 down to 10 in steps of ten, then 9 down to 1, stopping at 1 even if the
		// image is still too large.
		if (null == bmp) {
			return;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			int quality = 90;
			// Integer division means that a 100 KB limit accepts up to 103423 bytes.
			while (out.toByteArray().length / 1024 > imgSizeLimit) {
				if (quality > 10) {
					quality -= 10;
				} else if (quality > 1) {
					--quality;
				} else {
					break;
				}
				out.reset();
				bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
			}
		} catch (Exception e) {
			// 压缩失败时忽略
		} finally {
			try {
				if (null != out) {
					out.close();
				}
			} catch (Exception e) {
				// 关闭失败时忽略
			}
		}
	}

	@Override
	public void onDestroy() {
		// Releases the bitmaps of all three slots before the base teardown.
		if (b1 != null) {
			b1.recycle();
			b1 = null;
		}
		if (b2 != null) {
			b2.recycle();
			b2 = null;
		}
		if (b3 != null) {
			b3.recycle();
			b3 = null;
		}
		super.onDestroy();
	}
}
