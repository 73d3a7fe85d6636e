/*
 * Forwards Weex native log lines and JS console lines to the app's debug log under the tag
 * "WxGetLogUtil".
 */
package com.ralreno.oncon.weex;

import com.ralreno.core.util.Log;
import com.taobao.weex.utils.WXLogUtils;

public class WxGetLogUtil implements WXLogUtils.JsLogWatcher,WXLogUtils.LogWatcher {
    @Override
    public void onLog(String tag, String msg, String level) {

        Log.debug("WxGetLogUtil", "level   " + tag + "----tag   " + msg + "----msg    " + level);
    }

    @Override
    public void onJsLog(int type, String message) {
        Log.debug("WxGetLogUtil", "level  " + type + "----log  " + message);
    }
}
