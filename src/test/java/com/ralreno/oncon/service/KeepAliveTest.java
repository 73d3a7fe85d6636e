package com.ralreno.oncon.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.LoginActivity;
import com.ralreno.onloc.receiver.NetCheckReceiver;
import com.ralreno.testing.LocalServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import unnamed.BroadcastHelper;

/** Signing in starts the keep-alive: the app-status service and the job that registers the receivers again. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    private LocalServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signingInStartsTheStatusServiceAndSchedulesTheReceiverJob() throws Exception {
        // Every request gets the same successful reply, whatever its type.
        server = LocalServer.business(req -> new JSONObject().put("status", "0").put("desc", "")
                .put("sessionId", "s-1").put("username", "13800138000"));
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.login("13800138000", "secret");
        // Login completes off the main thread and is over once the next screen is started.
        assertTrue(LocalServer.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null));

        ArrayList<String> started = new ArrayList<String>();
        for (Intent service : shadowOf(app).getAllStartedServices()) {
            started.add(service.getComponent().getClassName());
        }
        assertTrue(started.contains(AppStatusService.class.getName()));
        // Only the first pending job is checked, so it must be the one scheduled by signing in.
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(MyJobService.class.getName(), job.getService().getClassName());

        BroadcastHelper.unregisterReceivers(); // as a crash does; the job registers them again
        MyJobService jobService = Robolectric.setupService(MyJobService.class);
        // No JobParameters are passed.
        jobService.onStartJob(null);
        // Let the registration posted to the main looper run before the receivers are listed.
        shadowOf(Looper.getMainLooper()).idle();
        // The job must call jobFinished itself once the receivers are back.
        assertTrue(shadowOf(jobService).getIsJobFinished());
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.getBroadcastReceiver() instanceof NetCheckReceiver;
        }
        assertTrue(registered);

        // The app in the background: the status service warns a second later.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        // IMPORTANCE_CACHED makes this process count as not in the foreground for the status
        // service.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(background));
        Robolectric.buildService(AppStatusService.class).create().startCommand(0, 1);
        // Advancing the looper clock by one second runs the delayed warning without real waiting.
        // Its text is the app name followed by the memo.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.app_name) + app.getString(R.string.anti_phishing_memo),
                ShadowToast.getTextOfLatestToast());
    }
}
