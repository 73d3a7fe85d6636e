/*
 * Lets the user view and upload the phone's location permission setting, held as an int where 1
 * means the accept button and 2 the refuse button. The initial value comes from the application
 * object. The title's left image fetches the current value from the server, and a button uploads
 * the local choice. Both requests report through a NetInterfaceWithUI listener that posts to
 * mHandler with the request type in arg1, so the handler can tell a fetch from an upload.
 */
package com.ralreno.onloc.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;
import com.ralreno.onloc.widget.RefreshTitleView;

/**
 * 上传手机定位权限
 */
public class LocationPermissionsActivity extends BaseActivity{
	RefreshTitleView title;
	RadioButton w_location_permissions_radio_accept;
	RadioButton w_location_permissions_radio_refuse;
	/**
	 * Stays 0 until a value is loaded or chosen; setValues checks no button for 0, and an upload
	 * in this state sends "0".
	 */
	int locationPermissions=0;
	private static final int REQUEST_TYPE_CODE_1 = 1;
	private static final int REQUEST_TYPE_CODE_2 = 2;
	private static final int MESSAGE_SUCCESS = 0;
	private static final int MESSAGE_NETWORK_OVER = 1;
	private static final int MESSAGE_IF_AUTHENSUC = 2;
	private static final int MESSAGE_WONLOC_DESPONSE = 3;
	@Override
	public void initAbility() {
	}
	@Override
	public void initContentView() {
		setContentView(R.layout.w_location_permissions);
	}
	@Override
	public void initViews() {
		title=(RefreshTitleView)this.findViewById(R.id.w_location_permissions_title_titlev);
		w_location_permissions_radio_accept=(RadioButton)this.findViewById(R.id.w_location_permissions_radio_accept);
		w_location_permissions_radio_refuse=(RadioButton)this.findViewById(R.id.w_location_permissions_radio_refuse);
		locationPermissions=((MyApplication) getApplicationContext()).A.getLocationPermissions();
	}
	@Override
	public void setValues() {
		title.setTitle(this.getResources().getString(R.string.w_title_location_permissions));
		// Any value other than 1 or 2 leaves both radio buttons as they were.
		switch (locationPermissions) {
		case 1:
			w_location_permissions_radio_accept.setChecked(true);
			break;
		case 2:
			w_location_permissions_radio_refuse.setChecked(true);
			break;
		default:
			break;
		}
	}
	@Override
	public void setListeners() {
		title.setLeftImageOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestFromInterface(REQUEST_TYPE_CODE_1);
			}
		});
	}
	@Override
	public void setKeyCodeBackAnim() {
		
	}
	@Override  
    public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.w_location_permissions_radio_accept) {
			// A radio click updates the field only when the button ends up checked; the server is
			// not told until the upload button is pressed.
			if(((RadioButton)v).isChecked()){
				locationPermissions=1;
			}
		} else if (id == R.id.w_location_permissions_radio_refuse) {
			if(((RadioButton)v).isChecked()){
				locationPermissions=2;
			}
		} else if (id == R.id.w_location_permissions_button) {
			requestFromInterface(REQUEST_TYPE_CODE_2);
		}
	}
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        	title.endRefreshAnimation();
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                	if(msg.arg1==1){
                		// For a fetch, the server's message text must be the numeric setting, so
                		// "2" selects refuse; Integer.parseInt throws on any other text. The
                		// message is then replaced with a fixed success text before the dialog
                		// shows it.
                		locationPermissions=Integer.parseInt((String) msg.obj);
                    	setValues();
                    	msg.obj="手机定位权限获取成功";
                	}else if(msg.arg1==2){
                		((MyApplication) getApplicationContext()).A.setLocationPermissions(locationPermissions);
                	}
                	// For an upload, the dialog shows the server's message unchanged, after the
                	// uploaded value has been passed to setLocationPermissions on the
                	// application's A.
                	publicDilog(msg);
                    break;
                case MESSAGE_NETWORK_OVER:
    				// Failures show a short toast with the server's message, or the generic
    				// network-error text when StringUtil.isNull flags the message.
    				Toast.makeText(context, StringUtil.isNull((String)msg.obj)?
    						getString(R.string.tip_network_error):(String)msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_IF_AUTHENSUC:

                    break;
            }
        }
    };
    /**
     * Picks the call by requestType: REQUEST_TYPE_CODE_1 fetches the current setting and starts
     * the title refresh animation, while REQUEST_TYPE_CODE_2 uploads locationPermissions. Both
     * listeners turn status "1" into MESSAGE_SUCCESS and any other status into
     * MESSAGE_NETWORK_OVER.
     */
    public void requestFromInterface(final int requestType) {
		if(requestType == REQUEST_TYPE_CODE_1) {
	        new NetInterfaceWithUI(this, new NetInterfaceWithUI.NetInterfaceListener() {
	            
	            public void finish(NetInterfaceStatusDataStruct message) {
	                 if("1".equals(message.getStatus())){                   
	                     Message msg = new Message();
	                     msg.what = MESSAGE_SUCCESS;
	                     msg.obj=message.getMessage();
	                     msg.arg1 = requestType;
	                     mHandler.sendMessage(msg);
	                 }else{
	                     Message msg = new Message();
	                     msg.what = MESSAGE_NETWORK_OVER;
	                     msg.obj = message.getMessage();
	                     msg.arg1 = requestType;
	                     mHandler.sendMessage(msg);
	                 }
	            }
	        }).mobileLocAuthGet();
            title.startRefreshAnimation();
		}else if(requestType == REQUEST_TYPE_CODE_2) {
	        new NetInterfaceWithUI(this, new NetInterfaceWithUI.NetInterfaceListener() {
	            
	            public void finish(NetInterfaceStatusDataStruct message) {
	                 if("1".equals(message.getStatus())){
	                     Message msg = new Message();
	                     msg.what = MESSAGE_SUCCESS;
	                     msg.obj=message.getMessage();
	                     msg.arg1 = requestType;
	                     mHandler.sendMessage(msg);
	                 }else {
	                     Message msg = new Message();
	                     msg.what = MESSAGE_NETWORK_OVER;
	                     msg.obj = message.getMessage();
	                     msg.arg1 = requestType;
	                     mHandler.sendMessage(msg);
	                 }
	            }
	        }).mobileLocAuthUpload(""+locationPermissions);
		}
	}
}
