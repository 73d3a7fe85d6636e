/*
 * Holds one dealer object created by reflection from a class name, plus the context and result
 * listener it reports to. getInstance(name) builds it once; the no-argument getInstance and isInit
 * only read it. returnResult wraps a status code and text into JSON for the listener.
 */
package com.ralreno.core.util.js;

import android.content.Context;

import org.json.JSONObject;

public class GetTokenDealer {
    public Context context;
    public static GetTokenDealer instance;
    public JSApi.ResultListener resultListener;

    public static void clear() {
        instance = null;
    }

    public synchronized static GetTokenDealer getInstance() {
        return instance;
    }

    public static synchronized GetTokenDealer getInstance(final String name) {
        if (instance == null) {
            try {
                // The named class must be GetTokenDealer or a subclass with a public no-argument
                // constructor. Otherwise the exception is printed and instance stays null.
                instance = (GetTokenDealer) Class.forName(name).newInstance();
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
     * Empty in this class, so it does nothing unless the loaded class overrides it.
     */
    public void deal(JSONObject object) {
    }

    /**
     * Status 0 sends {"status":"1","resData":result}, status 1 sends {"status":"0"}, and any other
     * code sends {}. Nothing is sent without a listener, and exceptions are ignored.
     */
    public void returnResult(int status, String result) {
        try {
            JSONObject resJo = new JSONObject();
            if (status == 0) {
                resJo.put("status", "1");
                resJo.put("resData", result);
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
