/*
 * Holds one dealer object built by reflection from a class name, with the context and result
 * listener it reports to. getInstance(name) creates it once; getInstance() and isInit only read
 * it. returnResult turns a status code and text into JSON for the listener.
 */
package com.ralreno.core.util.js;

import android.content.Context;

import org.json.JSONObject;

public class PayDealer {
    public Context context;
    public static PayDealer instance;
    public JSApi.ResultListener resultListener;

    public static void clear() {
        instance = null;
    }

    public synchronized static PayDealer getInstance() {
        return instance;
    }

    public static synchronized PayDealer getInstance(final String name) {
        if (instance == null) {
            try {
                // A class that is not PayDealer or a subclass, or that lacks a public no-argument
                // constructor, leaves instance null after the exception is printed.
                instance = (PayDealer) Class.forName(name).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public static boolean isInit() {
        return (instance != null);
    }

    public Context getContext() {
        return context;
    }

    public JSApi.ResultListener getResultListener() {
        return resultListener;
    }

    /**
     * Has no body here, so any behaviour comes from an overriding class.
     */
    public void deal(JSONObject object) {
    }

    /**
     * Status 0 sends {"status":"1","result":result}, status 1 sends {"status":"0"}, and other
     * codes send {}. Without a listener nothing is sent, and exceptions are ignored.
     */
    public void returnResult(int status, String result) {
        try {
            JSONObject resJo = new JSONObject();
            if (status == 0) {
                resJo.put("status", "1");
                resJo.put("result", result);
            } else if (status == 1) {
                resJo.put("status", "0");
            }
            if (resultListener != null) {
                resultListener.deal(resJo.toString());
            }
        } catch (Exception e) {
        }

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setResultListener(JSApi.ResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
