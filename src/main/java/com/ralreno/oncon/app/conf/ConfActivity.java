/*
 * Runs the conference call screen. onCreate reads the room id and launch extras, resets the shared
 * ConfInfo for that room, wires a ConfController, builds a ViewPager of voice, immersive and
 * optional lock and grid pages, registers linphone Core and ConfManager listeners, and then
 * registers, logs in or resumes the call. Most listener callbacks become numbered messages for
 * ConfHandler, which updates status text, buttons, the call timer and the panels from the handler.
 * The control panel's inConf flag and the conf's video mode decide which pages, buttons and the
 * floating window show. A 10 second Timer restarts the call status check while media streams, and
 * onDestroy undoes the registrations and cancels the timers.
 */
package com.ralreno.oncon.app.conf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.adapter.MyPagerAdapter;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.viewpagerindicator.LinePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.linphone.core.Call;
import org.linphone.core.Call.State;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.GlobalState;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;
import org.linphone.settings.LinphonePreferences;

import unnamed.ActivityHelper;
import unnamed.AppConfig;
import unnamed.AppStateManager;
import unnamed.CallManager;
import unnamed.CallbackRegistry;
import unnamed.CircleManager;
import unnamed.ClickGuard;
import unnamed.ConfAttendee;
import unnamed.ConfController;
import unnamed.ConfInfo;
import unnamed.ConfListener;
import unnamed.ConfManager;
import unnamed.ConfMember;
import unnamed.ConfUtil;
import unnamed.DeviceSettingsUtil;
import unnamed.NetworkUtil;
import unnamed.PermissionCallback;

public class ConfActivity extends BaseActivity implements ConfListener {
    // 通过会议id进入会议
    public String roomId = "";
    /**
     * Changed only in onConfigurationChanged. toggleControls and the panel item-click callbacks
     * branch on it, so it must track the real screen orientation.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    public ConfController confController;
    /**
     * Created while the activity is constructed. It receives the numbered messages 1001 to 1013
     * that listeners, timers and lifecycle methods post; handleMessage maps each number to a UI
     * update.
     */
    public ConfHandler handler = new ConfHandler(this);
    public ImageView addView;
    public ImageView packView;
    public ImageView switchCameraView;
    public TextView titleView;
    public TextView localMainNameView;
    public View topBtn;
    public FrameLayout videoPanelLayout;

    /**
     * Read from the ISINCOMING extra. When true, onCreate skips the register, login and
     * call-resume steps.
     */
    public boolean incoming;

    public NoScrollViewPager viewPager;
    public LinePageIndicator pageIndicator;
    /**
     * Pages backing the pager adapter, in the order voice (0), immersive (1), then lock and grid
     * when the conf enables them. The adapter's notifyDataSetChanged adds and removes pages in
     * this list in place, so page indices shift with the enabled flags.
     */
    public ArrayList<View> views = new ArrayList<View>();

    public CoreListenerStub mCoreListener;

    public Chronometer callTimer;
    public Handler refreshHandler;
    /**
     * Static, so every instance shares it. checkAndResumeCall holds it while it checks the current
     * call and places a new one, so two triggers, such as registration Ok and a call End, cannot
     * run that check at the same time.
     */
    public static final Object lock = new Object();
    public ConfInfo conf;
    public LinearLayout recordFlagLayout;

    public StatusPannel statusPannel;

    public ConfRaiseHandView raiseHandView;
    public VoicePanelBase voicePanel;
    public VideoPannelBase lockPannel;
    public VideoPannelBase gridPannel;
    public VideoPannelBase immersivePannel;
    public ConfDragFloatWindow floatWindow;

    public View shareIndicator;

    public ControlPannelBase controlPannel;

    public MyPagerAdapter pagerAdapter;
    /**
     * Set only when the remote side asks to add video. Cancelled in onDestroy.
     */
    public CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ConfActivity===", "oncreat");
        isLightMode = false;
        // Keeps the screen on during the meeting and lets the activity show over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.app_conf_activity);
        new ActivityHelper(this);
        CircleManager.getInstance().init();
        roomId = getIntent().getStringExtra("ROOMID");
        incoming = getIntent().getBooleanExtra("ISINCOMING", false);
        // The shared ConfInfo for this room is reset first and then filled from the REMOTENUM and
        // LIVEURL extras. initViews reads conf, so it has to run after these lines.
        conf = ConfManager.getInstance().getConf(roomId);
        conf.reset();
        conf.setRemoteNumber(getIntent().getStringExtra("REMOTENUM"));
        conf.liveUrl = getIntent().getStringExtra("LIVEURL");

