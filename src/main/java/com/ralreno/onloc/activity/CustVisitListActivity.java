/*
 * Shows the customer-visit task list and refreshes it from the server. setValues loads entryList
 * from TaskListAbility into a CommonListAdapter, and item clicks read that same list to pass the
 * chosen entry's fields to CustVisitInfoActivity. Network, account-check and authentication
 * callbacks never change views directly; they post codes to mUIHandler, whose handleMessage stops
 * the refresh animation, shows results or starts another request. A successful mobile-state check,
 * whether immediate or after opening an account, leads to startRequestData through
 * MESSAGE_WONLOC_DESPONSE.
 */
package com.ralreno.onloc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.ability.TaskListAbility;
import com.ralreno.onloc.adapter.CommonListAdapter;
import com.ralreno.onloc.adapter.entry.CommonListItemEntry;
import com.ralreno.onloc.common.util.DeviceUtils;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.net.http.NetInterface;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;
import com.ralreno.onloc.widget.EmptyViewListView;
import com.ralreno.onloc.widget.RefreshTitleView;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.BroadcastHelper;
import unnamed.StringUtils2;

public class CustVisitListActivity extends BaseActivity implements AuthenUserListener{
    
    private EmptyViewListView mListView;
    private CommonListAdapter mCommonListAdapter;
    private RefreshTitleView mTitleView;
    
    /**
     * Codes handled by UIHandler; MESSAGE_NETWORK_OVER is sent after every request result in
     * addition to SUC or FAIL.
     */
    private static final int MESSAGE_NETWORK_OVER = 1;
    private static final int MESSAGE_NETWORK_FAIL = 2;
    private static final int MESSAGE_NETWORK_SUC = 3;
    private static final int MESSAGE_IF_AUTHENSUC = 4;
	private static final int MESSAGE_WONLOC_DESPONSE = 5;
    
    
    /**
     * Rows shown by the adapter; item clicks index into it by position, so it must stay the same
     * list that was handed to mCommonListAdapter.
     */
    ArrayList<CommonListItemEntry> entryList;
    
