/*
 * Shows a device status screen with the device identifier, whether mobile data is connected,
 * whether the GPS and network location providers are enabled, and whether the location service's
 * manager has started. initViews reads each value once from the application's system service
 * handles and writes it into its text view. Tapping a row opens the matching system settings page.
 * getIMEI falls back to a network address and posts a toast through mHandler when the identifier
 * looks invalid. The static getMobileStatus, which this class does not call itself, packs three
 * on/off flags into a digit string.
 */
package com.ralreno.onloc.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.receiver.OnLocService;

import unnamed.PhoneUtils;
import unnamed.ToastUtil;

public class DeviceStatusActivity extends BaseActivity {
	
	private TextView imeiTv, netStatusTv, gpsStatusTv, wifiStatusTv, locmodeStatusTv;
	private RelativeLayout netStatusRl, gpsStatusRl, wifiStatusRl;



	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The inherited context field is assigned before super.onCreate, so it is already set when
		// the base class's onCreate runs.
		context = this;
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_device_status);
	}

	@Override
	public void initViews() {

		imeiTv = (TextView) findViewById(R.id.lm_device_num_value);
		netStatusTv = (TextView) findViewById(R.id.lm_net_value_tv);
		gpsStatusTv = (TextView) findViewById(R.id.lm_gps_value_tv);
        wifiStatusTv = (TextView) findViewById(R.id.lm_wifi_value_tv);
        locmodeStatusTv = (TextView) findViewById(R.id.lm_locmode_value);
		netStatusRl = (RelativeLayout) findViewById(R.id.lm_net_status_rl);
		gpsStatusRl = (RelativeLayout) findViewById(R.id.lm_gps_status_rl);
	    wifiStatusRl = (RelativeLayout) findViewById(R.id.lm_wifi_status_rl);

		// The application object holds the ConnectivityManager and LocationManager used below, and
		// the cast assumes the manifest's application class is MyApplication.
		MyApplication app = (MyApplication) getApplication();

		// getIMEI may post a toast and substitute a network address for the identifier.
		imeiTv.setText(getIMEI(app));

		String netStatusStr = "";
		// Network type 0 is ConnectivityManager.TYPE_MOBILE, so this reflects mobile data only,
		// not Wi-Fi; if no mobile network info is returned, it shows as not connected.
		NetworkInfo mobileInfo = app.connectivityManager.getNetworkInfo(0);
		// The state's string form is compared to the CONNECTED constant name, so CONNECTING or
		// DISCONNECTED both show the not-connected label.
		if (mobileInfo != null && "CONNECTED".equals(mobileInfo.getState().toString())) {
			netStatusStr = "已连接";
		} else {
			netStatusStr = "未连接";
		}
		netStatusTv.setText(netStatusStr);
		
		String gpsStatusStr = "";
		if(app.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			gpsStatusStr="已开启";
		}else{
			gpsStatusStr="已关闭";
		}
				
		gpsStatusTv.setText(gpsStatusStr);
		
		String wifiStatusStr = "";
        // The row labelled Wi-Fi reports the network location provider, not the Wi-Fi radio, so it
        // follows the system location settings.
        if(app.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            wifiStatusStr="已开启";
        }else{
            wifiStatusStr="已关闭";
        }
		wifiStatusTv.setText(wifiStatusStr);
		
		String locmodeStatusStr = "未启动";
		// The service is reached through a static field chain, so if the service or its manager is
		// absent, the exception is caught and the default not-started label stays.
		try{
		    locmodeStatusStr = OnLocService.mDemoService.mLocationMan.isStart()?"已启动":"未启动";
		}catch(Exception e){}
	    locmodeStatusTv.setText(locmodeStatusStr);
	    
	}

	@Override
	public void initAbility() {
	}

	@Override
	public void setListeners() {
		netStatusRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				overridePendingTransition(R.anim.w_activity_bottom_in,
						R.anim.w_hold);
			}
		});

		gpsStatusRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				overridePendingTransition(R.anim.w_activity_bottom_in,
						R.anim.w_hold);
			}
		});
		
		
		 wifiStatusRl.setOnClickListener(new View.OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	            	// This opens location settings like the GPS row does, since this row's value
	            	// comes from the network location provider.
	            	startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	                overridePendingTransition(R.anim.w_activity_bottom_in,
	                        R.anim.w_hold);
	            }
	        });
		
	}

	@Override
	public void setKeyCodeBackAnim() {
		// These set the inherited back-key animation fields, and HelpActivity sets the same pair.
		keyCodeBackInAnim = R.anim.w_hold;
		keyCodeBackOutAnim = R.anim.w_activity_bottom_out;
	}

	@Override
	public void setValues() {

	}

	@Override
	public void onRefresh() {
	}

	// Three digits for GPS, Wi-Fi and mobile data; 0 means on, 1 means off.
	public static String getMobileStatus(Context context) {
		// Digits are in the order GPS, Wi-Fi, mobile. For example, GPS on, Wi-Fi off and mobile
		// connected gives "010". The eight branches cover every combination of f1, b2 and b1.
		String status = "-1";
		boolean b1 = false, b2 = false;
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		LocationManager locManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		NetworkInfo gNetInfo = conManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wNetInfo = conManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (gNetInfo != null) {
			b1 = gNetInfo.isConnected();
		}

		if (wNetInfo != null) {
			b2 = wNetInfo.isConnected();
		}

		// b2 first holds Wi-Fi connectivity, then is overwritten whenever a WifiManager is
		// returned, so an enabled but unconnected Wi-Fi radio counts as on.
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			b2 = wifiManager.isWifiEnabled();
		}

		boolean f1 = locManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		boolean f2 = locManager
				.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
		if (f1 && b2 && b1) {
			status = "000";
		} else if (f1 && b2 && !b1) {
			status = "001";
		} else if (f1 && !b2 && b1) {
			status = "010";
		} else if (f1 && !b2 && !b1) {
			status = "011";
		} else if (!f1 && b2 && b1) {
			status = "100";
		} else if (!f1 && b2 && !b1) {
			status = "101";
		} else if (!f1 && !b2 && b1) {
			status = "110";
		} else if (!f1 && !b2 && !b1) {
			status = "111";
		}
		return status;
	}
	private final int MESSAGE_NOIMEI = 0;
	
	/**
	 * A no-argument Handler binds to the looper of the thread constructing the activity, so the
	 * toast is shown later from that thread's queue rather than inside getIMEI.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MESSAGE_NOIMEI:
				ToastUtil
						.makeText(
								MyApplication.getInstance().getApplicationContext(),
								MyApplication
										.getInstance()
										.getApplicationContext()
										.getString(
												R.string.no_imei),
								Gravity.CENTER, 0, 0, 0).show();
				break;

			default:
				break;
			}

		}
	};

	private String getIMEI(Context ctx) {
		String imei = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// The identifier is treated as invalid when StringUtil.isNull reports it, when it contains
		// eight consecutive zeros, or when it contains "unknown" in any letter case. For example,
		// 000000000000000 is rejected.
		if(StringUtil.isNull(imei)||imei.indexOf("00000000")!=-1||imei.toLowerCase().indexOf("unknown")!=-1)
		{
			mHandler.sendEmptyMessage(MESSAGE_NOIMEI);
			imei = PhoneUtils.getNetworkAddress();
		}
		return imei;
	}
	}
