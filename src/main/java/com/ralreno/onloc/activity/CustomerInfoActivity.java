/*
 * Shows one customer's stored attributes and refreshes them from the server. initViews reads the
 * customer id, number, group name and COME_FROM from the intent and immediately starts
 * customerInfoGetById; the callback posts to mHandler, which stops the title spinner for every
 * message and calls onRefresh only on status "1". setValues fills a SelfControlInfoAdapter from
 * CustomerInfoAbility.findCustomerById, and COME_FROM decides whether the left title button
 * refreshes or closes the screen.
 */
package com.ralreno.onloc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.ability.CustomerInfoAbility;
import com.ralreno.onloc.adapter.SelfControlInfoAdapter;
import com.ralreno.onloc.adapter.entry.BaseSelfControlInfoEntry;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;
import com.ralreno.onloc.widget.RefreshTitleView;
import com.ralreno.onloc.widget.SelfControlInfoListView;

import java.util.ArrayList;

import unnamed.StringUtils2;

public class CustomerInfoActivity extends BaseActivity{
	
	/**
	 * MESSAGE
	 */
	public static final int MESSAGE_SUCCESS = 0;
	/**
	 * Posted for any status other than "1"; the handler only stops the spinner for it.
	 */
	private static final int MESSAGE_NETWORK_OVER = 1;
	
	RefreshTitleView mTitleView;
	
	private SelfControlInfoListView mListView;
	private ArrayList<BaseSelfControlInfoEntry> dataList;
	
	private SelfControlInfoAdapter mSelfControlInfoAdapter;
	
	private TextView mCustGroupName;
	
	int custId ;
	private String custNumber;
	private String synchStatus;
	private String custGroupName;
	/**
	 * 0 makes the left title button refresh; 1 shows a back icon and makes it finish the activity;
	 * any other value leaves the button doing nothing.
	 */
	int come_from = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initAbility() {
		mAbility = new CustomerInfoAbility(this);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_cust_info);
	}

	@Override
	public void initViews() {
		mListView = (SelfControlInfoListView) findViewById(R.id.custinfo_attrs_tlv);
		mTitleView = (RefreshTitleView) findViewById(R.id.custinfo_title_titlev);
		mCustGroupName = (TextView)findViewById(R.id.custinfo_group_name);
		
		Intent myIntent = getIntent();
		custId = myIntent.getIntExtra("CUST_ID", 0);
		custNumber = myIntent.getStringExtra("CUST_NUMBER");
		synchStatus = myIntent.getStringExtra("SYNCH_STATUS");
		custGroupName = myIntent.getStringExtra("CUST_GROUP_NAME");
		come_from = myIntent.getIntExtra("COME_FROM", 0);
		
		// Must run after mTitleView is found above, since startRequestData starts its refresh
		// animation.
		startRequestData();
	}
	
	final void startRequestData() {
        new NetInterfaceWithUI(this, new NetInterfaceWithUI.NetInterfaceListener() {
            @Override
            public void finish(NetInterfaceStatusDataStruct data) {
                if("1".equals(data.getStatus())){
                	mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
                }else{
                	mHandler.sendEmptyMessage(MESSAGE_NETWORK_OVER);
                }
            }
        }).customerInfoGetById(custNumber, custId);
        mTitleView.startRefreshAnimation();
    }

	@Override
	public void setValues() {
		// The group label is shown only for a non-empty name; otherwise it keeps the visibility
		// set in the layout.
		if(!StringUtils2.isEmpty(custGroupName)){
			mCustGroupName.setText(custGroupName);
			mCustGroupName.setVisibility(View.VISIBLE);
		}
		mSelfControlInfoAdapter = new SelfControlInfoAdapter(this);
		dataList = ((CustomerInfoAbility)mAbility).findCustomerById(custId);
		mSelfControlInfoAdapter.setList(dataList);
		mListView.setAdapter(mSelfControlInfoAdapter);
		if(come_from == 1){
			mTitleView.setLeftImageSrc(R.drawable.ic_back);
		}
	}

	@Override
	public void setListeners() {
		mTitleView.setLeftImageOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(come_from == 0){
					startRequestData();	
				}else if(come_from == 1){
					finish();
				}
			}
		});
		mTitleView.setRightImageOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent intent = new Intent(CustomerInfoActivity.this,
                        CustomerInfoAddUpdateActivity.class);
                intent.putExtra("TYPE", 1);
                intent.putExtra("CUST_ID",custId);
                
                CustomerInfoActivity.this.startActivity(intent);
    			overridePendingTransition(R.anim.w_activity_bottom_in, R.anim.w_hold);
            }
        });
	}

	@Override
	public void setKeyCodeBackAnim() {
		keyCodeBackInAnim = R.anim.w_hold;
        keyCodeBackOutAnim = R.anim.w_activity_bottom_out;
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// Requests a redraw of the attribute list after the base refresh; postInvalidate may also
		// be called off the UI thread.
		mListView.postInvalidate();
	}
	
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs before the switch, so the spinner stops for every message code.
			mTitleView.endRefreshAnimation();
			switch (msg.what) {
			case MESSAGE_NETWORK_OVER:
				break;
			case MESSAGE_SUCCESS:
				// No break follows; control falls into default, which only breaks, so nothing more
				// runs.
				onRefresh();
			default:
				break;
			}
		}

	};

}
