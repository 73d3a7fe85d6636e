package com.ralreno.oncon.weex.module;

import com.ralreno.core.util.js.PayDealer;
import com.ralreno.oncon.weex.WeexUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.json.JSONObject;

import unnamed.JsonParser;

/**
 * 支付模块: hands the page's order to the installed PayDealer (the payment service of the build);
 * its answer goes back to the page as it is ({status:'1', result} paid, {status:'0'} not). With no
 * payment service installed, or on any error, the page is told the order is unpaid.
 * params: the order as the payment service takes it.
 */
public class YXPay extends WXModule {

    @JSMethod(uiThread = true)
    public void pay(String params, final JSCallback jsCallback) {
        WeexUtil.log(params, "pay.req");
        PayDealer dealer = PayDealer.getInstance();
        // No PayDealer means the build has no payment service; the page is answered unpaid at
        // once.
        if (dealer == null) {
            jsCallback.invoke(WeexUtil.genFailRes("no payment service"));
            return;
        }
        try {
            dealer.setContext(mWXSDKInstance.getContext());
            // Set before deal() is called; the result text is parsed into an object for the page,
            // or answered unpaid if it does not parse.
            dealer.setResultListener(result -> {
                WeexUtil.log(result, "pay.res");
                try {
                    jsCallback.invoke(JsonParser.parse(result));
                } catch (Exception e) {
                    jsCallback.invoke(WeexUtil.genFailRes(e.getMessage()));
                }
            });
            // Null or empty params are sent as the empty order "{}"; text that is not a JSON
            // object throws and is answered unpaid.
            dealer.deal(new JSONObject(params == null || params.length() == 0 ? "{}" : params));
        } catch (Exception e) {
            jsCallback.invoke(WeexUtil.genFailRes(e.getMessage()));
        }
    }
}
