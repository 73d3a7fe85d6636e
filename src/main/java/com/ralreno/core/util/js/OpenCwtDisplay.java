/*
 * Starts an activity looked up by class name at run time, passing an account, a type and three
 * URLs as extras. The shared instance from getInstance keeps the context used to start it and the
 * listener that returnopenCwtDisplay informs. clear() drops the instance so the next getInstance
 * takes a new context and listener.
 */
package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import org.json.JSONObject;

import unnamed.StringUtils3;

public class OpenCwtDisplay implements Serializable {
    public static final long serialVersionUID = 1L;

    public Context ctx;

    public OpenCwtDisplayListener mOpenCwtDisplayListener;

    public static OpenCwtDisplay instance;

    public OpenCwtDisplay(Context ctx, OpenCwtDisplayListener openCwtDisplayListener) {
        super();
        this.ctx = ctx;
        mOpenCwtDisplayListener = openCwtDisplayListener;

    }

    public static void clear() {
        instance = null;
    }


    /**
     * Sends {"status":"1"} whenever a listener is set; if building the JSON throws, the exception
     * is ignored and nothing is sent.
     */
    public void returnopenCwtDisplay() {
        try {
            JSONObject object = new JSONObject();
            object.put("status", "1");
            if (mOpenCwtDisplayListener != null) {
                mOpenCwtDisplayListener.openCwtDisplay(object.toString());
            }
        } catch (Exception e) {
        }

    }

    public static OpenCwtDisplay getInstance(Context ctx,
                                             OpenCwtDisplayListener listener) {
        // Later calls keep the first context and listener until clear() runs.
        if (instance == null) {
            instance = new OpenCwtDisplay(ctx, listener);
        }
        return instance;
    }

    /**
     * The listener is not told anything from here, whether the activity starts or the class is
     * missing; only returnopenCwtDisplay does that.
     */
    public void openCwtDisplay(String account, String type, String vehicleSelectionUrl, String monitoringOptionUrl, String monitorHomeUrl) {
        Class<?> clazz = null;
        try {
            // If the class is missing, the screen is not opened.
            clazz = Class.forName("com.ralreno.cwtvideo.CwtDisplayActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
                Intent intent = new Intent(ctx, clazz);
        // Each value goes through StringUtils3.nullToEmpty before it becomes an extra, under a key
        // matching its parameter name.
        intent.putExtra("account", StringUtils3.nullToEmpty(account));
        intent.putExtra("type", StringUtils3.nullToEmpty(type));

        intent.putExtra("vehicleSelectionUrl", StringUtils3.nullToEmpty(vehicleSelectionUrl));
        intent.putExtra("monitoringOptionUrl", StringUtils3.nullToEmpty(monitoringOptionUrl));
        intent.putExtra("monitorHomeUrl", StringUtils3.nullToEmpty(monitorHomeUrl));
        ctx.startActivity(intent);
    }

    public interface OpenCwtDisplayListener {
        void openCwtDisplay(String result);
    }
}
