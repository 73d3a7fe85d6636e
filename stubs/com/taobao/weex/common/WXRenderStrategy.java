// Stand-in for com.taobao.weex.common.WXRenderStrategy (Weex): how a page is rendered.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE
}
