// Stand-in for com.huawei.android.hms.agent.common.HMSAgentLog (Huawei HMS agent): hands the agent's log lines to the callback the app sets.
package com.huawei.android.hms.agent.common;

public final class HMSAgentLog {
    private static final String TAG = "HMSAgent";
    private static IHMSAgentLogCallback callback;

    private HMSAgentLog() {
    }

    public static void setHMSAgentLogCallback(IHMSAgentLogCallback logCallback) {
        callback = logCallback;
    }

    public static void e(String msg) {
        IHMSAgentLogCallback c = callback;
        if (c != null) {
            c.logE(TAG, msg);
        }
    }

    public interface IHMSAgentLogCallback {
        void logD(String tag, String msg);

        void logV(String tag, String msg);

        void logI(String tag, String msg);

        void logW(String tag, String msg);

        void logE(String tag, String msg);
    }
}