    /**
     * Created with the activity, so its messages are handled on the thread that constructed it,
     * where the views may be changed.
     */
    UIHandler mUIHandler = new UIHandler();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so context is already set while the base class's onCreate
        // runs.
        context = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initAbility() {
        mAbility = new TaskListAbility(this);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.w_cust_visit_list);
    }

    @Override
    public void initViews() {
        mListView = (EmptyViewListView) findViewById(R.id.tl_lv);
        mTitleView = (RefreshTitleView) findViewById(R.id.tl_tv);
        mListView.setEmptyView();
        
        entryList = new ArrayList<CommonListItemEntry>();
        mCommonListAdapter = new CommonListAdapter(this);
    }

    /**
     * Requests the active missions and starts the title spinner; the callback posts FAIL with the
     * server message when status is "2", otherwise SUC, and then OVER, which stops the spinner and
     * calls onRefresh.
     */
    final void startRequestData() {
        new NetInterfaceWithUI(this, new NetInterfaceWithUI.NetInterfaceListener() {
            @Override
            public void finish(NetInterfaceStatusDataStruct data) {
                if("2".equals(data.getStatus())){
                    Message msg = new Message();
                    msg.what = MESSAGE_NETWORK_FAIL;
                    msg.obj = data.getMessage();
                    mUIHandler.sendMessage(msg);
                }else{
                    mUIHandler.sendEmptyMessage(MESSAGE_NETWORK_SUC);
                }
                // Queued after SUC or FAIL on the same handler, so the result is handled before
                // the spinner stops.
                mUIHandler.sendEmptyMessage(MESSAGE_NETWORK_OVER);
            }
        }).missionActiveGet();
        mTitleView.startRefreshAnimation();
    }
    
    @Override
    public void setListeners() {
        // Status "1" triggers a broadcast and a data request, "2" shows the no-account prompt, "3"
        // tries to open an account, "4" shows the IMEI-mismatch prompt; any other status is
        // ignored.
        w_getMobileState(new OngetMobileStatesListener() {
			@Override
			public void onNoNet() {
				showNoNet(getResources().getString(R.string.sync_msg_no_network));
			}
			
			@Override
			public void onGetMobileStates(final NetInterfaceStatusDataStruct logSyncMsg) {
				if("1".equals(logSyncMsg.getStatus())){
					BroadcastHelper.notifyChange(CustVisitListActivity.this);
					mUIHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);
				}else if("2".equals(logSyncMsg.getStatus())){
					showNoOpenAccount(StringUtil.repNull(logSyncMsg.getMessage()));
				}else if("3".equals(logSyncMsg.getStatus())){
					
					// Opens an account for this device's IMEI and the current user id, with null
					// replaced by toNonNull; the result comes back directly, and status "1"
					// continues exactly like the "1" branch above, while anything else shows the
					// returned message through showNoNet.
					String _IMEI =  DeviceUtils.getIMEI(context);	
			    	// netInterface is reused across calls and created only the first time it is
			    	// needed.
			    	if(netInterface == null){
			    		netInterface = new NetInterface(CustVisitListActivity.this);
			    	}
					NetInterfaceStatusDataStruct res = netInterface.mobileOpenAccount(_IMEI, 
							StringUtils2.toNonNull(AccountManager.getInstance().getUserId()));
					if ("1".equals(res.getStatus())) {
						BroadcastHelper.notifyChange(CustVisitListActivity.this);
						mUIHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);
					}else{
						showNoNet(StringUtils2.toNonNull(res.getMessage()));
					}
					
				}else if("4".equals(logSyncMsg.getStatus())){
					showNoMatchIMEI(StringUtil.repNull(logSyncMsg.getMessage()));
				}
			}
		});
        
        mTitleView.setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title button reloads the list from the server.
                startRequestData();
            }
        });
        mTitleView.setRightImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustVisitListActivity.this, CustVisitAddActivity.class);
                CustVisitListActivity.this.startActivity(intent);
                CustVisitListActivity.this.overridePendingTransition(R.anim.w_activity_bottom_in, R.anim.w_hold);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CustVisitListActivity.this, CustVisitInfoActivity.class);
                // position is used directly as the list index, which assumes rows map one-to-one
                // onto entryList.
                CommonListItemEntry commonListItemEntry = entryList.get(position);
                
                intent.putExtra("TASK_ID", commonListItemEntry.getTagId());
                intent.putExtra("TASK_NUMBER", commonListItemEntry.getTagNumber());
                intent.putExtra("TASK_PIC_ID", commonListItemEntry.getIconResId());
                intent.putExtra("TASK_TITLE", commonListItemEntry.getTitle());
                intent.putExtra("TASK_RIGHTTEXT", commonListItemEntry.getRightText());
                CustVisitListActivity.this.startActivity(intent);
                CustVisitListActivity.this.overridePendingTransition(R.anim.w_activity_bottom_in, R.anim.w_hold);
            }
        });
    }

    @Override
    public void setKeyCodeBackAnim() {
        // Back navigation holds the underlying screen while this one scales out.
        keyCodeBackInAnim = R.anim.w_hold;
        keyCodeBackOutAnim = R.anim.w_activity_scale_out;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void setValues() {
        setListValue();
    }
    
    private void setListValue(){
        // Replaces entryList with a new list instead of filling the old one, so the adapter and
        // the click handler both see the new rows.
        entryList = ((TaskListAbility)mAbility).findTaskList4CustVisit();
        mCommonListAdapter.setList(entryList);
        mListView.setAdapter(mCommonListAdapter);
    }

    @Override
    public void authenSuc() {
    	// Posted instead of handled inline so the follow-up runs on mUIHandler's thread.
    	mUIHandler.sendEmptyMessage(MESSAGE_IF_AUTHENSUC);
    }

    @Override
    public void authenFail(String message) {
    	Message msg = new Message();
    	// The failure text travels in msg.obj, and publicDilog receives the whole message.
    	msg.obj = message;
    	msg.what = MESSAGE_NETWORK_FAIL;
        mUIHandler.sendMessage(msg);
    }

    class UIHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MESSAGE_NETWORK_SUC:
                    publicSuc();
                    break;
                case MESSAGE_NETWORK_FAIL:
                    publicDilog(msg);
                    break;
                
                case MESSAGE_NETWORK_OVER:
                    mTitleView.endRefreshAnimation();
                    onRefresh();
                    break;
                case MESSAGE_IF_AUTHENSUC:
                	// A new request is made only when fromChannel is set; publicSuc runs either
                	// way.
                	if(fromChannel != null){
                		startRequestData();
                	}
                	publicSuc();
                	break;
                case MESSAGE_WONLOC_DESPONSE:
                	startRequestData();
					break;
            }
        }
    }
    
    
}
