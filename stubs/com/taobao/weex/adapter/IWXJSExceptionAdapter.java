// Stand-in for com.taobao.weex.adapter.IWXJSExceptionAdapter (Weex): receives the JavaScript errors of pages.
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXJSExceptionInfo;

public interface IWXJSExceptionAdapter {
    void onJSException(WXJSExceptionInfo exception);
}
