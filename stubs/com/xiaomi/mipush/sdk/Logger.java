// Stand-in for com.xiaomi.mipush.sdk.Logger (Xiaomi push): keeps the logger the app gives the push SDK.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {
    private static LoggerInterface logger;

    private Logger() {
    }

    /**
     * Nothing logs through the kept logger, unlike the Xiaomi SDK.
     */
    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }
}
