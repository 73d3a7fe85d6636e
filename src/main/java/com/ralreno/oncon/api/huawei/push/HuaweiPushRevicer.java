/*
 * Receives Huawei HMS push callbacks and forwards them into ThirdIMCore. When a token arrives,
 * notification messages are enabled and the token is reported with the Huawei app ID. When push
 * turns on, the general message channel is switched off. On events, the first object of the
 * pushMsg JSON array is wrapped and handed to ThirdIMCore.pushClicked, and opening a notification
 * clears the app's notifications.
 */
package com.ralreno.oncon.api.huawei.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.hms.support.api.push.PushReceiver;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.api.core.im.core.IMConfig;
import com.ralreno.oncon.api.core.im.core.ThirdIMCore;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConfig;

/**
 * Description: 厂商推送 ,透传消息
 * 
 */
public class HuaweiPushRevicer extends PushReceiver {
    /**
     * Asks HMS to allow or block notification messages. The result code is only logged, so a
     * failure has no further effect.
     */
    private void setReceiveNotifyMsg(boolean isReceive) {
        HMSAgent.Push.enableReceiveNotifyMsg(isReceive, new EnableReceiveNotifyMsgHandler() {
            @Override
            public void onResult(int rst) {
                Log.d(AppConfig.TAG, "HuaweiPushRevicer.setReceiveNotifyMsg.rst:" + rst);
            }
        });
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event)
                || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            Log.d(AppConfig.TAG, "HuaweiPushRevicer.onEvent,pushNotifyId:" + notifyId);
            // A zero id, which is also the default when the key is absent, leaves shown
            // notifications alone. Any other id clears every notification this app posted, not
            // just the tapped one.
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager)context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancelAll();
            }
        }
        // This part runs for every event kind, not only for notification opens and button clicks.
        String pushMsgKey = extras.getString("pushMsg");
        Log.d(AppConfig.TAG, "HuaweiPushRevicer.onEvent,pushMsgKey:" + pushMsgKey);

        try {
            // Expects a JSON array, uses only its first object and wraps it under "extra", so
            // [{"k":"v"}] becomes {"extra":{"k":"v"}}. A missing key, non-array text or an empty
            // array throws; the exception is printed and pushClicked is skipped.
            JSONArray ja = new JSONArray(pushMsgKey);
            JSONObject jo = ja.getJSONObject(0);
            JSONObject clickInfo = new JSONObject();
            clickInfo.put("extra", jo);
            ThirdIMCore.pushClicked(clickInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);

        Log.d(AppConfig.TAG, "HuaweiPushRevicer.onPushState:" + pushState);

        // A false state changes nothing here, so this callback does not re-enable the general
        // channel.
        if (pushState) {
            // 打开华为推送，关闭通用推送
            ThirdIMCore.enableReceiveNormalMsg(false);
        }
    }

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);

        // Runs on each token delivery, so a refreshed token is reported again.
        setReceiveNotifyMsg(true);
        ThirdIMCore.reportToken(context, IMConfig.getInstance().HUAWEI_APPID, token);
    }
}
