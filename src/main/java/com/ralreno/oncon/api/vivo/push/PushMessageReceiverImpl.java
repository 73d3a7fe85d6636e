/*
 * Receives vivo push callbacks: a tapped notification hands its skip content to
 * ThirdIMCore.pushClicked, and new registration ids are ignored.
 */
package com.ralreno.oncon.api.vivo.push;

import android.content.Context;

import com.ralreno.oncon.api.core.im.core.ThirdIMCore;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        ThirdIMCore.pushClicked(msg.getSkipContent());
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
    }

}
