/*
 * Runs one background thread, shared through a holder singleton. It wakes every minute and sends
 * the LOC_ACTION broadcast once at least spanTime has passed since the last one. startThread sets
 * the span and starts the thread if it was never started. stopThread clears the span and sets the
 * stop flag, after which each pass calls OnLocUtils.startLocFGService instead of broadcasting. The
 * loop has no exit.
 */
package com.ralreno.onloc.receiver;

import android.content.Intent;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.OnLocUtils;

import unnamed.AppConfig;
import unnamed.ReceiverUtil;

/**
 * 定位守护线程: 定时发送定位广播
 */
public class LocDaemonThread extends Thread {

    /**
     * Set only by getInstance, so it stays null until that has been called.
     */
    public static volatile LocDaemonThread instance;
    public boolean daemonThreadStop = false;
    public long dealTime = 0L;
    /**
     * Minimum gap between broadcasts, in milliseconds. A value of 0 makes every pass broadcast.
     */
    public long spanTime = 0L;
    public long interval = 60 * 1000L;
    public long checkTime = 0L;

    public static LocDaemonThread getInstance() {
        instance = LocDaemonThreadHolder.instance;
        return LocDaemonThreadHolder.instance;
    }

    private LocDaemonThread() { }

    /**
     * 用静态实例实现单例
     */
    public static class LocDaemonThreadHolder {
        public static LocDaemonThread instance = new LocDaemonThread();
    }

    private void restart() {
        Log.error(AppConfig.TAG, "进入 restart !");
        OnLocUtils.startLocFGService();
    }

    @Override
    public void run() {
        super.run();
        Log.error(AppConfig.TAG, "进入定位线程");
        while (true) {
            Log.error(AppConfig.TAG, "daemonThreadStop ====== " + daemonThreadStop);
            if (daemonThreadStop) {
                Log.error(AppConfig.TAG, "daemonThreadStop 为真, 退出循环!");
                restart();
            } else {
                Log.error(AppConfig.TAG, "dealTime ====== " + dealTime);
                // dealTime starts at 0, so the first pass always broadcasts. Because the check
                // runs once a minute, the real gap is spanTime rounded up to a whole minute: a 90
                // s span broadcasts at 0, 120 s, 240 s and so on.
                if ((System.currentTimeMillis() - dealTime) >= spanTime) {
                    dealTime = System.currentTimeMillis();
                    Log.error(AppConfig.TAG, "准备发出定位广播");
                    Intent timeIntent = new Intent("LOC_ACTION");
                    ReceiverUtil.sendBroadcast(MyApplication.getInstance(), timeIntent);
                    Log.error(AppConfig.TAG, "发送定位广播完成");
                }
            }
            try {
                // An interrupt only cuts this sleep short; it is logged and the loop carries on.
                Thread.sleep(60 * 1000L);
            } catch (InterruptedException e) {
                Log.error(AppConfig.TAG, e);
            }
        }
    }

    public void startThread(long interval) {
        try {
            Log.error(AppConfig.TAG, "进入开启线程");
            ReceiverUtil.init();
            // A Thread can be started only once. A thread that is already running just takes the
            // new span, and only a NEW thread is started.
            if (null != instance && instance.getState() != Thread.State.TERMINATED) {
                instance.spanTime = interval;
                daemonThreadStop = false;
                if (instance.getState() == Thread.State.NEW) {
                    instance.start();
                    Log.error(AppConfig.TAG, "非null但没有start, start");
                } else {
                    Log.error(AppConfig.TAG, "非null且 start 继续运行");
                }
            } else {
                //等于null或已终止
                getInstance();
                instance.spanTime = interval;
                daemonThreadStop = false;
                if (instance.getState() == Thread.State.NEW) {
                    Log.error(AppConfig.TAG, "null且状态为: " + instance.getState());
                    instance.start();
                }
                Log.error(AppConfig.TAG, "null 开启");
            }
            Log.error(AppConfig.TAG, "开启线程成功");
        } catch (Exception e) {
            Log.error(AppConfig.TAG, e);
        }
    }

    public void stopThread() {
        Log.error(AppConfig.TAG, "进入停止线程");
        if (null != instance) {
            // Neither ends nor interrupts the thread. It only changes the span and the flag that
            // run reads on its next pass.
            instance.spanTime = 0L;
            if (!instance.isInterrupted()) {
                daemonThreadStop = true;
                Log.error(AppConfig.TAG, "停止线程成功");
            } else {
                Log.error(AppConfig.TAG, "线程没有停止");
            }
        } else {
            daemonThreadStop = true;
            Log.error(AppConfig.TAG, "定位线程已被销毁");
        }
    }
}
