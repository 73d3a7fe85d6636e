// Stand-in for com.taobao.weex.common.WXModule (Weex): base of the modules a page calls; the engine sets the instance it works for.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
