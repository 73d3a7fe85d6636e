/*
 * Runs a sign-out screen that finds where the user is, then submits the sign-out. onCreate sets up
 * a Baidu LocationClient, fills the user's name, number, date and time from the launching Intent's
 * extras, and starts the client. onReceiveLocation stores the first GPS or network fix in
 * longitude/latitude, enables the sign-out button and stops locating. A place picked in
 * LocInfoActivity replaces any later fixes. The button starts SignOutSubmitTask on a worker
 * thread, and outcomes come back as numbered messages to SignOutHandler, which opens
 * SignResultActivity and finishes this screen. Helper runnables and listeners reach private state
 * through the public static accessors.
 */
package com.ralreno.oncon.app.attence;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.LocInfoActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.HasImageTextView;
import com.ralreno.oncon.widget.HeadRoundImageView;

import java.lang.ref.WeakReference;

import unnamed.AccountManager;
import unnamed.AppConstants;
import unnamed.AppDao;
import unnamed.AreaLocator;
import unnamed.BaseAppHelper;
import unnamed.ClientStatus;
import unnamed.ContactManager;
import unnamed.CryptoUtils;
import unnamed.DateUtils;
import unnamed.LocationSettingsDialog;
import unnamed.NetworkChecker;
import unnamed.SignOutConfirmListener;
import unnamed.SignOutDialogListener;
import unnamed.SignOutHeartbeatRunnable;
import unnamed.SignOutLocateRunnable;
import unnamed.SignOutSubmitTask;
import unnamed.SphericalDistance;
import unnamed.StringUtils2;

public class SignOutActivity extends BaseActivity implements BDLocationListener, AreaLocator.LocationCallback {

	TextView nameView;
	TextView telView;
	HasImageTextView dateView;
	HasImageTextView timeView;
	TextView locTitleView;
	TextView locContentView;
	HeadRoundImageView headImage;
	
	public TextView signOutButton;
	
	AlertDialog tipDialog;
	
	public AlertDialog refreshDialog;

	////////数据///////////////////////
	String userName;
	public String mobile;
	public String enterId;
	public String enterCode;
	public String secretKey;
	
	String fallbackKey;
	
	/**
	 * Decimal degrees kept as strings, written either by onReceiveLocation or by a picked
	 * location; onLocationResult parses both with Double.parseDouble.
	 */
	public String longitude;
	public String latitude;
	
	/**
	 * Once this is true, onReceiveLocation ignores new fixes and onResume runs
	 * SignOutLocateRunnable instead of startLocating.
	 */
	private boolean hasPickedLocation; // 是否选了固定位置
	private String pickedLongitude;
	private String pickedLatitude;
	private String pickedAddr;
	private String pickedName;
	
	public NetworkChecker attendanceManager;

	/**
	 * Passed to the client options and exposed through getCoorType, so helpers use the same
	 * coordinate system as the fixes.
	 */
	private String coorType = "bd09ll"; // 百度定位的坐标类型

	private LocationClient locClient = null;
	Thread locThread;
	/**
	 * startLocating sets "0" and stopLocating sets "1"; it is public so code outside this class
	 * can read the state.
	 */
	public String locState = "0"; // 0：正常 1：停止

	public BaseAppHelper appHelper;
	/**
	 * onLocationResult compares the sphericalDistance result against this: a result of 2500 is
	 * over 2000, so the button is disabled and refreshDialog is shown.
	 */
	private double maxDistance = 2000;// 最大距离
	/**
	 * Cleared by stopLocating and never set back to true in this class; helpers read it through
	 * isNeedLocate.
	 */
	private boolean needLocate = true; // 是否继续定位
	

