package com.ralreno.oncon.app.sip.util;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ralreno.oncon.api.core.sip.data.Constants;
import com.ralreno.core.util.Log;

import unnamed.CallManager;
import unnamed.LinphoneManager;
import unnamed.RhtxServiceDelayedStart;

/**
 * The SIP service: while it runs, the call managers exist (the voice/intercom one and the
 * conference one). It counts as started a moment after creation, once the managers are up.
 */
public class RhtxService extends Service {

    /**
     * Static so isReady can be asked without binding. Set only after both managers are created,
     * and cleared in onDestroy.
     */
    private static RhtxService instance;
    private boolean started;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isReady() {
        return instance != null && instance.started;
    }

    /**
     * Sets the flag that isReady reports.
     */
    public static void setStarted(RhtxService service, boolean started) {
        service.started = started;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(Constants.RhtxService_TAG, "onCreate");
        LinphoneManager.createAndStart(this);
        CallManager.init(this);
        instance = this;
        // isReady stays false until this posted task runs, at least 1000 ms after creation.
        handler.postDelayed(new RhtxServiceDelayedStart(this), 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: after the system kills the service it is recreated, and onCreate builds the
        // managers again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound. It is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d(Constants.RhtxService_TAG, "onDestroy");
        // Drops the pending delayed start first, so a destroyed service is never marked started
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        started = false;
        instance = null;
        LinphoneManager.destroy();
        super.onDestroy();
    }
}
