/*
 * Runs the creator side of a live broadcast. It finds or builds the session record, then stacks
 * and swaps overlay views in topLayout above the camera preview as the broadcast moves from setup,
 * through a countdown and publishing, to an end summary. Whether liveView and endView exist marks
 * the current phase. While liveView is set and endView is not, back and the home key go to
 * liveController's creator-float calls instead of leaving. Messages from the listener registered
 * as "LISTENER_IM_LIVE_OP" can end or redraw the broadcast, and most of the view changes they
 * cause are posted to the main thread.
 */
package com.ralreno.oncon.app.live.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.live.LiveController;
import com.ralreno.oncon.app.live.widget.LiveCreateCountDownView;
import com.ralreno.oncon.app.live.widget.LiveCreateView;
import com.ralreno.oncon.app.live.widget.LiveCreatorEndView;
import com.ralreno.oncon.app.live.widget.LiveCreatorLiveView;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;

import java.util.HashMap;

import net.ossrs.yasea.SrsCameraView;

import unnamed.BooleanCallback;
import unnamed.LiveInfo;
import unnamed.LiveOpListener;
import unnamed.LiveStarter;

public class LiveActivity extends BaseActivity implements LiveOpListener {
    /**
     * Session record passed by reference to every overlay view and controller call; views are
     * given it again after fetches so they redraw from it.
     */
    public LiveInfo liveData;
    public LiveController liveController;
    public RelativeLayout topLayout;
    public SrsCameraView cameraView;
    public LiveCreateView createView;
    /**
     * Null until the live overlay is added; a non-null liveView with a null endView means
     * publishing is under way.
     */
    public LiveCreatorLiveView liveView;
    /**
     * Created at most once, when the broadcast stops; once set, back leaves normally and the home
     * key is ignored.
     */
    public LiveCreatorEndView endView;
    public LiveCreateCountDownView countDownView;
    public CloseDialogReceiver closeDialogReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and lets the window show over and dismiss the keyguard, so a running
        // broadcast is not hidden by the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.app_live_activity);

        String groupId = "";
        LiveInfo tmpData = null;
        // The groupId extra takes precedence. The liveData extra is read only when no groupId is
        // given, and then supplies the group id plus the name, time and cover used if no session
        // exists yet. With neither extra, groupId stays empty.
        if (getIntent().hasExtra("groupId")) {
            groupId = getIntent().getStringExtra("groupId");
        } else if (getIntent().hasExtra("liveData")) {
            tmpData = (LiveInfo) getIntent().getSerializableExtra("liveData");
            if (tmpData != null) {
                groupId = tmpData.groupId;
            }
        }

        // An existing session for this group is reused; otherwise a fresh record is built from the
        // group id and whatever the liveData extra provided.
        liveData = LiveStarter.getInstance().getLive(groupId);
        if (liveData == null) {
            liveData = new LiveInfo();
            liveData.groupId = groupId;
            if (tmpData != null) {
                liveData.name = tmpData.getName();
                liveData.time = tmpData.time;
                liveData.cover = tmpData.cover;
            }
        } else {
            // An existing session may be reopened only by its creator. If the account's bound
            // phone number differs from creatorPhone, the activity closes before the listener or
            // receiver is registered.
            if (!AccountData.getInstance().getBindphonenumber().equals(liveData.creatorPhone)) {
                finish();
                return;
            }
        }
        // Created only after liveData is settled, because initViews hands both to every overlay.
        liveController = new LiveController(this);

        MyApplication.getInstance().addListener("LISTENER_IM_LIVE_OP", this);

        // Must follow the controller's creation, since initViews calls setupPublisher on it.
        initViews();

