// Stand-in for com.taobao.weex.bridge.JSCallback (Weex): the callback a page hands to a module method.
package com.taobao.weex.bridge;

public interface JSCallback {
    /** Answers once; the callback is then spent. */
    void invoke(Object data);

    /** Answers and stays usable for later answers. */
    void invokeAndKeepAlive(Object data);
}
