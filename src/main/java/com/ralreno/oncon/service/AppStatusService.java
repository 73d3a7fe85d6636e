/*
 * A short-lived foreground service that, about one second after each start, shows an anti-phishing
 * toast if the app's own process is no longer in the foreground, and then stops itself. onCreate
 * makes the service a foreground service and caches the ActivityManager, the package name and the
 * message. onStartCommand schedules the check. The static instance lets other code ask isRunning
 * while the service lives.
 */
package com.ralreno.oncon.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.util.List;

public class AppStatusService extends BaseService {

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only between those two
     * callbacks; isRunning reads only this field.
     */
    public static AppStatusService instance;

    /**
     * Filled in onCreate together with packageName; isAppInForeground uses both, so it cannot work
     * before onCreate has run.
     */
    public ActivityManager activityManager;
    public String packageName;

    // 以下3个参数是toast提示的内容
    public String appName;
    public String antiPhishingMemo;
    /**
     * Built once in onCreate as appName followed directly by antiPhishingMemo, with no separator
     * between them.
     */
    public String toastMessage;

    public static boolean isForeground(AppStatusService appStatusService) {
        return appStatusService.isAppInForeground();
    }

    public static String getToastMessage(AppStatusService appStatusService) {
        return appStatusService.toastMessage;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        instance = this;

        // 设置service为前台服务
        Notification notification;
        // Notification channels exist only from API 26, so older devices get a bare Notification
        // with no channel; the channel here uses low importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "app_status";
            NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            notification = new Notification.Builder(this, channelId).setSmallIcon(R.drawable.ic_noti).build();
        } else {
            notification = new Notification();
        }
        startForeground(1, notification);

        activityManager = (ActivityManager) MyApplication.getInstance().getSystemService(ACTIVITY_SERVICE);
        packageName = MyApplication.getInstance().getPackageName();

        // toast要显示的信息
        appName = instance.getString(R.string.app_name);
        antiPhishingMemo = instance.getString(R.string.anti_phishing_memo);
        toastMessage = appName + antiPhishingMemo;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The no-argument Handler binds to the calling thread's looper, and onStartCommand runs on
        // the main thread, so the check runs there one second later; every start schedules its own
        // check and its own stopSelf.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                //程序在后台时才提示toast
                if (!AppStatusService.isForeground(AppStatusService.this)
                        && MyApplication.getInstance().activityTracker.getTopActivity() != null) {
                    MyApplication.getInstance().activityTracker.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AppStatusService.this.getApplicationContext(), AppStatusService.getToastMessage(AppStatusService.this), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Reached whether or not the toast was shown, so each start keeps the service
                // alive for about one second; stopSelf is called without a start id.
                stopSelf();
            }
        }, 1000L);

        return super.onStartCommand(intent, flags, startId);
    }

    public static boolean isRunning() {
        return instance != null;
    }

    /**
     * Scans the running processes for one whose name equals this package and whose importance is
     * IMPORTANCE_FOREGROUND; a null list or no match gives false.
     */
    public final boolean isAppInForeground() {

        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
