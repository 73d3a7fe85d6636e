// Stand-in for com.vivo.push.sdk.OpenClientPushMessageReceiver (vivo push): the base of the app's push receiver; no vivo broadcasts arrive here, so its callbacks run only when called directly.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    /** Nothing sends vivo push broadcasts on this host; any intent received is ignored. */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
