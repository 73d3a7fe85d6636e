// Stand-in for com.huawei.android.hms.agent.common.handler.ConnectHandler (Huawei HMS agent): the result of connecting to HMS; 0 means success.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
