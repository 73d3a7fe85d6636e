package com.ralreno.core.util.js.handler;

import android.webkit.WebView;

import com.ralreno.core.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonMap;

/**
 * One function of the web apps' JS bridge. JSApi makes the handler for the function a page calls,
 * gives it the web view, the request ({func, params, __callback_id, __msg_type}) and the reply
 * already holding the callback id and message type, and calls deal(). The handler answers once
 * through returnRes / returnFailRes: the reply's __params.err_msg carries the result as a JSON
 * string, or, in the *New forms, as a JSON object.
 */
public abstract class BaseJSHandler {
    public WebView webView;
    public JSONObject req;
    public JSONObject res;

    public void init(WebView webView, JSONObject req, JSONObject res) {
        this.webView = webView;
        this.req = req;
        this.res = res;
    }

    public abstract void deal() throws JSONException;

    public void returnRes(JSONObject result) throws JSONException {
        // The result goes out as a JSON string here; the New forms send it as a nested object.
        send(result.toString());
    }

    public void returnResNew(JSONObject result) throws JSONException {
        send(result);
    }

    public void returnResNew(JsonMap result) throws JSONException {
        send(new JSONObject((Map) result));
    }

    public void returnFailRes() throws JSONException {
        returnFailRes(null);
    }

    public void returnFailRes(String errMsg) throws JSONException {
        send(failRes(errMsg).toString());
    }

    public void returnFailResNew() throws JSONException {
        send(failRes(null));
    }

    /**
     * status "0" marks failure; desc is added only for a non-empty message.
     */
    private static JSONObject failRes(String errMsg) throws JSONException {
        JSONObject fail = new JSONObject();
        fail.put("status", "0");
        if (errMsg != null && errMsg.length() > 0) {
            fail.put("desc", errMsg);
        }
        return fail;
    }

    /**
     * Every answer, success or not, rides in __params.err_msg of the reply that already holds the
     * callback id.
     */
    private void send(Object errMsg) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("err_msg", errMsg);
        res.put("__params", params);
        final String script = "javascript:YixinJSBridge._handleMessageFromYixin(" + res.toString() + ");";
        Log.debug("JSApi.deal.res:", script);
        // loadUrl is posted to the web view because WebView calls must run on the UI thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
