/*
 * Sends each HTTP logging-interceptor message to the app's debug log under the OkHttpLog tag.
 */
package com.ralreno.oncon.weex.adapter;

import com.ralreno.core.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * http日志输出
 */
public class OkHttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        Log.d("OkHttpLog","日志："+message);
    }
}
