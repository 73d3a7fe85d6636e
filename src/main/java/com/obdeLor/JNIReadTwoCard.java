/*
 * Java side of native methods in readTwoCard-lib, which the static initializer loads once when the
 * class is first used. The constructor ignores its context, and cardReader is a single static slot
 * shared by all instances.
 */
package com.obdeLor;

import android.content.Context;

import unnamed.CardReader;
import unnamed.CardReaderHandler;

public class JNIReadTwoCard {

    public static CardReaderHandler cardReader;

    public JNIReadTwoCard(Context context) {
    }

    static {
        System.loadLibrary("readTwoCard-lib");
    }

    public native boolean getTwoCardInfo(Object mRFk700, Context ctx, String dbName,
                                         CardReader reader, boolean isDebug, String pathName);

    public native int GetAppKeyUseNum(String url, String json);

    public native int getErrorCode();

    public native void setServerInfo(String uploadServer, boolean isNeedEncrytp);

}
