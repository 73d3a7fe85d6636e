/*
 * Uses Weex's default HTTP adapter, but sets every request's timeout to 20000 ms (20 seconds)
 * before sending, overwriting any value the caller set.
 */
package com.ralreno.oncon.weex.adapter;

import com.taobao.weex.adapter.DefaultWXHttpAdapter;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;

public class WeexHttpAdapter extends DefaultWXHttpAdapter {

    @Override
    public void sendRequest(WXRequest request, IWXHttpAdapter.OnHttpListener listener) {
        request.timeoutMs = 20000;
        super.sendRequest(request, listener);
    }
}
