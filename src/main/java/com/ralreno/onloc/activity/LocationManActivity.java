/*
 * Shows the location management screen: on setup it asks for the phone's state, and the returned
 * status code decides what follows. It either starts a location-rule request, shows a dialog, or
 * first opens an account with the device IMEI and then retries. Results of the rule request come
 * back through a NetInterfaceWithUI listener and are passed to mHandler. mHandler stops the title
 * refresh animation and routes success to onRefresh and failures to publicDilog. Two rows open the
 * device status and location rule screens, and the title's left image re-runs the rule request.
 */
package com.ralreno.onloc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralreno.oncon.R;
import com.ralreno.onloc.common.util.DeviceUtils;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.net.http.NetInterface;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;
import com.ralreno.onloc.widget.RefreshTitleView;

import unnamed.BroadcastHelper;
import unnamed.AccountManager;
import unnamed.StringUtils2;

/**
 * 定位管理大界面
 */
public class LocationManActivity extends BaseActivity{
	RefreshTitleView mTitleView;
    public static final int MESSAGE_SUCCESS = 0;
    private static final int MESSAGE_NETWORK_OVER = 1;
	/**
	 * Posted once the phone state check or the account opening succeeds; mHandler answers it by
	 * calling startRequestData.
	 */
	private static final int MESSAGE_WONLOC_DESPONSE = 3;
	private RelativeLayout deviceStatusRl;
	private RelativeLayout locationRuleRl;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so that anything the base onCreate runs already sees this
		// activity in context.
		context = this;
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initAbility() {
	}
	@Override
	public void initContentView() {
		setContentView(R.layout.w_loc_man);
		deviceStatusRl = (RelativeLayout) findViewById(R.id.lm_device_status_rl);
		locationRuleRl = (RelativeLayout) findViewById(R.id.lm_location_rule_rl);
		mTitleView = (RefreshTitleView) findViewById(R.id.att_titlev);
	}
	@Override
	public void initViews() {				
	}
	@Override
	public void setValues() {		
	}
	@Override
	public void setListeners() {		
		w_getMobileState(new OngetMobileStatesListener() {

			@Override
			public void onNoNet() {
				showNoNet(getResources().getString(
						R.string.sync_msg_no_network));
			}

			@Override
			public void onGetMobileStates(NetInterfaceStatusDataStruct m) {
				// Status strings are compared with the constant on the left, so a null status
				// matches no branch and nothing is shown; a status outside 1 to 4 is ignored the
				// same way.
				if ("1".equals(m.getStatus())) {
					BroadcastHelper.send(LocationManActivity.this);
					mHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);
				} else if ("2".equals(m
						.getStatus())) {
					showNoOpenAccount(StringUtil.repNull(m.getMessage()));
				} else if ("3".equals(m
						.getStatus())) {
					// account not opened yet: open it with this device's IMEI
					String imei=DeviceUtils.getIMEI(context);
					// The NetInterface is created on first need and kept in the field for later
					// calls.
					if (netInterface == null) {
						netInterface = new NetInterface(LocationManActivity.this);
					}
					NetInterfaceStatusDataStruct struct = netInterface
							.mobileOpenAccount(imei,
									StringUtils2.nullToEmpty(AccountManager
											.getInstance().getAccount()));
					// Only status "1" from the open-account call counts as success; any other
					// result shows its message through showNoNet.
					if ("1".equals(struct
							.getStatus())) {
						BroadcastHelper.send(LocationManActivity.this);
						mHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);
					} else {
						showNoNet(StringUtils2.nullToEmpty(struct.getMessage()));
					}
				} else if ("4".equals(m
						.getStatus())) {
					showNoMatchIMEI(StringUtil.repNull(m.getMessage()));
				}
			}
		});
		mTitleView.setLeftImageOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRequestData();
			}
		});
		deviceStatusRl.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LocationManActivity.this, DeviceStatusActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.w_activity_bottom_in, R.anim.w_hold);

			}
		});
		locationRuleRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LocationManActivity.this, LocationRuleActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.w_activity_bottom_in, R.anim.w_hold);
			}
		});
	}
	@Override
	public void setKeyCodeBackAnim() {
		keyCodeBackInAnim = R.anim.w_hold;
        keyCodeBackOutAnim = R.anim.w_activity_scale_out;
	}	
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        	// The refresh animation is stopped for every message, whatever its type, before the
        	// switch picks the follow-up.
        	mTitleView.endRefreshAnimation();
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                	onRefresh();
                    break;
                case MESSAGE_WONLOC_DESPONSE:
                	startRequestData();
                    break;
                case MESSAGE_NETWORK_OVER:
                    publicDilog(msg);
                    break;
            }
        }
    };
    @Override
    public void onRefresh() {
    }
    /**
     * Starts the location-rule request and the title refresh animation; when the request finishes,
     * status "1" becomes MESSAGE_SUCCESS and anything else becomes MESSAGE_NETWORK_OVER, carrying
     * the server's message text in obj for publicDilog.
     */
    final void startRequestData(){
        new NetInterfaceWithUI(this, new NetInterfaceWithUI.NetInterfaceListener() {                        
            public void finish(NetInterfaceStatusDataStruct message) {                
                 if("1".equals(message.getStatus())){
                     mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
                 }else{
                     Message msg = new Message();
                     msg.what = MESSAGE_NETWORK_OVER;
                     msg.obj = message.getMessage();
                     mHandler.sendMessage(msg);  
                 }
            }
        }).dealLocRule();
        mTitleView.startRefreshAnimation();
    }
}