	/**
	 * Keeps only a weak reference, so messages still queued do not keep a finished activity
	 * reachable.
	 */
	public static class SignOutHandler extends Handler {
		WeakReference<SignOutActivity> activityRef;
		SignOutHandler(SignOutActivity activity) {
			activityRef = new WeakReference<SignOutActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			SignOutActivity activity = activityRef.get();
			// Codes 1, 2 and 3 each open SignResultActivity as a sign-out (isSignIn false) and
			// finish this screen. Code 4 stops locating, 6 dismisses the progress dialog, 7
			// changes its text, and 8 shows a toast.
			switch (msg.what) {
				case 3:
					activity.signOutButton.setEnabled(true);
					Intent intent = new Intent(activity, SignResultActivity.class);
					intent.putExtra("isSignIn", false);        //true签入： 否则签出
					intent.putExtra("isSuccess", false);
					intent.putExtra("company", MyApplication.getInstance().appHelper.getCompanyName());
					intent.putExtra("failedReason", activity.getString(R.string.signout_loc_error));
					activity.startActivity(intent);
					activity.finish();
					break;
				case 2:
					activity.signOutButton.setEnabled(true);
					ClientStatus s = (ClientStatus) msg.obj;
					intent = new Intent(activity,
							SignResultActivity.class);
					intent.putExtra("isSignIn", false);
					intent.putExtra("isSuccess", false);
					intent.putExtra("company", MyApplication.getInstance().appHelper.getCompanyName());
					// The checks run in order: locError "1" wins over errorCode "1", and a null
					// status or any other code falls through to the network-error text.
					if (s != null&& "1".equals(s.locError)) {
						intent.putExtra("failedReason", activity.getString(R.string.location_error)
								+ activity.getString(R.string.signout) + "！");
					} else if (s != null && "1".equals(s.errorCode)) {
						String cmd = "";
						// errorCode is "1" on this branch, so the reason ends as
						// "<fail>,<errorcode label>1".
						if (msg.obj != null && !TextUtils.isEmpty(s.errorCode)) {
							cmd = "," + activity.getString(R.string.errorcode);
							cmd += s.errorCode;
						}
						intent.putExtra("failedReason", activity.getString(R.string.signout)
								+ activity.getString(R.string.fail) + cmd);
					} else {
						intent.putExtra("failedReason", activity.getString(R.string.signout_network_error));
					}
					activity.startActivity(intent);
					activity.finish();
					break;
				case 1:
					activity.signOutButton.setEnabled(true);
					ClientStatus clstatus = (ClientStatus) msg.obj;
					// A null status re-enables the button but opens no result screen and keeps
					// this activity open.
					if (clstatus != null) {
						intent = new Intent(activity,
								SignResultActivity.class);
						intent.putExtra("isSignIn", false);

						intent.putExtra("company", MyApplication.getInstance().appHelper.getCompanyName());

						if (!StringUtils2.isEmpty(clstatus.signTime)) {// 签到时间
							intent.putExtra("planTime", clstatus.planTime);// 计划时间
							String ps = "";
							// For a time shaped like "yyyy-MM-dd HH:mm:ss", characters 11 to 15
							// are "HH:mm". Shorter strings are passed through unchanged.
							if (clstatus.signTime.length() >= 16) {
								ps = clstatus.signTime.substring(11, 16);
							} else {
								ps = clstatus.signTime;
							}
							intent.putExtra("signTime", ps);// 签到时间
						}
						// A location error turns the result into a failure even though the server
						// returned a status.
						if ("1".equals(clstatus.locError)) {
							intent.putExtra("isSuccess", false);
							intent.putExtra("failedReason", activity.getString(R.string.location_error)
									+ activity.getString(R.string.signout) + "！");
						} else {
							intent.putExtra("isSuccess", true);
							intent.putExtra("signLoc", clstatus.signLocation);
						}
						activity.startActivity(intent);
						activity.finish();
					}
					break;
				case 4:
					activity.stopLocating();
					break;
				case 7:
					activity.progressDialog.setLoadingText(activity.getString(R.string.signOuting));
					break;
				case 6:
					// Any exception from the dismiss is swallowed, so a dialog whose window is
					// already gone cannot crash the handler.
					try {
						if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
		                    activity.progressDialog.dismiss();
		                }
					} catch (Exception e) {
					}
					break;
				case 8:
					activity.toastToMessage(R.string.no_enterid_memo);
					break;
			}
		}
	}
	
	private SignOutHandler handler = new SignOutHandler(this);

	/**
	 * The static accessors below let helper classes in other packages read and write this
	 * activity's private members. decodeWith simply forwards to decode.
	 */
	public static String decodeWith(SignOutActivity activity, String enKey, String key) {
		return activity.decode(enKey, key);
	}

	public static void restartLocating(SignOutActivity activity) {
		activity.startLocating();
	}

	public static boolean setHasPickedLocation(SignOutActivity activity, boolean picked) {
		activity.hasPickedLocation = picked;
		return picked;
	}

	public static String getCoorType(SignOutActivity activity) {
		return activity.coorType;
	}

	public static boolean isNeedLocate(SignOutActivity activity) {
		return activity.needLocate;
	}

	public static SignOutHandler getHandler(SignOutActivity activity) {
		return activity.handler;
	}

	/**
	 * initLocation must run before startLocationClient because it creates locClient. initViews
	 * must run before initData because initData writes into the views it finds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(AppConstants.LOG_TAG, getClass().getName()+":onCreate():"+this);
		super.onCreate(savedInstanceState);
		initLocation();
		initLayout();
		initViews();
		initData();
		startLocationClient();
	}

	@Override
	protected void onDestroy() {
		// The client is stopped and released only if it was started; a client that failed to start
		// is left alone.
		if (locClient != null && locClient.isStarted()) {
			locClient.stop();
			locClient = null;
		}

		super.onDestroy();
	}

	public void initLayout() {
		setContentView(R.layout.signout);
	}

	/**
	 * appHelper and attendanceManager are created here too. A 5000 ms scan span makes the client
	 * deliver a fix every five seconds until it is stopped.
	 */
	public void initLocation() {
		appHelper = new ContactManager(this);
		
		//初始化LocationClient类
    	try {
    		locClient = new LocationClient(this);
        	LocationClientOption option = new LocationClientOption();  
    		option.disableCache(true);//禁止启用缓存定位 
    		option.setOpenGps(true);// 打开gps
    		option.setCoorType(coorType);// 设置坐标类型
    		option.setPriority(1); // 设置定位优先级
    		option.setProdName("oncon");// 设置产品线名称
    		option.setScanSpan(5000);
    		option.setIsNeedAddress(true);
    		option.setIsNeedLocationDescribe(true);
    		locClient.setLocOption(option);
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
    	
    	attendanceManager = new NetworkChecker(getApplicationContext());
	}

	public void initViews() {
		headImage = (HeadRoundImageView) findViewById(R.id.signout_IV_head);
		nameView = (TextView) findViewById(R.id.signout_TV_name);
		telView = (TextView) findViewById(R.id.signout_TV_tel);
		dateView = (HasImageTextView) findViewById(R.id.signout_TV_Date);
		timeView = (HasImageTextView) findViewById(R.id.signout_TV_Time);
		locTitleView = (TextView) findViewById(R.id.signout_TV_loctitle);
		locContentView = (TextView) findViewById(R.id.signout_TV_loccontent);

		signOutButton = (TextView) findViewById(R.id.signout_TV_signout);
		
		progressDialog.setLoadingText(getString(R.string.locing));
		progressDialog.setCancelable(false);
		tipDialog =  new LocationSettingsDialog(this).create();
		refreshDialog =  new AlertDialog.Builder(this)
		.setTitle(R.string.loc_need_refersh)
		.setMessage(R.string.loc_need_refersh_content)
		.setCancelable(false)
		.setNegativeButton(R.string.cancel, new SignOutDialogListener(SignOutActivity.this))
		.setPositiveButton(R.string.confirm,
				new SignOutConfirmListener(SignOutActivity.this) )
		.create();
	}

	@Override
	protected void onResume() {
		// A picked location has fixed coordinates, so no new locating thread is started for it.
		if(hasPickedLocation) {
			// 如果是使用的固定位置，此时不应去定位
			new Thread(new SignOutLocateRunnable(this)).start();
		} else {
			startLocating();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {

		// Locating is stopped on every pause and restarted by onResume.
		stopLocating();
		super.onPause();
	}
	
	public void startLocationClient() {
		if (locClient != null) {
    		try {
    			locClient.registerLocationListener(this);
        		locClient.start();
    		} catch (Exception e) {
    			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
    		}
    	}
	}
	
	/**
	 * Checks location settings off the main thread. It returns true only when location is disabled
	 * and the tip dialog is not already up; any exception counts as false. onPostExecute then
	 * shows the dialog on the main thread.
	 */
	class PreCheckTask extends AsyncTask<String, Integer, Boolean> {
  	    @Override
        protected Boolean doInBackground(String... args) {
  	    	try {
  	    		if(!NetworkChecker.isLocationEnabled() && !tipDialog.isShowing()){
  					return true;
  				}
			} catch (Exception e) {
				Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
			}
            return false;
        }

  	    @Override
        protected void onProgressUpdate(Integer... progress) {
      		
      	}

      	@Override
        protected void onPostExecute(Boolean returnData) {
      		if(returnData) {
      			try {
      				tipDialog.show();
				} catch (Exception e) {
					Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
				}
      		}
  	    }
    }

	public void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		enterCode = bundle.getString("enter_code");

		enterId = bundle.getString("enter_id");
		userName = bundle.getString("name");
		secretKey = bundle.getString("key");
		// When the launching Intent carries no key, the transaction key is read from the current
		// account's AppDao instead.
		if (StringUtils2.isEmpty(secretKey)) {
			AppDao dao = new AppDao(AccountManager.getInstance().getAccount());
			secretKey = dao.getTransactKey(fallbackKey);
		}

		mobile = bundle.getString("mobile");
		telView.setText(mobile);
		
	    //获取时间
        String nowtime = DateUtils.getDateTimeString("-", ":");
        nameView.setText(StringUtils2.displayText(userName));
        headImage.setMobile(mobile);
        // With "-" and ":" separators, nowtime is expected as "yyyy-MM-dd HH:mm:ss": characters 0
        // to 9 give the date shown and everything from 11 on gives the time.
        dateView.setIcon(R.drawable.sign_date).setLabel(DateUtils.getChineseWeekday()).setValue(nowtime.substring(0,10));
        timeView.setIcon(R.drawable.sign_time).setLabelRes(R.string.current_time).setValue(nowtime.substring(11));
        
        // 检查定位设置是否正常
        new PreCheckTask().execute();
	}

	private String decode(String enKey, String key) {
		return CryptoUtils.encode(key, enKey);
	}

	/**
	 * Each call starts a new thread and resets locState to "0", but needLocate is left unchanged.
	 */
	private void startLocating() {
		locState = "0";
		locThread = new Thread(new SignOutHeartbeatRunnable(this));
		locThread.start();
	}

	private void stopLocating() {
		locState = "1";
		needLocate = false;
	}
	
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.signout_TV_signout:
				// The button is disabled first to block repeat taps. The submit thread starts only
				// when the progress dialog is not already showing, and the handler re-enables the
				// button once a result arrives.
				signOutButton.setEnabled(false);
				if(progressDialog != null && !progressDialog.isShowing()) {
	        		progressDialog.show();
	        		new Thread(new SignOutSubmitTask(this)).start();
	        	}
				break;
				
			case R.id.common_title_TV_left:
				finish();
				break;
			case R.id.signout_RL_loc:
				// The place picker opens only in the published edition; request code 10086 is
				// matched in onActivityResult.
				if(AppConstants.EDITION.equals(getString(R.string.published_edition))) {
					startActivityForResult(new Intent(SignOutActivity.this, LocInfoActivity.class), 10086);
				}
				break;
		}
	}

	@Override
	public void onReceiveLocation(BDLocation loc) {
		//在这里接收定位结果
		try {
			// A null location and any location type other than GPS or network both post message 4,
			// which stops locating.
			if (loc == null) {
				handler.sendEmptyMessage(4);
			} else if (loc.getLocType() == BDLocation.TypeGpsLocation
					|| loc.getLocType() == BDLocation.TypeNetWorkLocation) {

				if(!hasPickedLocation) {
					// 若有用户点选过位置，此处不理会后续获得的位置
					try {
						Log.d(AppConstants.LOG_TAG, getClass().getName()+":onReceiveLocation():"+this);
						StringBuffer sb = new StringBuffer(256);
						sb.append("time : ");
						sb.append(loc.getTime());
						sb.append(",error code : ");
						sb.append(loc.getLocType());
						sb.append(",latitude : ");
						sb.append(loc.getLatitude());
						sb.append(",lontitude : ");
						sb.append(loc.getLongitude());
						sb.append(",radius : ");
						sb.append(loc.getRadius());
						if (loc.getLocType() == BDLocation.TypeGpsLocation) {
							sb.append(",speed : ");
							sb.append(loc.getSpeed());
							sb.append(",satellite : ");
							sb.append(loc.getSatelliteNumber());
						} else if (loc.getLocType() == BDLocation.TypeNetWorkLocation) {
							sb.append(",addr : ");
							sb.append(loc.getAddrStr());
							sb.append(",addr des : ");
							sb.append(loc.getLocationDescribe());
						}
						sb.append(",sdk version : ");
						sb.append(locClient.getVersion());
						Log.d(AppConstants.LOG_TAG, "位置信息" +":" + sb.toString());
					} catch (Exception e) {
						Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
					}
					// The coordinates are turned into strings by concatenation. The first accepted
					// fix enables sign-out and stops locating, so later fixes are only used if
					// locating starts again.
					longitude = loc.getLongitude() + "";
					latitude = loc.getLatitude() + "";
					locTitleView.setText(TextUtils.isEmpty(loc.getLocationDescribe()) ? getString(R.string.no_address) : loc.getLocationDescribe());
					locContentView.setText(TextUtils.isEmpty(loc.getAddrStr()) ? getString(R.string.no_address) : loc.getAddrStr());
					signOutButton.setEnabled(true);
					stopLocating();
				}
			} else {
				handler.sendEmptyMessage(4);
			}
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
	}

	@Override
	public void onLocationResult(String startLon,String eventLon,String startLat,String eventLat) {
		// startLon and eventLon carry the fix's longitude and latitude, the second point's.
		// longitude and latitude must already hold numbers, or parseDouble throws.
		if(startLon!=null && startLon.length()>0){
			// Measures the distance from the stored coordinates to the point reported by the
			// callback, then stops AreaLocator after the first usable report.
			double runningDistanceValue =SphericalDistance.sphericalDistance(Double.parseDouble(longitude),Double.parseDouble(latitude), 
					Double.parseDouble(startLon),Double.parseDouble(eventLon));
			AreaLocator.getInstance().stop();
			Log.d(AppConstants.LOG_TAG, "相差距离为========:"+runningDistanceValue);
			if(maxDistance < runningDistanceValue){
				signOutButton.setEnabled(false);
				//刷新定位提示对话框
				refreshDialog.show();
			}
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
   	
    	// The picked place is used only when the picker returns 10087 and all four extras are
    	// non-empty; otherwise the current fix stays in effect.
    	if(requestCode == 10086 && resultCode == 10087) {
    		pickedLongitude = data.getStringExtra("longitude");
    		pickedLatitude = data.getStringExtra("latitude");
    		pickedAddr = data.getStringExtra("addr");
    		pickedName = data.getStringExtra("name");
    		if(!TextUtils.isEmpty(pickedLongitude) && !TextUtils.isEmpty(pickedLatitude) 
        			&& !TextUtils.isEmpty(pickedAddr) && !TextUtils.isEmpty(pickedName)) {
        		hasPickedLocation = true;
        		longitude = pickedLongitude;
        		latitude = pickedLatitude;
        		locTitleView.setText(pickedName);
				locContentView.setText(pickedAddr);
        	}
    	}
    }
}