        // The controller gets conf before initViews, because initViews hands confController to the
        // panels and the control panel.
        confController = new ConfController(this);
        confController.setConf(conf);
        initViews();
        // setListeners comes after initViews because its share-stop callback and Core callbacks
        // use controlPannel, handler and the panels.
        setListeners();
        // In single mode the controller is refreshed, the record flag follows recordState ("1"
        // shows it), and the conf is synced with argument 3.
        confController.setReadyListener((controller, isSingleMode) -> {
            if (isSingleMode) {
                confController.refresh();
                if (conf.recordState.equals("1")) {
                    recordFlagLayout.setVisibility(View.VISIBLE);
                } else {
                    recordFlagLayout.setVisibility(View.INVISIBLE);
                }
                confController.sync(ConfActivity.this, conf, 3);
            }
        });
        // Only outgoing launches act here. With an active call, it is resumed only if the session
        // is online. Without one, the current registration state is shown first, then the code
        // registers when needed, or else logs in when needed.
        if (!incoming) {
            if (confController.isCallActive()) {
                if (MyApplication.getInstance().session.isOnline()) {
                    checkAndResumeCall();
                }
            } else {
                onRegistrationState(CallManager.getRegistrationState(), "");
                if (confController.needRegister()) {
                    confController.register();
                } else {
                    if (confController.needLogin()) {
                        confController.login();
                    }
                }
            }
        }
        // If the control panel cannot refresh its states, the error is logged and the activity
        // closes instead of showing a broken screen.
        try {
            controlPannel.refreshStates();
        } catch (Throwable throwable) {
            Log.e(throwable);
            finish();
        }
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                sendCallStatusTick();

            }

        };
        // First run is immediate, then every 10 000 ms. timer and timerTask are cancelled in
        // onDestroy.
        timer.schedule(timerTask, 0, 10 * 1000);
    }

    @Override
    public void onHostDestroyedMeeting(String confIdarg) {
        if (!TextUtils.isEmpty(this.conf.confId) && this.conf.confId.equals(confIdarg)) {
            handler.sendEmptyMessage(1010);
        }

    }

    public Timer timer;
    public TimerTask timerTask;

    /**
     * Called from the Timer's thread. Only while the current call is in StreamsRunning, it posts
     * 1013 to stop the status check now and 1012 to start it again one second later, so each tick
     * restarts the check. Exceptions are logged so that no exception leaves run() and stops the
     * Timer.
     */
    public final void sendCallStatusTick() {
        try {
            if ((CallManager.getCore() != null) && (CallManager.getCore().getCurrentCall() != null)
                    && (Call.State.StreamsRunning == CallManager.getCore().getCurrentCall().getState())) {
                handler.sendEmptyMessage(1013);
                handler.sendEmptyMessageDelayed(1012, 1000);
            }
        } catch (Throwable e) {
            Log.e(e);
        }
    }

    /**
     * Turns posted messages into UI work. msg.what picks the action, and arg1, arg2 and obj carry
     * its data.
     */
    public class ConfHandler extends Handler {
        public WeakReference<ConfActivity> activityWeakReference;

        public ConfHandler(ConfActivity activity) {
            activityWeakReference = new WeakReference<ConfActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Cases 1001, 1002 and 1003 go through this reference. The other cases use the outer
            // activity's fields directly.
            ConfActivity activity = activityWeakReference.get();
            switch (msg.what) {
            // The terminated check means a repeated host-destroy event does not toast or hang up a
            // second time.
            case 1010:
                if (!controlPannel.terminated) {
                    toastToMessage(R.string.app_conf_host_destroy_meeting);
                    controlPannel.hangUp();
                }
                break;
            case 1001:
                // msg.obj must be an ArrayList of ConfAttendee; the unchecked cast assumes the
                // sender posted one.
                activity.replaceAttendees((ArrayList<ConfAttendee>) msg.obj);
                break;
            case 1002:
                activity.replaceMembers((ArrayList<ConfAttendee>) msg.obj);
                break;
            case 1003:
                // arg1 and arg2 are string resource ids, with 0 meaning none, and obj is an
                // optional error string. For example, arg1=registering, arg2=Failed and obj="x"
                // gives "registering:Failed:" plus the text ConfUtil gives for "x". With all three
                // absent the status becomes "", which clears it.
                String status = "";
                if (msg.arg1 > 0) {
                    status = getString(msg.arg1);
                }
                if (msg.arg2 > 0) {
                    status += ":" + getString(msg.arg2);
                }
                if (msg.obj instanceof String) {
                    if (!TextUtils.isEmpty(status)) {
                        status += ":";
                    }
                    status += ConfUtil.getErrorText(ConfActivity.this, (String) msg.obj);
                }
                activity.statusPannel.setStatus(status);
                break;
            case 1005:
                controlPannel.refreshAllButtons();
                break;
            case 1008:
                updateTimer();
                break;
            case 1006:
                confController.update();
                break;
            case 1011:
                confController.refreshVolume();
                break;
            case 1012:
                CallManager.startStatusCheck();
                break;
            case 1013:
                CallManager.stopStatusCheck();
                break;
            // Sent when ConfManager reports an update for this conf. The active video panel is
            // refreshed only in conference mode. In speech mode the float window hides when the
            // local bound number is the speaker and shows for any other speaker. With no speaker,
            // it shows only when there is more than one member.
            case 1009:
                if (controlPannel.inConf) {
                    getCurrentVideoPannel().setConf(conf);
                }
                if (conf.isSpeechMode()) {
                    if (conf.hasSpeaker()) {
                        if (conf.speakerNumber.equals(AccountData.getInstance().getBindphonenumber()) && floatWindow != null) {
                            floatWindow.hide();
                        } else if (!conf.speakerNumber.equals(AccountData.getInstance().getBindphonenumber()) && floatWindow != null) {
                            floatWindow.show();
                            floatWindow.videoPanel.setConf(conf);
                        }

                    } else if (floatWindow != null && conf.getMembers().size() > 1) {
                        floatWindow.show();
                        floatWindow.videoPanel.setConf(conf);
                    } else if (floatWindow != null && conf.getMembers().size() <= 1) {
                        floatWindow.hide();
                    }
                }
                voicePanel.setConf(conf);
                controlPannel.setConf(conf);
                refreshTitle();
                refreshLocalName();
                // This calls the adapter's override, which adds or removes the lock and grid pages
                // to match the conf's current flags.
                pagerAdapter.notifyDataSetChanged();
                break;

            default:
                break;
            }

        }
    }

    /**
     * Needs conf and confController already set, because panels and listeners are wired to both
     * here.
     */
    public final void initViews() {
        // 顶部
        topBtn = findViewById(R.id.top_btn);
        recordFlagLayout = (LinearLayout) findViewById(R.id.ly_record_flag);
        shareIndicator = findViewById(R.id.share_indicator);

        titleView = (TextView) findViewById(R.id.title);

        localMainNameView = (TextView) findViewById(R.id.local_main_name);
        
        callTimer = (Chronometer) findViewById(R.id.callTimer);

        packView = (ImageView) findViewById(R.id.pack);
        addView = (ImageView) findViewById(R.id.add);
        switchCameraView = (ImageView) findViewById(R.id.switch_camera);
        switchOrientationView = (ImageView) findViewById(R.id.switch_orientation);

        videoPanelLayout = (FrameLayout) findViewById(R.id.videoPanelLayout);

        raiseHandView = (ConfRaiseHandView) findViewById(R.id.raiseHand);

        // With an immersive status bar the video area is pushed down by the status bar height so
        // the bar does not cover it.
        if (AppConfig.immersiveStatusBar) {
            ((FrameLayout.LayoutParams)videoPanelLayout.getLayoutParams()).topMargin=DeviceSettingsUtil.getStatusBarHeight(this);
        }
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        pageIndicator = (LinePageIndicator) findViewById(R.id.indicator);

        statusPannel = (StatusPannel) findViewById(R.id.statusPannel);
        controlPannel = (ControlPannelBase) findViewById(R.id.controlPannel);
        // WILLTRANSMIT, true by default, decides whether the panel starts in conference (video)
        // mode. conf then copies inConf and muted from the panel so both start in agreement.
        controlPannel.setInConf(getIntent().getBooleanExtra("WILLTRANSMIT", true));
        controlPannel.raiseHandView = raiseHandView;
        conf.setInConf(controlPannel.inConf);
        conf.muted = controlPannel.muted;
        titleView.setVisibility(controlPannel.inConf ? View.VISIBLE : View.GONE);
        ((FrameLayout.LayoutParams) topBtn.getLayoutParams()).topMargin = DeviceSettingsUtil
                .getStatusBarHeight(this);
        
        packView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confController.minimize();
            }
        });
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confController.addMember();
            }
        });
        switchOrientationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confController.switchOrientation();
            }
        });

        // 音频界面
        voicePanel = new MicStateVoicePanel(this);
        // Tapping the voice page shows or hides the controls.
        voicePanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleControls();
            }
        });
        views.add(voicePanel);

        // 沉浸式视频界面
        immersivePannel = new ImmersiveVideoPannel(this);
        immersivePannel.setControlPannel(controlPannel);
        immersivePannel.setConf(conf);
        immersivePannel.setConfController(confController);
        // Taps only toggle controls in portrait. In landscape toggleControls would hide them
        // anyway.
        immersivePannel.itemClickCallback = tag -> {
            if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                toggleControls();
            }
        };
        views.add(immersivePannel);

        lockPannel = new VideoPannel(this);
        lockPannel.setVisibility(View.INVISIBLE);
        lockPannel.setControlPannel(controlPannel);
        lockPannel.setConf(conf);
        lockPannel.itemClickCallback = tag -> {
            if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                toggleControls();
            }
        };
        // The lock page is added at start only when the conf enables it; the grid page below
        // follows the same rule. Later changes go through the adapter's notifyDataSetChanged.
        if (conf.isLockPageEnabled()) {
            views.add(lockPannel);
        }

        // 视频缩略图
        gridPannel = new VideoGridPannel(this);
        gridPannel.setVisibility(View.INVISIBLE);
        gridPannel.setControlPannel(controlPannel);
        gridPannel.setConf(conf);
        gridPannel.itemClickCallback = tag -> {
            if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                toggleControls();
            }
        };
        if (conf.isGridPageEnabled()) {
            views.add(gridPannel);
        }

        pagerAdapter = new MyPagerAdapter(views) {

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Both paths return POSITION_NONE, so the ViewPager drops and recreates every page
                // on each data change. That is what lets pages change places when lock or grid is
                // inserted or removed.
                int position = views.indexOf(object);
                if (position == -1) {
                    return POSITION_NONE;
                }
                if (object == gridPannel && position == 2 && conf.isLockPageEnabled()) {
                }
                return POSITION_NONE;
            }

            @Override
            public void notifyDataSetChanged() {
                // Captured before the list is edited so the code can tell afterwards which page
                // the user was on.
                View targetView = views.get(viewPager.getCurrentItem());
                boolean lockPage = conf.isLockPageEnabled();
                boolean v2changed = false;
                boolean v3changed = false;
                if (lockPage && !views.contains(lockPannel)) {
                    // lockPannel is put before gridPannel so the order stays voice, immersive, lock,
                    // grid. With four pages, for example, it goes to index 2.
                    if (views.contains(gridPannel)) {
                        views.add(views.size() - 1, lockPannel);
                    } else {
                        views.add(lockPannel);
                    }
                    v2changed = true;
                } else if (!lockPage && views.contains(lockPannel)) {
                    views.remove(lockPannel);
                    v2changed = true;
                }

                boolean gridPage = conf.isGridPageEnabled();
                // Grid is always appended, so it stays the last page.
                if (gridPage && !views.contains(gridPannel)) {
                    views.add(gridPannel);
                    v3changed = true;
                } else if (!gridPage && views.contains(gridPannel)) {
                    views.remove(gridPannel);
                    v3changed = true;
                }

                // The base adapter and the page indicator are only told when a page was actually
                // added or removed.
                boolean changed = v2changed || v3changed;
                if (changed) {
                    super.notifyDataSetChanged();
                    pageIndicator.notifyDataSetChanged();
                    // For example, [voice, immersive, grid] with grid on screen at index 2 becomes
                    // [voice, immersive, lock, grid]. Index 2 now holds lock, so after 500 ms the
                    // pager jumps to the last index to bring grid back on screen.
                    if (targetView == gridPannel && viewPager.getCurrentItem() == 2 && lockPage && gridPage) {
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                viewPager.setCurrentItem(views.size() - 1);

                            }
                        }, 500);
                    }
                    // If the lock page the user was on has just been removed, the pager falls back
                    // to the immersive page.
                    if (targetView == lockPannel && !views.contains(lockPannel)) {
                        viewPager.setCurrentItem(1);
                    }
                }

            }

        };
        viewPager.setAdapter(pagerAdapter);

        pageIndicator.setViewPager(viewPager);

        // videoFirst opens on the immersive page (1); otherwise it opens on the voice page (0).
        viewPager.setCurrentItem(conf.videoFirst ? 1 : 0);

        controlPannel.enableOrientationListener();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the voice page. It hides the float window and the record flag, and
                // calls enterConf when the panel is already in conference.
                if (position == 0) {
                    if (controlPannel.inConf) {
                        controlPannel.enterConf();
                    }
                    if (floatWindow != null) {
                        floatWindow.hide();
                    }
                    recordFlagLayout.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    immersivePannel.setVisibility(View.VISIBLE);
                    lockPannel.setVisibility(View.GONE);
                    gridPannel.setVisibility(View.GONE);
                    if(floatWindow!=null&&conf.getMembers().size()>1){
                    	floatWindow.show();                    	
                    }
                    if (!controlPannel.inConf) {
                        controlPannel.enterConf();
                    }
                    controlPannel.enforceSpeechMode();

                    if (conf.recordState.equals("1")) {
                        recordFlagLayout.setVisibility(View.VISIBLE);
                    } else {
                        recordFlagLayout.setVisibility(View.INVISIBLE);
                    }
                    // The immersive panel is started while the top controls are showing and paused
                    // while they are hidden.
                    if (topBtn.getVisibility() == View.VISIBLE) {
                        immersivePannel.onStart();
                    } else {
                        immersivePannel.onPause();
                    }
                } else {
                    // Pages from index 2 on are matched by identity, because index 2 holds lock or
                    // grid depending on which pages are enabled.
                    if (views.get(position) == lockPannel) {
                        immersivePannel.setVisibility(View.GONE);
                        lockPannel.setVisibility(View.VISIBLE);
                        gridPannel.setVisibility(View.GONE);
                        controlPannel.setLockMode();

                    } else if (views.get(position) == gridPannel) {
                        immersivePannel.setVisibility(View.GONE);
                        lockPannel.setVisibility(View.GONE);
                        gridPannel.setVisibility(View.VISIBLE);
                        controlPannel.setGridMode();

                    }
                    if (floatWindow != null) {
                        floatWindow.hide();
                    }
                    if (conf.recordState.equals("1")) {
                        recordFlagLayout.setVisibility(View.VISIBLE);
                    } else {
                        recordFlagLayout.setVisibility(View.INVISIBLE);
                    }
                }

                refreshLocalName();
            }

        });
        // The first call creates the float window hidden; ConfHandler, page changes and member
        // events show or hide it later.
        ensureFloatWindow();

        controlPannel.setStatusPannel(statusPannel);
        controlPannel.setCameraView(switchCameraView);
        controlPannel.setControler(confController);
        controlPannel.setConf(conf);
        controlPannel.setShareBtn(shareIndicator);
        // Entering conference shows the title, timer and (unless orientation is locked) the
        // orientation button, refreshes the video panels and moves off the voice page. Leaving
        // hides them, stops video rendering and goes back to the voice page.
        controlPannel.confStateListener = inConf -> {
            if (inConf) {
                titleView.setVisibility(View.VISIBLE);
                callTimer.setVisibility(View.VISIBLE);
                if (!AppConfig.orientationLocked) {
                    switchOrientationView.setVisibility(View.VISIBLE);
                }
                immersivePannel.setConf(conf);
                if (floatWindow != null) {
                    floatWindow.videoPanel.setConf(conf);
                }
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                }
            } else {
                titleView.setVisibility(View.GONE);
                callTimer.setVisibility(View.GONE);
                immersivePannel.onStop();
                if (floatWindow != null) {
                    floatWindow.videoPanel.onStop();
                }
                if (!AppConfig.orientationLocked) {
                    switchOrientationView.setVisibility(View.GONE);
                }
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }

            }
            refreshTitle();
            refreshLocalName();
        };
        // With the system camera, the preview view goes to every video panel and the float window,
        // and the pages are refreshed before returning. With the third-party camera mode, its view
        // goes to the immersive panel, the grid panel and the float window, but not to the lock
        // panel. Every other case only refreshes the pages.
        controlPannel.cameraListener = new ControlPannelBase.CameraListener() {

            @Override
            public void onCameraChanged(boolean opened, boolean exists) {
                if (opened && exists) {
                    if (ControlPannelBase.CameraMode.SYSTEM == controlPannel.cameraMode) {
                        immersivePannel.setSrsCameraView(controlPannel.previewView);
                        if (floatWindow != null) {
                            floatWindow.videoPanel.setSrsCameraView(controlPannel.previewView);
                        }
                        lockPannel.setSrsCameraView(controlPannel.previewView);
                        gridPannel.setSrsCameraView(controlPannel.previewView);
                        pagerAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                if (opened && exists) {
                    if (ControlPannelBase.CameraMode.THIRD_ALPHALONG == controlPannel.cameraMode) {
                        immersivePannel.setSrsUVCCameraView(controlPannel.alphaLongView);
                        gridPannel.setSrsUVCCameraView(controlPannel.alphaLongView);
                        gridPannel.setConf(conf);
                        if (floatWindow != null) {
                            floatWindow.videoPanel.setSrsUVCCameraView(controlPannel.alphaLongView);
                        }
                    }
                }
                pagerAdapter.notifyDataSetChanged();

            }
        };

        // Handing the control panel to the voice panel again lets it redraw for the new mute
        // state.
        controlPannel.muteListener = mute -> voicePanel.setControlPannel(controlPannel);
        // The switch reads conf.videoMode, not the mode argument. Speech mode shows the
        // orientation button and page indicator, lock mode hides the orientation button, and grid
        // mode hides both. Every panel, and the float window when it exists, is updated for the
        // new mode.
        controlPannel.videoModeListener = mode -> {
            switch (conf.videoMode) {
            case speech:
                lockPannel.setConfWhileChangeViewMode(conf);
                gridPannel.setConfWhileChangeViewMode(conf);
                immersivePannel.setConfWhileChangeViewMode(conf);
                if (floatWindow != null) {
                    floatWindow.videoPanel.setConfWhileChangeViewMode(conf);
                }
                if (!AppConfig.orientationLocked) {
                    switchOrientationView.setVisibility(View.VISIBLE);
                }
                pageIndicator.setVisibility(View.VISIBLE);
                break;
            case lock:
                gridPannel.setConfWhileChangeViewMode(conf);
                immersivePannel.setConfWhileChangeViewMode(conf);
                if (floatWindow != null) {
                    floatWindow.videoPanel.setConfWhileChangeViewMode(conf);
                }
                if (!AppConfig.orientationLocked) {
                    switchOrientationView.setVisibility(View.GONE);
                }
                lockPannel.setConfWhileChangeViewMode(conf);
                pageIndicator.setVisibility(View.VISIBLE);
                break;
            case grid:
                lockPannel.setConfWhileChangeViewMode(conf);
                immersivePannel.setConfWhileChangeViewMode(conf);
                if (!AppConfig.orientationLocked) {
                    switchOrientationView.setVisibility(View.GONE);
                }
                if (floatWindow != null) {
                    floatWindow.videoPanel.setConfWhileChangeViewMode(conf);
                }
                gridPannel.setConfWhileChangeViewMode(conf);
                pageIndicator.setVisibility(View.GONE);
                break;
            default:
                break;
            }
            refreshLocalName();
        };
        // Starting and stopping a share both refresh the conf views and the orientation button,
        // which refreshOrientationButton hides while sharing.
        controlPannel.shareListener = new ControlPannelBase.ShareListener() {

            @Override
            public void onShareStop() {
                refreshConf();
                if (!AppConfig.orientationLocked) {
                    refreshOrientationButton();
                }
            }

            @Override
            public void onStart() {
                refreshConf();
                if (!AppConfig.orientationLocked) {
                    refreshOrientationButton();
                }
            }
        };
        // The control panel's exit request simply finishes this activity.
        controlPannel.exitListener = () -> closeActivity();

        refreshHandler = new Handler();
        // Auto-hide step that toggleControls posts 5 seconds after the controls are shown. It
        // hides the top bar, the control panel and the raise-hand view, and hides the orientation
        // button in portrait.
        refreshRunnable = new Runnable() {

            @Override
            public void run() {
                if (!AppConfig.orientationLocked) {
                    if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                        switchOrientationView.setVisibility(View.GONE);
                    }
                }
                controlPannel.layoutFloatingView(recordFlagLayout, topBtn, true, orientation);
                topBtn.setVisibility(View.GONE);
                controlPannel.hide();
                raiseHandView.hide();
            }
        };
        // Double taps are ignored. The first call whose remote user name contains roomId has pause
        // called if it is Pausing, or resume if it is Paused. Other states are left alone, and the
        // loop stops at that call.
        statusPannel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(ClickGuard.isFastDoubleClick()){
                	return;
                }
                try {
                    if (CallManager.getCore() == null) {
                        return;
                    }
                    for (Call call : CallManager.getCore().getCalls()) {
                        Log.trace("ConfActivity." +call.getRemoteAddressAsString()+":"+ call.getState());
                        if (matchesCall(call)) {
                            if (call.getState() == State.Pausing) {
                                Log.trace("ConfActivity.pause:" +call.getRemoteAddressAsString());
                                call.pause();
                            } else if (call.getState() == State.Paused) {
                                Log.trace("ConfActivity.resume:" + call.getRemoteAddressAsString());
                                call.resume();
                            }
                            break;
                        }
                    }
                } catch (Throwable t) {
                    Log.e(t);
                }
            }
        });
        raiseHandView.setController(confController);
        raiseHandView.setData(conf);
        // The first toggle shows or hides the controls depending on topBtn's initial visibility
        // from the layout.
        toggleControls();
    }

    public Runnable refreshRunnable;

    /**
     * Pending auto-hide is cancelled first, so at most one is queued. Landscape always hides the
     * controls and moves the orientation button to the bottom right. Portrait flips between hidden
     * and shown, and showing queues an auto-hide after 5 seconds.
     */
    public void toggleControls() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
        }
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            topBtn.setVisibility(View.GONE);
            controlPannel.hide();
            immersivePannel.onPause();
            raiseHandView.hide();
            if (!AppConfig.orientationLocked) {
                ((FrameLayout.LayoutParams) switchOrientationView.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.RIGHT;
                refreshOrientationButton();
                controlPannel.layoutFloatingView(recordFlagLayout, topBtn, true, orientation);
            }
        } else {
            if (topBtn.getVisibility() == View.VISIBLE) {
                controlPannel.layoutFloatingView(recordFlagLayout, topBtn, true, orientation);
                topBtn.setVisibility(View.GONE);
                immersivePannel.onPause();
                if (!AppConfig.orientationLocked) {
                    switchOrientationView.setVisibility(View.GONE);
                }
                controlPannel.hide();
                raiseHandView.hide();
            } else {
                topBtn.setVisibility(View.VISIBLE);
                immersivePannel.onStart();
                refreshHandler.postDelayed(refreshRunnable, 5000);
                controlPannel.layoutFloatingView(recordFlagLayout, topBtn, false, orientation);
                controlPannel.show();
                raiseHandView.refreshCount();
                if (!AppConfig.orientationLocked) {
                    ((FrameLayout.LayoutParams) switchOrientationView.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    refreshOrientationButton();
                }
            }
        }
    }

    // 会议中?切换横竖屏按钮显示.
    public final void refreshOrientationButton() {
        // Shown only when all three hold: in conference, speech mode, and not sharing.
        if (controlPannel.inConf && conf.isSpeechMode() && !controlPannel.sharing) {
            switchOrientationView.setVisibility(View.VISIBLE);
        } else {
            switchOrientationView.setVisibility(View.GONE);
        }
    }

    /**
     * The resource depends on inConf and is filled with the online count and the member count, in
     * that order.
     */
    public final void refreshTitle() {
        titleView.setText(getResources().getString(
                controlPannel.inConf ? R.string.app_conf_title_video
                        : R.string.app_conf_title_voice, conf.getOnlineCount(), conf.getMemberCount()));
    }

    public final void refreshLocalName() {
        // A name appears only when a main member is set and the screen is in conference in speech
        // mode. A main member id with no matching member shows a single space.
        if (TextUtils.isEmpty(conf.mainMemberId)) {
            localMainNameView.setText("");
        } else if (controlPannel.inConf&&conf.isSpeechMode()) {
            ConfMember member = conf.getMember(conf.mainMemberId);
            String name = member != null ? member.getName() : "";
            localMainNameView.setText(name + " ");
        } else {
            localMainNameView.setText("");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("ConfActivity===", "start");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ConfActivity===", "resume");
        controlPannel.resumeRecord();
        refreshTitle();
        // Posting 1008 restarts the call timer from the call's real duration after the screen
        // comes back.
        handler.sendEmptyMessage(1008);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("ConfActivity===", "pause");
        controlPannel.pauseRecord();
    }

    public ImageView switchOrientationView;

    @Override
    public void onStop() {
        super.onStop();
        Log.d("ConfActivity===", "stop");
    }

    @Override
    public void onDestroy() {
        // The SIP helper is stopped only when the call was terminated and the core is ready;
        // otherwise it keeps running after this screen closes. The cleanup steps run in order
        // inside one try block, so an exception at one step leaves the later steps unrun.
        super.onDestroy();
        Log.d("ConfActivity===", "destory");
        try {
            if (controlPannel.terminated && CallManager.isCoreReady()) {
                CallManager.getHelper().stop();
            }
            CallManager.removeListener(mCoreListener);
            ConfManager.removeListener((ConfListener) ConfActivity.this);
            confController.setReadyListener(null);
            immersivePannel.onDestroy();
            gridPannel.onDestroy();
            lockPannel.onDestroy();
            controlPannel.release();
            AppStateManager.reset();
            if (timerTask != null) {
                timerTask.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            CallManager.stopStatusCheck();
        } catch (Throwable e) {
            Log.e(e);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In multi-window mode the orientation button is hidden and the method returns before
        // orientation is updated, so the field keeps its previous value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            switchOrientationView.setVisibility(View.GONE);
            return;
        }

        orientation = newConfig.orientation;// 获取屏幕方向

        // Landscape hides the page indicator and portrait shows it, and the float window moves to
        // match. Any other value shows the indicator unless the grid page is current. floatWindow
        // is assumed to exist because initViews has already run ensureFloatWindow.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pageIndicator.setVisibility(View.GONE);
            floatWindow.reposition(Configuration.ORIENTATION_LANDSCAPE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            pageIndicator.setVisibility(View.VISIBLE);
            floatWindow.reposition(Configuration.ORIENTATION_PORTRAIT);
        } else {
            if (!(views.get(viewPager.getCurrentItem()) instanceof VideoGridPannel)) {
                pageIndicator.setVisibility(View.VISIBLE);
            }
        }
        // Re-run after an orientation change because toggleControls lays controls out differently
        // for landscape.
        toggleControls();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                confController.onScreenCaptureResult(requestCode,
                        resultCode, data);
            } else {
                confController.showToast(R.string.app_conf_screen_share_not_permit);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        controlPannel.startScreenShare();

                    }
                }, 1000);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys the volume controller handles are consumed and post 1011 to refresh the
        // volume display. Back minimizes the meeting instead of finishing the activity.
        if (CallManager.getVolumeController().onKeyVolumeAdjust(keyCode)) {
            handler.sendEmptyMessage(1011);
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                confController.minimize();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, which handleLaunchExtras
        // then reads.
        setIntent(intent);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            handleLaunchExtras(extras);
        }
    }

    public final void handleLaunchExtras(Bundle bundle) {
        // Only launch value 24 is acted on: the serializable members map is passed to the
        // controller's inviteMembers. Any other value is ignored.
        if (bundle.getInt("launch") == 24) {
            confController.inviteMembers((HashMap) bundle.getSerializable("members"));
        }
    }

    public final void closeActivity() {
        finish();
    }

    public final void replaceMembers(ArrayList<ConfAttendee> m) {
        // Contents are replaced in place, so any code holding conf.participants sees the new
        // entries.
        conf.participants.clear();
        conf.participants.addAll(m);
    }

    public final void replaceAttendees(ArrayList<ConfAttendee> m) {
        conf.attendees.clear();
        conf.attendees.addAll(m);

    }

    @Override
    public void onConfMembersChanged(final String confId, final String state,
            final List<ConfMember> memberList) {

        // Recording events only count for this screen's conf, compared without case. On start, the
        // recorder id comes from ConfManager's copy of the conf, and a toast names the member
        // whose number matches it. The toast and the record flag are updated on the UI thread.
        if (confId.equalsIgnoreCase(conf.confId)) {
            if ("startedRecording".equals(state)) {
                conf.recordState = "1";
                conf.recorderId = ConfManager.getInstance().findConf(confId).recorderId;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        for (ConfMember member : conf.getMembers()) {
                            if (member.number.equals(conf.recorderId)) {
                                toastToMessage(member.getName()
                                        + getResources().getString(
                                                R.string.app_conf_start_recording));
                                break;
                            }
                        }
                        recordFlagLayout.setVisibility(View.VISIBLE);
                    }
                });
            } else if ("stopedRecording".equals(state)) {
                conf.recordState = "0";
                recordFlagLayout.setVisibility(View.INVISIBLE);
            }
        }
        // Every event goes to the control panel, even one for another conf id.
        controlPannel.onConfEvent(confId, state, memberList);

        // In speech mode the immersive panel gets the event, and the float window uses the same
        // show and hide rules as message 1009. Other modes pass the event to the lock or grid
        // panel only.
        if (conf.isSpeechMode()) {
            immersivePannel.onMessage(confId, state, memberList);
            if (conf.hasSpeaker()) {
                if (conf.speakerNumber.equals(AccountData.getInstance().getBindphonenumber())) {
                    if (floatWindow != null) {
                        floatWindow.hide();
                    }

                }
                if (!conf.speakerNumber.equals(AccountData.getInstance().getBindphonenumber())) {
                    if (floatWindow != null) {
                        floatWindow.show();
                        floatWindow.videoPanel.onMessage(confId, state, memberList);
                    }

                }
            } else if (floatWindow != null) {
                if (conf.getMembers().size() > 1) {
                    floatWindow.show();
                    floatWindow.videoPanel.onMessage(confId, state, memberList);
                } else if (floatWindow != null && conf.getMembers().size() <= 1) {
                    floatWindow.hide();
                }

            }
        } else {
            if (conf.isLockMode()) {
                lockPannel.onMessage(confId, state, memberList);
            } else if (conf.isGridMode()) {
                gridPannel.onMessage(confId, state, memberList);
            }
        }
    }

    @Override
    public void onConfUpdated(ConfInfo conferenceInfo) {
        if (!TextUtils.isEmpty(conf.confId) && conferenceInfo != null
                && conf.confId.equals(conferenceInfo.confId)) {
            handler.sendEmptyMessage(1009);
        }
    }

    @Override
    public void onConfStateChanged(String message, String data) {

    }

    public void onConfClosed(String confId) {

    }

    @Override
    public void onConfListChanged(List<ConfInfo> conferences) {

    }

    public final void setListeners() {
        // Events are ignored unless roomId is a substring of the call's from or to user name. For
        // example, roomId "8001" and to user "conf8001" pass. A null call leaves both names empty,
        // so it passes only when roomId is empty.
        mCoreListener = new CoreListenerStub() {

            @Override
            public void onCallStateChanged(Core lc, Call call, State cstate, String message) {
                String fromNumber = "";
                String toNumber = "";
                if (call != null) {
                    toNumber = call.getCallLog().getToAddress().getUsername();
                    fromNumber = call.getCallLog().getFromAddress().getUsername();
                }
                if ((fromNumber.indexOf(roomId) < 0) && (toNumber.indexOf(roomId) < 0)) {
                    return;
                }

                if (cstate == State.StreamsRunning) {
                    // Reaching StreamsRunning resets the re-call counter, so only consecutive
                    // failed retries count toward the limit.
                    retryReCallTimes.set(0);
                }
                if (cstate == State.Error) {
                    handler.obtainMessage(1003, R.string.sipcall_conf_entering, 0, message)
                            .sendToTarget();
                } else if (cstate == State.End) {
                    handler.obtainMessage(1003, 0, 0).sendToTarget();
                    handler.sendEmptyMessage(1005);
                    // The screen closes when the user terminated the call, when the end message is
                    // anything other than "Call terminated", or when the counter goes above 3.
                    // Starting from 0, three "Call terminated" ends in a row each re-call (counts
                    // 1, 2, 3), and the fourth closes the screen.
                    if (controlPannel.terminated
                            || (!"Call terminated".equalsIgnoreCase(message))
                            || (retryReCallTimes.incrementAndGet() > 3)) {
                        closeActivity();
                    } else {
                        Log.trace("call terminated and recall " + retryReCallTimes.get());
                        checkAndResumeCall();
                    }
                } else if (cstate == State.Released) {
                    handler.sendEmptyMessage(1005);
                } else if (cstate == State.IncomingReceived) {
                    // 忽略来电.
                    return;
                } else {
                    handler.sendEmptyMessage(1008);
                    // While the call is still outgoing, the status reads as entering the
                    // conference.
                    if (call.getState() == State.OutgoingInit
                            || call.getState() == State.OutgoingProgress
                            || call.getState() == State.OutgoingEarlyMedia
                            || call.getState() == State.OutgoingRinging) {
                        handler.obtainMessage(1003, R.string.sipcall_conf_entering, 0).sendToTarget();
                    } else {
                        if (cstate == State.Pausing || cstate == State.Paused
                                || cstate == State.PausedByRemote) {
                            handler.obtainMessage(1003, R.string.sipcall_conf_callstate_pause, 0)
                                    .sendToTarget();
                        }
                        if (cstate == State.Resuming) {
                            handler.obtainMessage(1003, R.string.sipcall_conf_callstate_resume, 0)
                                    .sendToTarget();
                        }
                        // Once media flows, the volume display, the buttons and the status line
                        // are refreshed, and the status is cleared.
                        if (cstate == State.StreamsRunning) {

                            handler.sendEmptyMessage(1011);
                            handler.sendEmptyMessage(1005);
                            handler.obtainMessage(1003, 0, 0).sendToTarget();

                        }
                        // With video turned off in preferences, every remote update is refused at
                        // once. When the remote side adds video while local video is off,
                        // auto-accept is off and the core is not in a conference, a 30 second
                        // countdown starts whose onFinish refuses the update.
                        if (cstate == State.UpdatedByRemote) {

                            if (!LinphonePreferences.instance().isVideoEnabled()) {
                                setAcceptCallUpdate(false);
                                return;
                            }
                            boolean remoteVideo = call.getRemoteParams().videoEnabled();
                            // The local flag is read from the current call params, so it tells
                            // whether local video is on for this call.
                            boolean localVideo = call.getCurrentParams().videoEnabled();
                            boolean autoAcceptCameraPolicy = LinphonePreferences.instance()
                                    .shouldAutomaticallyAcceptVideoRequests();
                            if (remoteVideo && !localVideo && !autoAcceptCameraPolicy
                                    && !CallManager.getCore().isInConference()) {
                                // 30 秒内未处理则拒绝视频请求
                                countDownTimer = new CountDownTimer(30000, 1000) {

                                    @Override
                                    public void onTick(long arg0) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        setAcceptCallUpdate(false);
                                    }
                                };

                                countDownTimer.start();
                            }
                        }
                    }
                }
            }

            @Override
            public void onGlobalStateChanged(Core lc, GlobalState state, String message) {
                super.onGlobalStateChanged(lc, state, message);
                if (!NetworkUtil.isNetworkAvailable(ConfActivity.this)) {
                    handler.obtainMessage(1003, R.string.network_disconnection, 0).sendToTarget();
                    return;
                }
                if (state == GlobalState.Startup) {
                    handler.obtainMessage(1003, R.string.app_conf_global_state_startup, 0)
                            .sendToTarget();
                } else {
                    if (state == GlobalState.Configuring) {
                        handler.obtainMessage(1003, R.string.app_conf_global_state_configuring, 0)
                                .sendToTarget();
                    } else if (state != GlobalState.On && state != GlobalState.Ready) {
                        if (state == GlobalState.Shutdown) {
                            handler.obtainMessage(1003, R.string.app_conf_global_state_shutdown,
                                    0).sendToTarget();

                        } else {
                            if (state == GlobalState.Off) {
                                handler.obtainMessage(1003, R.string.app_conf_global_state_off,
                                        0).sendToTarget();
                                closeActivity();
                            }
                        }
                    }
                }

            }

            @Override
            public void onRegistrationStateChanged(Core lc, ProxyConfig cfg, RegistrationState cstate,
                    String smessage) {
                if (!NetworkUtil.isNetworkAvailable(ConfActivity.this)) {
                    handler.obtainMessage(1003, R.string.network_disconnection, 0).sendToTarget();
                    handler.sendEmptyMessage(1008);
                    return;
                }
                if (cstate == RegistrationState.Ok) {
                    handler.obtainMessage(1003, 0, 0).sendToTarget();
                    checkAndResumeCall();

                } else {
                    onRegistrationState(cstate, smessage);
                    handler.sendEmptyMessage(1008);
                }
            }
        };
        // Both listeners are removed in onDestroy.
        CallManager.addListener(mCoreListener);
        ConfManager.addListener((ConfListener) ConfActivity.this);

        if (CallManager.isCoreReady()) {
            CallManager.getHelper().start();
        }
        if (confController != null) {
            // When a share stop is requested while sharing, the callback registration is dropped
            // first, then startScreenShare is called on the control panel.
            confController.setShareStopListener(new ConfController.ShareStopListener() {

                @Override
                public void stop() {
                    if (controlPannel.sharing) {
                        if (CallbackRegistry.isRegistered()) {
                            CallbackRegistry.unregister(getApplicationContext());
                        }
                        controlPannel.startScreenShare();
                    }
                }
            });
        }
    }

    /**
     * Progress shows the registering status. None and Failed add their error code and the message,
     * and each of these three also refreshes the timer. Other states post nothing.
     */
    public final void onRegistrationState(RegistrationState state, String smessage) {
        if (state == RegistrationState.Progress) {
            handler.obtainMessage(1003, R.string.sipcall_conf_registering, 0).sendToTarget();
            handler.sendEmptyMessage(1008);
        } else if (state == RegistrationState.None) {
            handler.obtainMessage(1003, R.string.sipcall_conf_registering,
                    R.string.sip_error_code_RegistrationState_None, smessage).sendToTarget();
            handler.sendEmptyMessage(1008);

        } else if (state == RegistrationState.Failed) {
            handler.obtainMessage(1003, R.string.sipcall_conf_registering,
                    R.string.sip_error_code_RegistrationState_Failed, smessage).sendToTarget();
            handler.sendEmptyMessage(1008);

        }
    }

    /**
     * Grid mode is checked before lock mode, and the immersive panel is the fallback.
     */
    public final VideoPannelBase getCurrentVideoPannel() {
        if (conf.isGridMode()) {
            return gridPannel;
        }
        if (conf.isLockMode()) {
            return lockPannel;
        }
        return immersivePannel;
    }

    // 通话进行中时显示通话时长
    public final void updateTimer() {
        // The timer shows only while in conference with a ready core, a current call, registration
        // Ok and streaming media; otherwise it is hidden.
        try {
            if (controlPannel.inConf && CallManager.isCoreReady()
                    && CallManager.getCore().getCurrentCall() != null
                    && RegistrationState.Ok == CallManager.getRegistrationState()
                    && Call.State.StreamsRunning == CallManager.getCore().getCurrentCall().getState()) {
                Call call = CallManager.getCore().getCurrentCall();
                callTimer.setVisibility(View.VISIBLE);
                int time = call.getDuration();
                if (time == 0 && call.getState() != State.StreamsRunning) {
                    return;
                }
                // The chronometer counts from base, so base is set duration seconds before now.
                // For example, 75 seconds gives base = now minus 75 000 ms, and the timer shows
                // 01:15.
                callTimer.setBase(SystemClock.elapsedRealtime() - time * 1000);
                callTimer.start();
            } else {
                callTimer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(e);
        }
    }

    public final void setAcceptCallUpdate(boolean acceptCallUpdate) {
        // false refuses the pending remote call update, as the video-request timeout and the
        // video-disabled path use it.
        CallManager.getCallHandler().acceptCallUpdate(acceptCallUpdate);
    }

    /**
     * The first call builds the float window, wires it to the control panel, conf and controller,
     * and adds it to topLayout, right-aligned and 120dp from the top, hidden. Later calls only
     * show it.
     */
    public final void ensureFloatWindow() {
        if (floatWindow == null) {
            floatWindow = new ConfDragFloatWindow(this);
            floatWindow.videoPanel.setControlPannel(controlPannel);
            floatWindow.videoPanel.setConf(conf);
            floatWindow.videoPanel.setConfController(confController);
            floatWindow.bringToFront();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.RIGHT;
            lp.rightMargin = ConfDragFloatWindow.edgeMargin;
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.dp120);
            ((FrameLayout) findViewById(R.id.topLayout)).addView(floatWindow, lp);
            floatWindow.hide();

        } else {
            floatWindow.show();
        }
    }

    /**
     * Pushes the current conf to the control panel and the active video panel, then updates the
     * main name.
     */
    public final void refreshConf() {
        controlPannel.setConf(conf);
        getCurrentVideoPannel().setConf(conf);
        refreshLocalName();

    }

    public final void checkAndResumeCall() {
        try {
            // With no current call, a new one is placed. A matching call that is still outgoing or
            // connected is left alone, a streaming one refreshes the buttons, a paused or pausing
            // one is resumed, and any other state re-calls. A current call for another room
            // finishes this activity.
            synchronized (ConfActivity.lock) {
                Call call = null;
                if (CallManager.isCoreReady()) {
                    call = CallManager.getCore().getCurrentCall();
                }
                if (call == null) {
                    retryCall();
                } else if (matchesCall(call)) {
                    State state = call.getState();
                    if(state == State.OutgoingInit || state == State.OutgoingEarlyMedia || state == State.OutgoingProgress
                            || state == State.OutgoingRinging || state == State.Connected) {
                        //not dealwith called state
                    }else if(state == State.StreamsRunning){
                        handler.sendEmptyMessage(1005);
                    }else if(state == State.Paused || state == State.Pausing) {
                        call.resume();
                    }else {
                        retryCall();
                    }
                 
                } else {
                    finish();
                }
            }
        } catch (Throwable t) {
            Log.e(t);
        }

    }
    
    public final void retryCall()
    {
        // A call the user terminated is never re-placed.
        if (false == controlPannel.terminated) {
            confController.call();
        }
    }

    /**
     * Atomic because it is read and changed from the Core listener callbacks.
     */
    public AtomicInteger retryReCallTimes = new AtomicInteger(0);

    {
        new PermissionCallback() {

            @Override
            public void onSuccess() {
                Log.i("LiveController.show float btn.permission.onSuccess");
            }

            @Override
            public void onFail() {

            }
        };

    }

    /**
     * Matches when the remote user name contains roomId, for example roomId "8001" and remote
     * "8001". As a side effect, a match stores that user name as the conf's remote number. A null
     * call gives "", and any exception returns false.
     */
    public final boolean matchesCall(Call call) {
        try {
            String confNum = "";
            if (null != call) {
                // 被呼叫号码
                confNum = call.getRemoteAddress().getUsername();
            }
            if (confNum.indexOf(roomId) < 0) {
                return false;
            }
            conf.setRemoteNumber(confNum);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

}
