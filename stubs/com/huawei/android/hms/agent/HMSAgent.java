// Stand-in for com.huawei.android.hms.agent.HMSAgent (Huawei HMS agent): no HMS on this host, so every call answers with a failure code and no token is ever issued.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.HMSAgentLog;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNormalMsgHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {
    /** The result code of every call here: HMS services are not available (0 would mean success). */
    public static final int RESULT_HMS_UNAVAILABLE = -1000;

    private static Application application;

    private HMSAgent() {
    }

    /** Keeps the application; returns false since HMS cannot be used here. */
    public static boolean init(Application app) {
        application = app;
        HMSAgentLog.e("HMS is not available on this device");
        return false;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        HMSAgentLog.e("connect: HMS is not available");
        if (handler != null) {
            handler.onConnect(RESULT_HMS_UNAVAILABLE);
        }
    }

    public static final class Push {
        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(RESULT_HMS_UNAVAILABLE);
            }
        }

        public static void deleteToken(String token, DeleteTokenHandler handler) {
            if (handler != null) {
                handler.onResult(RESULT_HMS_UNAVAILABLE);
            }
        }

        public static void enableReceiveNormalMsg(boolean enable, EnableReceiveNormalMsgHandler handler) {
            if (handler != null) {
                handler.onResult(RESULT_HMS_UNAVAILABLE);
            }
        }

        public static void enableReceiveNotifyMsg(boolean enable, EnableReceiveNotifyMsgHandler handler) {
            if (handler != null) {
                handler.onResult(RESULT_HMS_UNAVAILABLE);
            }
        }
    }
}