        // Watches system-dialog close broadcasts so the home key can be detected; it is
        // unregistered in onDestroy.
        closeDialogReceiver = new CloseDialogReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogReceiver, filter);
    }

    /**
     * Binds the camera preview to the publisher, then takes one of two paths. The setup path runs
     * when there is no publish URL or isCreated() is true; otherwise publishing starts at once.
     */
    public final void initViews() {
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        cameraView = (SrsCameraView) findViewById(R.id.camera);
        liveController.setupPublisher(cameraView);

        // The setup path chains its callbacks: resultCallback, then the countdown, then
        // reportLive, then createCallback, then startPublish. Only after that is stopListener
        // attached.
        if (TextUtils.isEmpty(liveData.getPublishUrl()) || liveData.isCreated()) {
            createView = new LiveCreateView(this);
            createView.setLiveData(liveData);
            createView.setLiveController(liveController);
            // Runs whatever result createView reports: the setup view is replaced by the live
            // overlay, and a countdown is centred over it.
            createView.resultCallback = new BooleanCallback() {
                @Override
                public void onResult(boolean result) {
                    topLayout.removeView(createView);
                    liveView = new LiveCreatorLiveView(LiveActivity.this);
                    liveView.setLiveData(liveData);
                    liveView.setLiveController(liveController);
                    topLayout.addView(liveView);

                    countDownView = new LiveCreateCountDownView(LiveActivity.this);
                    RelativeLayout.LayoutParams countDownParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    countDownParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    topLayout.addView(countDownView, countDownParams);
                    countDownView.startCountDown(new BooleanCallback() {
                        @Override
                        public void onResult(boolean result) {
                            topLayout.removeView(countDownView);
                            // reportLive answers through createCallback, so publishing begins only
                            // after the countdown ends and the report completes.
                            liveController.reportLive(liveData, createView.createCallback);
                        }
                    });
                }
            };
            // On false the activity closes. On true the stream is published to the URL liveData
            // holds at that moment.
            createView.createCallback = new BooleanCallback() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        liveController.startPublish(liveData.getPublishUrl());
                        // stopListener is attached only here. Until the report succeeds, onLiveOp
                        // takes its fallback branch and stops and finishes directly.
                        liveView.stopListener = new BooleanCallback() {
                            @SuppressLint("SourceLockedOrientationActivity")
                            @Override
                            public void onResult(boolean result) {
                                // Only a true result ends the broadcast view; false leaves the
                                // live overlay in place.
                                if (result) {
                                    topLayout.removeView(liveView);
                                    // The end summary is shown in portrait; a screen already in
                                    // portrait is left alone.
                                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    }
                                    // The null check keeps a repeated stop from adding a second
                                    // end view.
                                    if (endView == null) {
                                        endView = new LiveCreatorEndView(LiveActivity.this);
                                        endView.setLiveData(liveData);
                                        endView.setLiveController(liveController);
                                        topLayout.addView(endView);
                                    }
                                    // Fetches fresh session info and hands liveData to the end
                                    // view again when it returns, whatever the result.
                                    liveController.fetchLiveInfo(liveData, true, new BooleanCallback() {
                                        @Override
                                        public void onResult(boolean result) {
                                            if (endView != null) {
                                                endView.setLiveData(liveData);
                                            }
                                        }
                                    });
                                }
                            }
                        };
                    } else {
                        finish();
                    }
                }
            };
            topLayout.addView(createView);
        } else {
            // Direct path: the live overlay is shown and publishing starts at once, with no
            // countdown or report.
            liveView = new LiveCreatorLiveView(LiveActivity.this);
            liveView.setLiveData(liveData);
            liveView.setLiveController(liveController);
            topLayout.addView(liveView);

            liveController.startPublish(liveData.getPublishUrl());
            liveView.stopListener = new BooleanCallback() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        // Here stopping first goes through startLive. The end view appears in its
                        // callback whatever the result, and no info fetch follows.
                        liveController.startLive(liveData, new BooleanCallback() {
                            @SuppressLint("SourceLockedOrientationActivity")
                            @Override
                            public void onResult(boolean result) {
                                topLayout.removeView(liveView);
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                }

                                if (endView == null) {
                                    endView = new LiveCreatorEndView(LiveActivity.this);
                                    endView.setLiveData(liveData);
                                    endView.setLiveController(liveController);
                                    topLayout.addView(endView);
                                }
                            }
                        });
                    }
                }
            };
        }
    }

    /**
     * Back leaves normally before the live overlay exists and after the end view appears. While
     * live, it calls createCreatorFloat and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (liveView == null) {
            super.onBackPressed();
        } else if (endView == null) {
            liveController.createCreatorFloat(liveData);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stops the camera and releases the live overlay, then drops the listener and receiver
     * registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraView != null) {
            cameraView.stopCamera();
        }
        if (liveView != null) {
            liveView.release();
        }

        MyApplication.getInstance().removeListener("LISTENER_IM_LIVE_OP", LiveActivity.this);

        // The try keeps teardown going when the receiver was never registered, as after the early
        // finish in onCreate.
        try {
            unregisterReceiver(closeDialogReceiver);
        } catch (Throwable t) {
            Log.e(t);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands the camera view to the controller again each time the activity returns to the
        // foreground.
        liveController.setCameraView(cameraView);
    }

    @Override
    public void onLiveOp(final HashMap<String, String> jsonMsg) {
        String type = jsonMsg.get("type");
        String liveId = jsonMsg.get("liveId");
        // Messages whose liveId differs from the session's are ignored.
        if (!liveData.liveId.equals(liveId)) {
            return;
        }

        // For type "60", an opType of "5" or "6" ends the broadcast; any other opType only redraws
        // the live overlay.
        if ("60".equals(type)) {
            String opType = jsonMsg.get("opType");
            if ("6".equals(opType) || "5".equals(opType)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a stopListener the normal end flow runs. Without one, the stream
                        // and recording stop, the session is removed from LiveStarter and the
                        // activity closes.
                        if (liveView != null && liveView.stopListener != null) {
                            liveView.stopListener.onResult(true);
                        } else {
                            liveController.stopPublishAndRecord();
                            LiveStarter.getInstance().removeLive(liveData);
                            finish();
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (liveView != null) {
                            liveView.setLiveData(liveData);
                        }
                    }
                });
            }
        } else if ("59".equals(type)) {
            String liveState = jsonMsg.get("liveState");
            String subType = jsonMsg.get("subType");

            // Ends the broadcast when subType is "2", or when subType is empty and liveState is
            // "0". For example, a null subType with liveState "0" ends it, while subType "4" only
            // redraws.
            if ((TextUtils.isEmpty(subType) && "0".equals(liveState)) || "2".equals(subType)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (liveView != null && liveView.stopListener != null) {
                            liveView.stopListener.onResult(true);
                        } else {
                            liveController.stopPublishAndRecord();
                            LiveStarter.getInstance().removeLive(liveData);
                            finish();
                        }
                    }
                });
            } else if ("4".equals(subType)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (liveView != null) {
                            liveView.setLiveData(liveData);
                        }
                    }
                });
            }
        } else if ("67".equals(type)) {
            // Passed straight to the controller without being posted to the main thread.
            liveController.handleKick(liveData, jsonMsg);
        }
    }

    /**
     * On a system-dialog close whose reason extra is "homekey", calls showCreatorFloat, but only
     * while publishing (liveView set and endView not).
     */
    public class CloseDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    if (liveView != null && endView == null) {
                        liveController.showCreatorFloat(liveData);
                    }
                }
            }
        }
    }
}
