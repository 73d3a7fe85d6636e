// Stand-in for com.huawei.android.hms.agent.push.handler.GetTokenHandler (Huawei HMS agent): the result of asking HMS for a push token; 0 means success.
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
