/*
 * Responds only to the "ONCON_IM_HEARTBEAT" broadcast. It first configures the XMPP account if its
 * username is empty, then calls getInstance on the notifier, session and message managers. Finally
 * it starts the connection heartbeat with that account, and ignores every other action.
 */
package com.ralreno.oncon.app.im.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppAccout;

import unnamed.MessageManager;
import unnamed.MessageNotifier;
import unnamed.XmppManager;
import unnamed.ChatSessionManager;

public class IMNotiReceiver extends BroadcastReceiver {
    /**
     * Overwritten with the latest context on every onReceive call.
     */
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if ("ONCON_IM_HEARTBEAT".equals(intent.getAction())) {
            SIXmppAccout accout = XmppManager
                    .getInstance().getAccount();
            if (TextUtils.isEmpty(accout.getUsername())) {
                XmppManager.getInstance().configureAccount();
            }
            //加载通知
            MessageNotifier.getInstance();
            //加载会话
            ChatSessionManager.getInstance();
            //加载数据
            MessageManager.getInstance();

            XmppManager.getInstance().getConnection().startHeartBeat(accout);
        }
    }
}
