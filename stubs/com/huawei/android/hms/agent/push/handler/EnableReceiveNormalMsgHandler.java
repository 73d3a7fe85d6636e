// Stand-in for com.huawei.android.hms.agent.push.handler.EnableReceiveNormalMsgHandler (Huawei HMS agent): the result of switching pass-through messages; 0 means success.
package com.huawei.android.hms.agent.push.handler;

public interface EnableReceiveNormalMsgHandler {
    void onResult(int rst);
}
