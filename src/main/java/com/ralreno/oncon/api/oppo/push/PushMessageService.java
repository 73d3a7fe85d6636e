package com.ralreno.oncon.api.oppo.push;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.ralreno.oncon.api.core.im.core.ThirdIMCore;

import unnamed.PushMessage;
import unnamed.PushNotificationMessage;
import unnamed.PushRealtimeMessage;

/**
 * Description:oppo推送消息服务
 * 
 */
public class PushMessageService extends PushService {
    @Override
    public void processMessage(Context context, PushMessage pushMessage) {
        super.processMessage(context, pushMessage);
    }

    /**
     * A clicked notification's content is passed on unchanged; null content is handed on as null.
     */
    @Override
    public void processMessage(Context context, PushNotificationMessage pushNotificationMessage) {
        super.processMessage(context, pushNotificationMessage);
        String msgContent = null;
        msgContent = pushNotificationMessage.getContent();

        ThirdIMCore.pushClicked(msgContent);
    }

    @Override
    public void processMessage(Context context, PushRealtimeMessage pushRealtimeMessage) {
        // Realtime message content is read but not forwarded.
        super.processMessage(context.getApplicationContext(), pushRealtimeMessage);
        String realTimeMsgContent = pushRealtimeMessage.getContent();
    }
}
