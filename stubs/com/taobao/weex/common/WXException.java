// Stand-in for com.taobao.weex.common.WXException (Weex): a failed registration.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
