/*
 * Selects one push channel per device in a fixed priority: a configured Google Firebase token,
 * then HMSAgent, then MiPushClient, then OppoPushDealer, then VivoPushDealer. init registers with
 * the chosen channel, and clear unregisters from it. reportToken records the token in a static
 * field and sends it to the server on a new thread. A static listener list receives click events
 * for incoming push messages, built by pushClicked and delivered by notifyThirdPushClicked.
 */
package com.ralreno.oncon.api.core.im.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.HMSAgentLog;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNormalMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.listener.ThirdPushListener;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.network.NetInterface;
import com.ralreno.oncon.api.oppo.push.OppoPushDealer;
import com.ralreno.oncon.api.vivo.push.VivoPushDealer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConfig;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class ThirdIMCore {

    /**
     * These token fields are written by reportToken, which picks the field by the same priority as
     * init.
     */
    public static String MI_TOKEN = "";
    public static String HW_TOKEN = "";

    public static String OPPO_TOKEN = "";

    public static String VIVO_TOKEN = "";

    // 有多个监听的对象
    public static ArrayList<ThirdPushListener> mThirdPushListeners = new ArrayList<ThirdPushListener>();

    /**
     * A null listener is ignored; the same listener may be added twice and would then be notified
     * twice.
     */
    public static void addThirdPushListener(ThirdPushListener listener) {
        if ((mThirdPushListeners != null) && (listener != null)) {
            mThirdPushListeners.add(listener);
        }
    }


    /**
     * Follows the same priority as init and reports an empty token for the active channel's app
     * id; the OPPO branch only unregisters and does not report.
     */
    public static void clear(Context context) {
        try {
            if (IMConfig.USE_GOOGLE_FIREBASE && !TextUtils.isEmpty(IMConfig.USE_GOOGLE_FIREBASE_TOKEN) && !TextUtils.isEmpty(IMConfig.USE_GOOGLE_FIREBASE_ID)) {
                reportToken(context, IMConfig.USE_GOOGLE_FIREBASE_ID, "");
            } else if (ThirdIMCore.enableHMS()) {
                // The delete result is ignored, and the empty token is reported without waiting
                // for this callback.
                HMSAgent.Push.deleteToken(HW_TOKEN, new DeleteTokenHandler() {
                    @Override
                    public void onResult(int rtnCode) {

                    }
                });
                reportToken(context, IMConfig.getInstance().HUAWEI_APPID, "");
            } else if (ThirdIMCore.enableMiPush()) {
                MiPushClient.unregisterPush(context);
                reportToken(context, IMConfig.getInstance().XIAOMI_APPID, "");
            } else if (OppoPushDealer.getInstance().isEnabled(context)) {
                OppoPushDealer.getInstance().unregister();
            }


        } catch (Throwable e) {
            Log.exception(AppConfig.LOG_TAG, e.getMessage(), e);

        }
    }

    /**
     * Requires both a matching manufacturer and a configured app id, so a device of that maker
     * with no app id falls through to the next channel.
     */
    public static boolean enableHMS() {
        return Build.MANUFACTURER.equalsIgnoreCase("huawei") && !TextUtils.isEmpty(IMConfig.getInstance().HUAWEI_APPID);
    }

    public static boolean enableMiPush() {
        return Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && !TextUtils.isEmpty(IMConfig.getInstance().XIAOMI_APPID);
    }


    public static void enableReceiveNormalMsg(boolean enable) {
        try {
            if (enableHMS()) {
                HMSAgent.Push.enableReceiveNormalMsg(enable, new EnableReceiveNormalMsgHandler() {
                    public void onResult(int rtnCode) {
                    }
                });
            } else if (enableMiPush()) {
            }
        } catch (Throwable e) {
            Log.exception(AppConfig.LOG_TAG, e.getMessage(), e);

        }
    }

    /**
     * Only the HMS and MiPush channels count here; OPPO and vivo are not considered.
     */
    public static boolean enableThridPush() {
        return enableHMS() || enableMiPush();
    }

    public static void getToken() {
        try {
            if (enableHMS()) {
                HMSAgent.Push.getToken(new GetTokenHandler() {
                    public void onResult(int rtnCode) {
                    }
                });
            } else if (enableMiPush()) {
            }
        } catch (Throwable e) {
            Log.exception(AppConfig.LOG_TAG, e.getMessage(), e);

        }
    }


    /**
     * The first branch whose condition holds wins, and any exception is logged rather than thrown
     * to the caller.
     */
    public static void init(final Context context) {
        try {
            if (IMConfig.USE_GOOGLE_FIREBASE && !TextUtils.isEmpty(IMConfig.USE_GOOGLE_FIREBASE_TOKEN) && !TextUtils.isEmpty(IMConfig.USE_GOOGLE_FIREBASE_ID)) {
                reportToken(context, IMConfig.USE_GOOGLE_FIREBASE_ID, IMConfig.USE_GOOGLE_FIREBASE_TOKEN);
            } else if (enableHMS()) {
                // 设置日志回调
                HMSAgentLog.setHMSAgentLogCallback(new HMSAgentLog.IHMSAgentLogCallback() {
                    @Override
                    public void logE(String tag, String msg) {
                        // Only error and warning messages are forwarded to the app log; the other
                        // levels are dropped.
                        Log.error(AppConfig.LOG_TAG, msg);
                    }

                    @Override
                    public void logW(String tag, String msg) {
                        Log.warn(AppConfig.LOG_TAG, msg);
                    }

                    @Override
                    public void logV(String tag, String msg) {
                    }

                    @Override
                    public void logD(String tag, String msg) {
                    }

                    @Override
                    public void logI(String tag, String msg) {
                    }
                });
                // The cast requires that the context passed in is the Application itself.
                HMSAgent.init((Application) context);
                // getToken runs in the connect callback whatever result code arrives.
                HMSAgent.connect(null, new ConnectHandler() {
                    @Override
                    public void onConnect(int i) {
                        // 连接后获取token
                        getToken();
                    }
                });
            } else if (enableMiPush()) {
                // Beyond what enableMiPush checks, this also requires the app key; without it
                // nothing is registered.
                if (TextUtils.isEmpty(IMConfig.getInstance().XIAOMI_APPID) || TextUtils.isEmpty(IMConfig.getInstance().XIAOMI_APPKEY)) {
                    return;
                }
                // 只在主进程中注册推送
                if (shouldInit(context)) {
                    MiPushClient.registerPush(context, IMConfig.getInstance().XIAOMI_APPID, IMConfig.getInstance().XIAOMI_APPKEY);
                }
                // 设置推送日志接口
                Logger.setLogger(context, new LoggerInterface() {
                    @Override
                    public void log(String content) {
                    }

                    @Override
                    public void log(String content, Throwable t) {
                    }

                    public void setTag(String tag) {
                    }
                });
            } else if (OppoPushDealer.getInstance().isEnabled(context)) {
                // The listener is set before register so the registration result finds a listener;
                // the token reported is read back from the dealer rather than taken from the
                // callback argument.
                OppoPushDealer.getInstance().setThirdPushCoreListener(new ThirdPushCoreListener() {
                    @Override
                    public void onRegistered(boolean success, String tag, String token) {
                        if (success) {
                            reportToken(context, IMConfig.getInstance().OPPO_APPID, OppoPushDealer.getInstance().getToken());
                        }
                    }
                });
                OppoPushDealer.getInstance().register(context);

            } else if (VivoPushDealer.getInstance().isEnabled(context)) {
                VivoPushDealer.getInstance().setThirdPushCoreListener(new ThirdPushCoreListener() {
                    @Override
                    public void onRegistered(boolean success, String tag, String token) {
                        if (success) {
                            reportToken(context, IMConfig.getInstance().VIVO_APPID, VivoPushDealer.getInstance().getToken());
                        }
                    }
                });
                VivoPushDealer.getInstance().register();
            } else {
                // With no push channel available, an empty app id and token are still reported,
                // but only if the ONCON app id is configured.
                if (!TextUtils.isEmpty(IMConfig.getInstance().ONCON_APPID)) {
                    reportToken(context, "", "");
                }
            }
        } catch (Throwable t) {
            Log.exception(AppConfig.LOG_TAG, t.getMessage(), t);
        }
    }

    public ArrayList<ThirdPushListener> getThirdPushListener() {
        return mThirdPushListeners;
    }

    /**
     * Returns true only when a running process has this pid and its name equals the package name,
     * which is the default main process; a process named, for example, "pkg:push" does not match.
     */
    public static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static void notifyThirdPushClicked(SIXmppMessage message) {
        try {
            // Iterates over a copy so a listener can add or remove listeners during its callback
            // without a ConcurrentModificationException.
            ArrayList list = new ArrayList();
            list.addAll(mThirdPushListeners);
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ThirdPushListener listener = (ThirdPushListener) iterator.next();
                if (listener != null)
                    listener.onThirdPushClicked(message);
            }
        } catch (Exception e) {
            Log.exception(AppConfig.LOG_TAG, e.getMessage(), e);
        }
    }

    public static void pushClicked(String content) {
        // Builds an SIXmppMessage from the raw push content and passes it to every listener.
        notifyThirdPushClicked(OnconIMMessage.createMsgByThridPush(content));
    }

    public static void removeThirdPushListener(ThirdPushListener listener) {
        if ((mThirdPushListeners != null) && (listener != null)) {
            mThirdPushListeners.remove(listener);
        }
    }

    /**
     * Synchronized on the class so that token field writes from concurrent callers do not
     * interleave. The network report runs on a new thread for each call, so the caller returns at
     * once and failures there are only logged. The ConnectionManager username is passed twice.
     */
    public static synchronized void reportToken(final Context context, final String otherappid, final String othertoken) {
        if (ThirdIMCore.enableHMS()) {
            HW_TOKEN = othertoken;
        } else if (ThirdIMCore.enableMiPush()) {
            MI_TOKEN = othertoken;
        } else if (OppoPushDealer.getInstance().isEnabled(context)) {
            OPPO_TOKEN = othertoken;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    new NetInterface().report_terminal_info(IMConfig.getInstance().ONCON_APPID, ConnectionManager.getInstance().getUsername(),
                            otherappid, othertoken,
                            ConnectionManager.getInstance().getUsername());
                } catch (Throwable t) {
                    Log.exception(AppConfig.LOG_TAG, t.getMessage(), t);
                }
            }
        }).start();
    }

    /**
     * Implemented inline by init to receive the registration result from the OPPO and vivo
     * dealers.
     */
    public interface ThirdPushCoreListener {

        void onRegistered(boolean success, String tag, String token);

    }


}
