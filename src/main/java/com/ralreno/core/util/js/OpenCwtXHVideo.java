/*
 * Starts an activity looked up by class name at run time, passing it thirteen string values as
 * extras. getInstance creates the shared instance once. It holds the context used to start the
 * activity and the listener that returnopenCwtXHVideo informs. clear() drops it so a later
 * getInstance can set new ones.
 */
package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import org.json.JSONObject;

import unnamed.StringUtils3;

public class OpenCwtXHVideo implements Serializable {
    public static final long serialVersionUID = 1L;

    public Context ctx;

    public OpenCwtXHVideoListener mOpenCwtXHVideoListener;

    public static OpenCwtXHVideo instance;

    public OpenCwtXHVideo(Context ctx, OpenCwtXHVideoListener openCwtXHVideoListener) {
        super();
        this.ctx = ctx;
        mOpenCwtXHVideoListener = openCwtXHVideoListener;

    }

    public static void clear() {
        instance = null;
    }


    /**
     * Sends {"status":"1"} to the listener if there is one; if building the JSON throws, the
     * exception is swallowed and nothing is sent.
     */
    public void returnopenCwtXHVideo() {
        try {
            JSONObject object = new JSONObject();
            object.put("status", "1");
            if (mOpenCwtXHVideoListener != null) {
                mOpenCwtXHVideoListener.openCwtXHVideo(object.toString());
            }
        } catch (Exception e) {
        }

    }

    public static OpenCwtXHVideo getInstance(Context ctx,
                                             OpenCwtXHVideoListener listener) {
        // Only the first call's context and listener are used; later arguments are ignored until
        // clear().
        if (instance == null) {
            instance = new OpenCwtXHVideo(ctx, listener);
        }
        return instance;
    }

    /**
     * The listener is not called from here, whether the activity starts or the class is missing.
     */
    public void openCwtXHVideo(String mobile, String corpNo, String ip, String regPort, String transPort, String account, String password, String linkType, String deviceID, String deviceName, String vehicleSelectionUrl, String monitoringOptionUrl, String monitorHomeUrl) {
        Class<?> clazz = null;
        try {
            // A missing class leaves clazz null. The call then returns here without starting
            // anything.
            clazz = Class.forName("com.ralreno.cwtvideo.CwtXHVideoActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(ctx, clazz);
        // Keys match the parameter names, and each value passes through StringUtils3.nullToEmpty
        // first; the order of the puts has no effect on the intent.
        intent.putExtra("corpNo", StringUtils3.nullToEmpty(corpNo));
        intent.putExtra("mobile", StringUtils3.nullToEmpty(mobile));
        intent.putExtra("ip", StringUtils3.nullToEmpty(ip));
        intent.putExtra("regPort", StringUtils3.nullToEmpty(regPort));
        intent.putExtra("transPort", StringUtils3.nullToEmpty(transPort));
        intent.putExtra("account", StringUtils3.nullToEmpty(account));
        intent.putExtra("password", StringUtils3.nullToEmpty(password));
        intent.putExtra("linkType", StringUtils3.nullToEmpty(linkType));
        intent.putExtra("deviceID", StringUtils3.nullToEmpty(deviceID));
        intent.putExtra("deviceName", StringUtils3.nullToEmpty(deviceName));
        intent.putExtra("vehicleSelectionUrl", StringUtils3.nullToEmpty(vehicleSelectionUrl));
        intent.putExtra("monitoringOptionUrl", StringUtils3.nullToEmpty(monitoringOptionUrl));
        intent.putExtra("monitorHomeUrl", StringUtils3.nullToEmpty(monitorHomeUrl));
        ctx.startActivity(intent);
    }

    public interface OpenCwtXHVideoListener {
        void openCwtXHVideo(String result);
    }
}
