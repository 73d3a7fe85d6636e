/*
 * Wraps the vivo PushClient behind one lazily created shared instance. isEnabled must run first,
 * because it stores the Context that getToken, register and unregister pass to PushClient; without
 * it those calls get a null context. The outcome of turning push on flows to whatever
 * ThirdPushCoreListener was set through setThirdPushCoreListener.
 */
package com.ralreno.oncon.api.vivo.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ralreno.oncon.api.core.im.core.IMConfig;
import com.ralreno.oncon.api.core.im.core.ThirdIMCore;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class VivoPushDealer {
    public static VivoPushDealer instance = null;
    public static final Object obj = new Object();
    public Context context;
    public ThirdIMCore.ThirdPushCoreListener thirdPushCoreListener = null;

    /**
     * Double-checked creation: the lock on obj is taken only while instance is still null, so
     * later calls return without locking.
     */
    public static VivoPushDealer getInstance() {
        if (instance == null) {
            synchronized (obj) {
                if (instance == null) {
                    instance = new VivoPushDealer();
                }
            }
        }
        return instance;
    }

    public String getToken() {
        return PushClient.getInstance(context).getRegId();
    }

    /**
     * True only on a device whose manufacturer reads vivo in any letter case, with a non-empty
     * VIVO_APPID and SDK support; any Throwable along the way yields false.
     */
    public boolean isEnabled(Context context) {
        this.context = context;
        try {
            if (Build.MANUFACTURER.equalsIgnoreCase("vivo") && !TextUtils.isEmpty(IMConfig.getInstance().VIVO_APPID) && PushClient.getInstance(context).isSupport()) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * State 0 counts as success, so state 0 reports onRegistered(true, "0", "") and state 5
     * reports (false, "5", ""); nothing is reported while no listener is set.
     */
    public void register() {
        PushClient.getInstance(context).initialize();
        PushClient.getInstance(context.getApplicationContext()).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if(thirdPushCoreListener != null) {
                    thirdPushCoreListener.onRegistered(state == 0, Integer.toString(state), "");
                }
            }
        });
    }

    public void setThirdPushCoreListener(ThirdIMCore.ThirdPushCoreListener listener) {
        this.thirdPushCoreListener = listener;
    }

    public void unregister() {
        PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {

            }
        });
    }
}
