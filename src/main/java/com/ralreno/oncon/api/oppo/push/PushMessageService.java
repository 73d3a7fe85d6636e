/*
 * OPPO push service that routes notification messages into ThirdIMCore.pushClicked and otherwise
 * defers to the base PushService.
 */
package com.ralreno.oncon.api.oppo.push;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;
import com.ralreno.oncon.api.core.im.core.ThirdIMCore;

/**
 * Description:oppo推送消息服务
 * 
 */
public class PushMessageService extends PushService {
    @Override
    public void processMessage(Context context, CommandMessage pushMessage) {
        super.processMessage(context, pushMessage);
    }

    @Override
    public void processMessage(Context context, AppMessage pushNotificationMessage) {
        // The base handling runs first. Unlike the Huawei receiver, the content string is then
        // passed on as is, without wrapping under "extra".
        super.processMessage(context, pushNotificationMessage);
        String msgContent = null;
        msgContent = pushNotificationMessage.getContent();

        ThirdIMCore.pushClicked(msgContent);
    }

    @Override
    public void processMessage(Context context, SptDataMessage pushRealtimeMessage) {
        // The base handling receives the application context rather than the service context.
        super.processMessage(context.getApplicationContext(), pushRealtimeMessage);
        String realTimeMsgContent = pushRealtimeMessage.getContent();
    }
}
