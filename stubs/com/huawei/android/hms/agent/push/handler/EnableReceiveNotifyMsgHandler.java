// Stand-in for com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler (Huawei HMS agent): the result of switching notification messages; 0 means success.
package com.huawei.android.hms.agent.push.handler;

public interface EnableReceiveNotifyMsgHandler {
    void onResult(int rst);
}
