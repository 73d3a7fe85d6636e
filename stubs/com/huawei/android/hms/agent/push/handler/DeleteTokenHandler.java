// Stand-in for com.huawei.android.hms.agent.push.handler.DeleteTokenHandler (Huawei HMS agent): the result of deleting the push token; 0 means success.
package com.huawei.android.hms.agent.push.handler;

public interface DeleteTokenHandler {
    void onResult(int rst);
}
