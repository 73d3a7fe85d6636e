/*
 * Runs location work as a background service. On creation it stores itself in a static field,
 * builds a LocationMan, then checks on a worker thread whether the network is up and asks the
 * server for the account's mobile registration status. That status chooses the next step: apply
 * location rules, open an account first, or stop the service. startLocation restarts location by
 * posting message 0 to the handler.
 */
package com.ralreno.onloc.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.busi.BusiDealService;

import unnamed.AccountManager;
import unnamed.ApiResult;
import unnamed.NetworkChecker;
import unnamed.OnconServiceClient;
import unnamed.StringUtils2;

/**
 *
 * 定位服务。
 */
public class OnLocService extends Service {

	private MyApplication app;
	public LocationMan mLocationMan;
	/**
	 * Set in onCreate so other code can reach the running instance, for example to call
	 * startLocation.
	 */
	public static OnLocService mDemoService;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    private Handler mHandler = new Handler()
    {

        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                // Message 0 stops any running location and then initializes LocationMan again;
                // other message codes do nothing.
                case 0x0:
                    mLocationMan.stopLoc();
                    mLocationMan.init();
                    break;

                default:

                    break;
            }

            super.handleMessage(msg);
        }

    };
    
	@Override
	public void onCreate() {
		super.onCreate();

		mDemoService = this;

        mLocationMan = new LocationMan(this);
        
        app = MyApplication.getInstance();

        // The checker is created only when the field is still null and is then reused.
        if(null == networkStatusChecker){
        	networkStatusChecker = new NetworkChecker(MyApplication.getInstance());
        }
        
        // Both callbacks run on the worker thread started by w_getMobileState, not on the thread
        // that ran onCreate.
        w_getMobileState(new OngetMobileStatesListener() {
			
			@Override
			public void onNoNet() {
				OnLocService.this.stopSelf();
			}
			
			@Override
			public void onGetMobileStates(ApiResult result) {
				BusiDealService busiDealService = new BusiDealService(
						MyApplication.getInstance());

				// A status other than the four handled leaves the service running without
				// processing location rules.
				if ("1".equals(result.getStatus())) {
					busiDealService.dealLocRule();
				} else if ("2".equals(result.getStatus())) {
					OnLocService.this.stopSelf();
				} else if ("3".equals(result.getStatus())) {
					// For status 3, location rules run only if opening an account for the
					// normalized account succeeds; otherwise the service stops.
					if (busiDealService.mobileOpenAccount(StringUtils2
							.normalize(AccountManager.getInstance().getAccount()))) {
						busiDealService.dealLocRule();
					} else {

						OnLocService.this.stopSelf();
					}

				} else if ("4".equals(result.getStatus())) {
					OnLocService.this.stopSelf();
				}
			}
		});
        
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	public void startLocation() {
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	/**
	 * The network check and the blocking server call both run on a new thread. The listener gets
	 * one callback: onNoNet without a network, otherwise onGetMobileStates with the server's
	 * result. With a null listener the call is still made, but the result is dropped.
	 */
	public void w_getMobileState(final OngetMobileStatesListener listener){
		new Thread(new Runnable() {

					@Override
					public void run() {
						if (networkStatusChecker.isNetworkAvailable()) {
							ApiResult result = new ApiResult();
							// The client is created on first use and kept in the field for later
							// calls.
							if (netInterface == null) {
								netInterface = new OnconServiceClient(
										MyApplication.getInstance());
							}

							result = netInterface.getMobileRegStatus(StringUtils2
									.normalize(AccountManager.getInstance()
											.getAccount()));
							
							if (listener != null) {
								listener.onGetMobileStates(result);
							}
						} else {
							if (listener != null){
								listener.onNoNet();
							}
						}
					}
				}).start();
	}
	
	public interface OngetMobileStatesListener {

		public void onGetMobileStates(ApiResult result);

		public void onNoNet();

	}
	
	NetworkChecker networkStatusChecker = null;

	public OnconServiceClient netInterface = null;

}
