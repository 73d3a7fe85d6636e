/*
 * Scheduled job that posts its parameters to a handler rather than working inside onStartJob. The
 * handler initialises ReceiverUtil, registers receivers when AppConfig.enabled is set, and then
 * reports the job finished with a reschedule request. onStopJob clears any pending message before
 * it runs.
 */
package com.ralreno.oncon.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.RequiresApi;

import com.ralreno.core.util.Log;

import unnamed.AppConfig;
import unnamed.ReceiverUtil;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MyJobService extends JobService {


    /**
     * The handler uses the looper of the thread that creates the service, and each message carries
     * the JobParameters in obj.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.e("MyJobService  start");
            ReceiverUtil.init();
            if (AppConfig.enabled) {
                ReceiverUtil.registerReceivers();
            }
            JobParameters params = (JobParameters) msg.obj;
            // Passing true asks the scheduler to run the job again under its backoff policy.
            jobFinished(params, true);
            return true;
        }
    });

    @Override
    public boolean onStartJob(JobParameters params) {
        Message message = Message.obtain();
        message.obj = params;
        handler.sendMessage(message);
        // True tells the scheduler the work is still pending until jobFinished is called from the
        // handler.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // A null token removes every queued message, so a stopped job never reaches jobFinished;
        // false requests no reschedule.
        handler.removeCallbacksAndMessages(null);
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
