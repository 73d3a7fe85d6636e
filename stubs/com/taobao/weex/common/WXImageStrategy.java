// Stand-in for com.taobao.weex.common.WXImageStrategy (Weex): options of an image load.
package com.taobao.weex.common;

public class WXImageStrategy {
    public boolean isClipping;
    public boolean isSharpen;
    public String placeHolder;
}
