/*
 * Wraps the OPPO push SDK as a lazily created singleton. isEnabled decides whether the OPPO
 * channel applies on this device, and register starts SDK registration with the configured key and
 * secret. The SDK reports the outcome to pushCallback, which forwards it to the
 * ThirdPushCoreListener set through setThirdPushCoreListener. getToken and unregister go straight
 * to the SDK's PushManager.
 */
package com.ralreno.oncon.api.oppo.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ralreno.oncon.api.core.im.core.IMConfig;
import com.ralreno.oncon.api.core.im.core.ThirdIMCore;

import java.util.List;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;

/**
 * Description:oppo推送处理
 * 
 */
public class OppoPushDealer {
    public static OppoPushDealer instance = null;
    public static final Object obj = new Object();
    /**
     * This field is read when onRegister fires, not when register is called, so it must be set
     * before the SDK answers. If it is still null then, the registration result is dropped.
     */
    public ThirdIMCore.ThirdPushCoreListener thirdPushCoreListener = null;
    public PushCallback pushCallback = null;

    public OppoPushDealer() {

        // Built once per instance and passed to every register call. Only onRegister acts; every
        // other SDK callback is ignored.
        pushCallback = new PushCallback() {
            @Override
            public void onRegister(int responseCode, String registerId) {
                if (null != thirdPushCoreListener) {
                    // Success means response code 0, and the code is also passed as text. Code 0
                    // with id X gives (true, "0", X), and any other code gives false with that
                    // code.
                    thirdPushCoreListener.onRegistered(0 == responseCode, Integer.toString(responseCode), registerId);
                }
            }

            @Override
            public void onUnRegister(int responseCode) {

            }

            @Override
            public void onGetPushStatus(int responseCode, int status) {

            }

            @Override
            public void onGetNotificationStatus(int responseCode, int status) {

            }

            @Override
            public void onSetPushTime(int responseCode, String pushTime) {

            }

            @Override
            public void onGetAliases(int responseCode, List<SubscribeResult> list) {

            }

            @Override
            public void onSetAliases(int responseCode, List<SubscribeResult> list) {

            }

            @Override
            public void onUnsetAliases(int responseCode, List<SubscribeResult> list) {

            }

            @Override
            public void onGetUserAccounts(int responseCode, List<SubscribeResult> list) {

            }

            @Override
            public void onSetUserAccounts(int responseCode, List<SubscribeResult> list) {

            }

            @Override
            public void onUnsetUserAccounts(int responseCode, List<SubscribeResult> list) {

            }

            @Override
            public void onGetTags(int responseCode, List<SubscribeResult> list) {

            }

            @Override
            public void onSetTags(int responseCode, List<SubscribeResult> list) {

            }

            @Override
            public void onUnsetTags(int responseCode, List<SubscribeResult> list) {

            }
        };
    }

    public static OppoPushDealer getInstance() {
        // Double-checked under the lock on obj, so concurrent first calls build only one instance.
        if (instance == null) {
            synchronized (obj) {
                if (instance == null) {
                    instance = new OppoPushDealer();
                }
            }
        }
        return instance;
    }

    public String getToken() {
        // Returns the SDK's current registration id; this class does not cache it.
        return PushManager.getInstance().getRegisterId();
    }

    public boolean isEnabled(Context applicationContext) {
        // Returns true only when three checks pass in order: the manufacturer equals "oppo"
        // ignoring case, OPPO_APPID is non-empty, and the SDK reports push support. Any Throwable
        // from these checks, errors as well as exceptions, is printed and yields false.
        try {
            // 设备厂商是oppo,且OppoAppId不为空加。则使用oppo通道推送消息
            if (Build.MANUFACTURER.equalsIgnoreCase("oppo")
                    && !TextUtils.isEmpty(IMConfig.getInstance().OPPO_APPID)) {
                // OPPO设备是否支持push
                return PushManager.isSupportPush(applicationContext);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void register(Context applicationContext) {
        // Uses OPPO_APPKEY and OPPO_APPSECRET, while OPPO_APPID only gates isEnabled. The call
        // returns before registration finishes, and the result arrives through pushCallback.
        PushManager.getInstance().register(applicationContext, IMConfig.getInstance().OPPO_APPKEY,
                IMConfig.getInstance().OPPO_APPSECRET, pushCallback);
    }

    public void setThirdPushCoreListener(ThirdIMCore.ThirdPushCoreListener thirdPushCoreListener) {
        this.thirdPushCoreListener = thirdPushCoreListener;
    }

    public void unregister() {
        // Goes to the SDK directly. pushCallback's onUnRegister is empty, so nothing is reported
        // back.
        PushManager.getInstance().unregister();
    }
}
