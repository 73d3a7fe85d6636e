/*
 * Foreground service that owns the LocationMan used for location requests. onCreate publishes the
 * service in the static instance, puts up its persistent notification, registers the ReceiverUtil
 * receivers and initialises LocationMan. onDestroy stops location, removes the notification and
 * clears instance. Static callers reach LocationMan only through instance, so requestLocation does
 * nothing while the service is not running.
 */
package com.ralreno.onloc.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.appcenter.WebAppActivity;

import unnamed.NotificationUtil;
import unnamed.ReceiverUtil;

/**
 * 定位前台服务
 */
public class LocFGService extends Service {

    public LocationMan mLocationMan;
    public static String WEBAPPID = "yx_appid2017083114562675302";


    public static LocFGService instance;

    /**
     * Returns null when the service has not been created yet or has already been destroyed.
     */
    public static LocationMan getLocationMan() {
        return instance == null ? null : instance.mLocationMan;
    }

    /**
     * 请求定位
     */
    public static void requestLocation(boolean isForce) {
        if (getLocationMan() != null) {
            getLocationMan().requestLocation(isForce);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate() {
        super.onCreate();

        // Published first, but getLocationMan still returns null until mLocationMan is assigned
        // below.
        instance = this;
        startNotification("");
        ReceiverUtil.init();
        ReceiverUtil.registerReceiver( getApplicationContext());
        mLocationMan = new LocationMan(this);
        mLocationMan.init();
    }

    @Override
    public void onDestroy() {
        mLocationMan.stopLoc();
        // 关闭前台服务并移除通知
        stopForeground(true);
        super.onDestroy();
        // Cleared last, so requestLocation stops reaching this service.
        instance = null;
    }

    /**
     * 显示前台服务的通知
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void startNotification(String text) {
        NotificationCompat.Builder builder = NotificationUtil.getNotificationBuilder(getApplicationContext());

        Intent intent = new Intent(this, WebAppActivity.class);
        intent.putExtra("appid", WEBAPPID);
        // Newer Android versions require FLAG_IMMUTABLE or FLAG_MUTABLE here; older ones use
        // flags 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        // Tapping the notification opens WebAppActivity with the app id in the appid extra.
        builder.setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon))
                .setContentTitle(getString(R.string.loc_service_running))
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_noti)
                .setWhen(System.currentTimeMillis());

        Notification notification = builder.build();
        // This assignment replaces any defaults the builder set, leaving only the sound.
        notification.defaults = Notification.DEFAULT_SOUND;

        // The id is a string resource id, which is non-zero as startForeground requires. Calling
        // this again with new text reposts the same notification.
        startForeground(R.string.loc_fg_service, notification);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

}
