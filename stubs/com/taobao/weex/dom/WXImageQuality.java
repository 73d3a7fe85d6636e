// Stand-in for com.taobao.weex.dom.WXImageQuality (Weex): the quality an image is asked in.
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
