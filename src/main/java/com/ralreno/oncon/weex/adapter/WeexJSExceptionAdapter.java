/*
 * Takes JavaScript exceptions reported by the Weex runtime and only writes them to the debug log;
 * nothing is rethrown.
 */
package com.ralreno.oncon.weex.adapter;

import com.ralreno.core.util.Log;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.common.WXJSExceptionInfo;

public class WeexJSExceptionAdapter implements IWXJSExceptionAdapter {
    @Override
    public void onJSException(WXJSExceptionInfo exception) {
        // Each detail goes on its own CRLF-separated line: error code, message, function, bundle
        // URL and instance id.
        Log.d("TAG",
                "WXJSExceptionInfo==" +
                        "\r\n错误码："+exception.getErrCode()+
                "\r\n错误信息："+exception.getException()+
                "\r\n错误方法："+exception.getFunction()+
                "\r\n错误链接："+exception.getBundleUrl()+
                "\r\ngetInstanceId"+exception.getInstanceId()

        );
    }
}
