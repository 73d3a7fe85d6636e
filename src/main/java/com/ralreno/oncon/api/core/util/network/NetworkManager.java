/*
 * Reacts to phone-call and connectivity broadcasts by switching the IM connection's reconnect
 * behaviour. It does nothing until the IM core is initialised and a username is set. After that,
 * an idle call state or a connected network re-enables reconnecting and wakes the heartbeat. An
 * active call or a lost network disables reconnecting and reports status 1 to ConnectionManager.
 */
package com.ralreno.oncon.api.core.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.network.NetworkStatusCheck;
import com.ralreno.oncon.api.util.Log;

public class NetworkManager extends BroadcastReceiver {
    
    public static final String TAG = NetworkManager.class.getSimpleName();
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Both guards return before the action is logged, so broadcasts that arrive before login
        // leave the connection untouched and leave no trace in the log.
        if (!OnconIMCore.getInstance().hasInit()) return ;
        if (TextUtils.isEmpty(ConnectionManager.getInstance().getUsername()))
        	return;
       
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            //电话状态改变
            
            String status = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            Log.d(Constants.LOG_TAG, "IMNetworkManager the phone state change........."+status);
            // Any state other than idle takes the call-in-progress branch, including ringing,
            // off-hook and a missing EXTRA_STATE extra.
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(status)) {
                // 电话挂断, 唤醒定时器
                ConnectionManager.getInstance().setReconnectEnabled(true);
                ConnectionManager.getInstance().wakeupHeartBeat();
            } else {
                // 打电话, 关闭定时器
                ConnectionManager.getInstance().setReconnectEnabled(false);
                ConnectionManager.getInstance().notifyStatusChanged(1);//更新连接状态
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // 网络状态改变
        	
            if (NetworkStatusCheck.isNetworkConnected(context)) {
                // 网络可以使用, 唤醒心跳定时器启用重连操作
                Log.d(Constants.LOG_TAG, "IMNetworkManager the network is turn on.........");
                ConnectionManager.getInstance().setReconnectEnabled(true);
                ConnectionManager.getInstance().wakeupHeartBeat();
            } else {
                // 网络不可用, 关闭重连
                Log.d(Constants.LOG_TAG, "IMNetworkManager the network is cut off.........");
                ConnectionManager.getInstance().setReconnectEnabled(false);
                ConnectionManager.getInstance().notifyStatusChanged(1);//更新连接状态
            }
        }
        
        // Logged for every broadcast that passes the guards, including actions that match neither
        // branch.
        Log.d(Constants.LOG_TAG, "IMNetworkManager action:"+intent.getAction());
    }

}
