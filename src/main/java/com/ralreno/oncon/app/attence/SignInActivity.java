/*
 * Runs the attendance sign-in screen. It reads the caller's extras and shows the user, date and
 * time. It obtains a position either from the location client's repeated fixes or from a place
 * picked in LocInfoActivity, then submits the sign-in on a background thread. ResultHandler turns
 * numbered messages into UI steps on the main thread; results 1 to 3 open SignResultActivity and
 * finish this screen. The state and canLocate flags are set by startSignThread and stopLocating,
 * and fixedLocation decides which worker thread onResume starts.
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

import unnamed.AppConstants;
import unnamed.AppDao;
import unnamed.AccountManager;
import unnamed.AreaLocator;
import unnamed.BaseAppHelper;
import unnamed.ClientStatus;
import unnamed.ContactManager;
import unnamed.CryptoUtils;
import unnamed.DateUtils;
import unnamed.LocationSettingsDialog;
import unnamed.NetworkChecker;
import unnamed.SignInDialogListener;
import unnamed.SignInCancelListener;
import unnamed.SignInHeartbeatRunnable;
import unnamed.SignInLocateRunnable;
import unnamed.SignInSubmitTask;
import unnamed.SphericalDistance;
import unnamed.StringUtils2;

public class SignInActivity extends BaseActivity implements
        BDLocationListener,AreaLocator.LocationCallback {
    
    /**
     * Filled from the launching intent in readIntent. If the key extra is empty, key falls back to
     * a stored value looked up by appId.
     */
    public String enterCode, enterId, key, mobile;
    String appId;
    HeadRoundImageView headImage;
    TextView nameView, telView, locTitleView, locContentView;
    public TextView signInView;
    HasImageTextView dateView, timeView;

    /**
     * Set to "0" by startSignThread and to "1" by stopLocating. It is public, so objects handed
     * this activity can read it.
     */
    public String state = "0";
    public BaseAppHelper presenter;
    public NetworkChecker signChecker;
    /**
     * Decimal strings taken from the last GPS or network fix, or from the place picked in
     * LocInfoActivity. onLocationResult parses them with Double.parseDouble, so they must hold
     * numbers before it runs.
     */
    public String longitude, latitude;
    
    AlertDialog promptDialog;
    public AlertDialog refreshDialog;
    Thread workThread;
    /**
     * Threshold for onLocationResult: a larger distance disables the sign button and asks for a
     * refresh.
     */
    private double maxDistance=2000;// 米
    private boolean canLocate = true;
    /**
     * Set by onActivityResult once a complete picked place arrives, or by setFixedLocation. While
     * true, onReceiveLocation keeps the picked coordinates, and onResume starts
     * SignInLocateRunnable instead of the heartbeat thread.
     */
    private boolean fixedLocation;//是否固定位置
    String userName;
	/**
	 * Matches the coordinate type set on the location client options; exposed through getCoorType.
	 */
	private String coorType = "bd09ll";
    private LocationClient locationClient = null;
    /**
     * Built during construction on the main thread, so messages posted from worker threads are
     * handled on the main thread.
     */
    private ResultHandler handler = new ResultHandler(this);

    public static ResultHandler getHandler(SignInActivity activity) {
        return activity.handler;
    }
    private String fixedLongitude;
	private String fixedLatitude;
	private String fixedAddr;
	private String fixedName;

    public static class ResultHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep a finished activity in memory.
         */
        WeakReference<SignInActivity> activityRef;

        ResultHandler(SignInActivity activity) {
            activityRef = new WeakReference<SignInActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SignInActivity context = activityRef.get();
            switch (msg.what) {
                // Result 1: a null payload only re-enables the button. Otherwise
                // SignResultActivity opens and this screen finishes.
                case 1:
                    context.signInView.setEnabled(true);
                    ClientStatus content = (ClientStatus) msg.obj;
                    if (null != content) {
                        Intent intent = new Intent(context, SignResultActivity.class);
                        intent.putExtra("isSignIn", true);
                        intent.putExtra("company", MyApplication.getInstance().accountInfo.getCompany());
                        if(!StringUtils2.isEmpty(content.signTime)){
                        	// A sign time of 16 or more characters is cut to indexes 11 to 15, so
                        	// a value shaped "yyyy-MM-dd HH:mm:ss" shows as "HH:mm". Shorter
                        	// values pass through whole.
                        	intent.putExtra("signTime", content.signTime.length()>=16?content.signTime.substring(11,16):content.signTime);
                        }
                        
                        // Even on this path, a locError of "1" is reported as a sign-in failure
                        // caused by location.
                        if ("1".equals(content.locError)) {// 定位失败
                            intent.putExtra("isSuccess", false);
                            intent.putExtra("failedReason", context.getString(R.string.location_error) + context.getString(R.string.signin) + "！");//定位失败
                        } else {
                            intent.putExtra("isSuccess", true);
                            intent.putExtra("signLoc", content.signLocation);

                        }
                        context.startActivity(intent);
                        context.finish();
                    }
                    break;
                // Result 2 always reports failure. The reason is chosen in this order: location
                // error, then errorCode "1", otherwise a network error.
                case 2:
                    context.signInView.setEnabled(true);
                    ClientStatus obj = (ClientStatus) msg.obj;
                     Intent sintent = new Intent(context, SignResultActivity.class);
                    sintent.putExtra("isSuccess", false);
                    sintent.putExtra("isSignIn", true);
                    sintent.putExtra("company", MyApplication.getInstance().accountInfo.getCompany());
                    if(null != obj && "1".equals(obj.locError)){//定位错误
                    	sintent.putExtra("failedReason", context.getString(R.string.location_error) + context.getString(R.string.signin) + "！");//签到
                    }else if (null != obj && "1".equals(obj.errorCode)) {
                    	String code = "";
					    	// msg.obj is the same object as obj. With errorCode "1", the reason
					    	// ends in a comma, the errorcode label, then "1".
					    	if(msg.obj != null && !TextUtils.isEmpty(((ClientStatus) msg.obj).errorCode)){
					    		String errorCodeDes = "," + context.getString(R.string.errorcode);
						    	code = errorCodeDes
								    	+ ((ClientStatus) msg.obj).errorCode;
							}
					    	sintent.putExtra("failedReason",context.getString(R.string.signin) +context.getString(R.string.fail)+ code);//签到
				    } else {
                    	sintent.putExtra("failedReason", context.getString(R.string.signin_network_error));//网络异常
                    }
                    
                    
                    context.startActivity(sintent);
                    context.finish();
                    break;
                // Result 3 reports failure with the fixed location-error text and reads no
                // payload.
                case 3:
                    context.signInView.setEnabled(true);

                    Intent xintent = new Intent(context, SignResultActivity.class);
                    xintent.putExtra("isSignIn", true);
                    xintent.putExtra("isSuccess", false);
                    xintent.putExtra("company", MyApplication.getInstance().accountInfo.getCompany());
                    xintent.putExtra("failedReason", context.getString(R.string.signin_loc_error));//签到：定位失败
                    context.startActivity(xintent);
                    context.finish();
                    break;
                // The exceptions from this step and from message 6 are discarded.
                case 4:// 停止定位
                    try {
                        context.stopLocating();
                    } catch (Exception e) {
                    }
                    break;
                case 6:// 关闭进度条
                    try {
                        if (context.progressDialog != null
                                && context.progressDialog.isShowing()) {
                            context.progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 7:// 更新进度提示
                    context.progressDialog.setMessageText(context.getString(R.string.signIning));
                    break;
                case 8:
                    context.toastToMessage(R.string.no_enterid_memo);
                    break;
                default:
                    break;
            }
        }

    }

	
	/**
	 * The order matters. initLocation builds the client used by startLocation. initViews must run
	 * before readIntent, because readIntent writes into the views and its CheckSignTask reads
	 * promptDialog.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(AppConstants.LOG_TAG, getClass().getName() + ":onCreate():" + this);
        super.onCreate(savedInstanceState);
        initLocation();
        setContentLayout();
        initViews();
        readIntent();
        startLocation();
	}
	
	@Override
    protected void onDestroy() {
        // The client is stopped only if it was started, and the reference is then cleared.
        if(locationClient != null && locationClient.isStarted()){
			locationClient.stop();
			locationClient = null;
        }
        super.onDestroy();
    }
	 
	 public void setContentLayout(){
    	 setContentView(R.layout.signin);
     }

     public void initLocation() {
        presenter = new ContactManager(this);
        
        // Construction and options share one try block. If the constructor throws, locationClient
        // stays null and startLocation does nothing; if an option call throws, the client exists
        // without all options set.
        try {
        	locationClient = new LocationClient(this);
        	LocationClientOption option = new LocationClientOption();
            option.disableCache(true);
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setPriority(1);// 设置定位优先级
            option.setProdName("oncon");// 设置产品名称
            // 5000 ms between fixes, so onReceiveLocation keeps being called while the client
            // runs.
            option.setScanSpan(5000);// 设置定位频次
            option.setIsNeedAddress(true);
            option.setIsNeedLocationDescribe(true); // 设置需要位置语义化结果
            locationClient.setLocOption(option);
        } catch (Exception e) {
        	Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        
        signChecker = new NetworkChecker(getApplicationContext());
		
     }
     
    
     public void initViews() {
         headImage = (HeadRoundImageView) findViewById(R.id.signin_IV_head);
         nameView = (TextView) findViewById(R.id.signin_TV_name);
         telView = (TextView) findViewById(R.id.signin_TV_tel);
         dateView = (HasImageTextView) findViewById(R.id.signin_TV_Date);
         timeView = (HasImageTextView) findViewById(R.id.signin_TV_Time);
         locTitleView = (TextView) findViewById(R.id.signin_TV_loctitle);
         locContentView = (TextView) findViewById(R.id.signin_TV_loccontent);
         signInView = (TextView) findViewById(R.id.signin_TV_signin);
         
         // progressDialog is inherited. Handler message 7 later switches its text to the signing
         // message.
         progressDialog.setMessageText(getString(R.string.locing));
         progressDialog.setCancelable(false);
         
         promptDialog = new LocationSettingsDialog(this).create();
         // Non-cancelable refresh prompt, shown by onLocationResult when the position is too far
         // off. Its buttons go to SignInCancelListener and SignInDialogListener.
         refreshDialog = new AlertDialog.Builder(this)
                 .setTitle(R.string.loc_need_refersh)
                 .setMessage(R.string.loc_need_refersh_content)
                 .setCancelable(false)
                 .setNegativeButton(R.string.cancel, new SignInCancelListener(this))//取消
                 .setPositiveButton(R.string.confirm, new SignInDialogListener(this))//确认
                 .create();
     }

    @Override
    protected void onResume() {
    	// onActivityResult runs before onResume, so a place just picked in LocInfoActivity already
    	// selects the locate runnable here.
    	if(fixedLocation){
    		new Thread(new SignInLocateRunnable(this)).start();
        }else{
        	startSignThread();
        }
        
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pausing ends locating through the flags only. onResume starts a new worker thread each
        // time the screen returns.
        stopLocating();
        super.onPause();
    }
	
   public void startLocation() {
      if (locationClient != null) {
         try {
        	 locationClient.registerLocationListener(this);
             locationClient.start();
         } catch (Exception e) {
        	 Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
         }
      }
   }

 
 	
	public void readIntent() {
        
        // getExtras is used without a null check, so the activity must be started with extras.
        Bundle bundle = getIntent().getExtras();
        enterCode = bundle.getString("enter_code");
        enterId = bundle.getString("enter_id");
        userName = bundle.getString("name");
        key = bundle.getString("key");
        appId = bundle.getString("appid");
        // An empty key is replaced by the transact key stored for appId in the current account's
        // AppDao.
        if (StringUtils2.isEmpty(key)) {
            AppDao dao = new AppDao(AccountManager.getInstance().getAccount());
            key = dao.getTransactKey(appId);
        }
        mobile = bundle.getString("mobile");
        
        telView.setText(mobile);
        
        // 日期时间
        String dt        = DateUtils.getDateTimeString("-",":");
        nameView.setText(StringUtils2.nullToEmpty(userName));
        headImage.setMobile(mobile);
        // dt must hold a ten-character date, one separator and then the time. The first ten
        // characters fill dateView, and everything from index 11 fills timeView.
        dateView.setIcon(R.drawable.sign_date).setLabel(DateUtils.getChineseWeekday()).setValue(dt.substring(0, 10));
        timeView.setIcon(R.drawable.sign_time).setLabelRes(R.string.current_time).setValue(dt.substring(11));
        // The network check runs off the main thread, and the prompt is shown from onPostExecute
        // on the main thread.
        new CheckSignTask().execute();
        
	}
    
    
    class CheckSignTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // Returns true only when the network is unavailable and the settings prompt is not
            // already showing. Any exception yields false, so no prompt appears.
            try {
                // 网络监测
                if (!NetworkChecker.isNetworkAvailable(SignInActivity.this) && !promptDialog.isShowing()) {
                    return true;
                }
            } catch (Exception e) {
            	Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            }
            return false;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // 进度
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // 结果
            if (result) {
                try {
                    promptDialog.show();
                } catch (Exception e) {
                	Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * These static accessors give code outside the class access to coorType, canLocate,
     * fixedLocation, the heartbeat start and parameter encoding for a given activity.
     */
    public static String getCoorType(SignInActivity activity) {
        return activity.coorType;
    }

    public static void setFixedLocation(SignInActivity activity, boolean fixed) {
        activity.fixedLocation = fixed;
    }

    public static void triggerSignThread(SignInActivity activity) {
        activity.startSignThread();
    }

    public static boolean canLocate(SignInActivity activity) {
        return activity.canLocate;
    }

    public static String encodeParam(SignInActivity activity, String appId, String enterId) {
        return activity.encodeParam(appId, enterId);
    }

    private String encodeParam(String appId, String enterId) {
        // enterId is passed first and appId second.
        return CryptoUtils.encode(enterId, appId);
    }

    private void startSignThread() {
        // state returns to "0" before a new SignInHeartbeatRunnable thread starts. workThread
        // keeps only the latest thread reference.
        state = "0";
        workThread = new Thread(new SignInHeartbeatRunnable(this));
        workThread.start();
    }

    private void stopLocating() {
        // Only the flags change here; the location client is not stopped in this method.
        state = "1";
        canLocate = false;

    }

    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vid = v.getId();
        if (vid == R.id.common_title_TV_left) {
            finish();
        } else if (vid == R.id.signin_TV_signin) {// 提交签到
            // The button stays disabled until ResultHandler handles result 1, 2 or 3, or until a
            // fix arrives in onReceiveLocation. Submission starts only when the progress dialog
            // exists and is not showing, so a second tap during a submission starts no second
            // thread.
            signInView.setEnabled(false);
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
                new Thread(new SignInSubmitTask(this)).start();
            }
        }else if (vid == R.id.signin_RL_loc) {// 定位
           // Picking a place is offered only in the published edition. The result returns to
           // onActivityResult under request 10086.
           if(AppConstants.EDITION.equals(getString(R.string.published_edition))){
        		 Intent intent = new Intent(this, LocInfoActivity.class);
        	        startActivityForResult(intent, 10086);
        	}
        }
    }
    
    /**
     * 定位SDK监听函数
     */
    @Override
    public void onReceiveLocation(BDLocation location) {

        try {
                       
        	// A null fix, or any type other than GPS or network location, posts message 4, which
        	// calls stopLocating.
        	if (location == null) {
        		 handler.sendEmptyMessage(4);
            }else
            	if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation ) {// GPS或网络定位
            		// With a fixed location the fix is dropped, so the picked coordinates stay in
            		// place.
            		if(!fixedLocation){//非固定位置
	            		try {
	            			Log.d(AppConstants.LOG_TAG, getClass().getName() + ":onReceiveLocation():" + this);
	            	        // The diagnostic dump has its own try block, so a failure there does
	            	        // not block storing the coordinates below.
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
	            	        if (location.getLocType() == BDLocation.TypeGpsLocation){
	            	            sb.append(",speed : ");
	            	            sb.append(location.getSpeed());
	            	            sb.append(",satellite : ");
	            	            sb.append(location.getSatelliteNumber());
	            	        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
	            	            sb.append(",addr : ");
	            	            sb.append(location.getAddrStr());
	            	            sb.append(",addr des : ");
	            	            sb.append(location.getLocationDescribe());
	            	        }
	            	        sb.append(",sdk version : ");
	            	        sb.append(locationClient.getVersion());
	            	        Log.d(AppConstants.LOG_TAG, "位置信息:" + sb.toString());
	            		} catch (Exception e) {
	            			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
	            		}
	            			
	               		longitude = location.getLongitude() + "";
	               		latitude  = location.getLatitude()  + "";
	               		locTitleView.setText(TextUtils.isEmpty(location.getLocationDescribe())?getString(R.string.no_address):location.getLocationDescribe());//暂无
	            		locContentView.setText(TextUtils.isEmpty(location.getAddrStr())?getString(R.string.no_address):location.getAddrStr());//暂无
	               		// The first usable fix enables signing and, through stopLocating, sets
	               		// canLocate false and state "1".
	               		signInView.setEnabled(true);
	               		stopLocating();
            		}
            	}else{
            		 handler.sendEmptyMessage(4);
            	}
        } catch (Exception e) {
        	Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }

    }
   
	// 距离超过最大范围时提示刷新定位
	@Override
	public void onLocationResult(String srcLongitude, String srcLatitude,
			String addr, String desc) {
		// A null or empty source longitude skips the comparison. Otherwise all four coordinate
		// strings must parse as numbers.
		if (srcLongitude != null && srcLongitude.length()>0) {
            double dist = SphericalDistance.sphericalDistance(Double.parseDouble(longitude), Double.parseDouble(latitude), 
            			Double.parseDouble(srcLongitude), Double.parseDouble(srcLatitude) );
            // The area locator is stopped once a source position arrives, before the distance is
            // judged.
            AreaLocator.getInstance().stop();
            Log.d(AppConstants.LOG_TAG,"相差距离为========:"+dist);
            // Example: a distance of 2500 exceeds 2000, so signing is blocked and the refresh
            // dialog opens. At 1500, nothing changes.
            if(maxDistance < dist){
            	signInView.setEnabled(false);
            	refreshDialog.show();
            }
        }
	}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only result code 10087 for request 10086 is read, and in that case data must not be
			// null.
			if (requestCode == 10086 && resultCode == 10087) {
				fixedLongitude = data.getStringExtra("longitude");
				fixedLatitude = data.getStringExtra("latitude");
				fixedAddr = data.getStringExtra("addr");
				fixedName = data.getStringExtra("name");
				// All four extras must be non-empty. If any is empty, the fixed fields are still
				// overwritten, but fixedLocation, the coordinates and the views keep their old
				// values.
				if (!TextUtils.isEmpty(fixedLongitude)
						&& !TextUtils.isEmpty(fixedLatitude)
						&& !TextUtils.isEmpty(fixedAddr)
						&& !TextUtils.isEmpty(fixedName)) {
					fixedLocation = true;
					longitude = fixedLongitude;
					latitude = fixedLatitude;
					locTitleView.setText(fixedName);
					locContentView.setText(fixedAddr);
				}
			}
		}
}
