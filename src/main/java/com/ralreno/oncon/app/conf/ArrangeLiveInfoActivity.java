/*
 * Shows one reserved live broadcast, picked by the "reserveId" intent extra, and offers edit,
 * delete, copy and start actions on it. Loading and deleting run ConfRequest calls on background
 * threads that post their ApiResult to ArrangeHandler as what 1 (load) or 2 (delete). The handler
 * stores and displays the loaded live, or notifies delete listeners and finishes. The views and
 * the current live sit in static fields, so showLiveInfo needs no instance and writes to whichever
 * screen ran initView last. A LIVE_LIST_UPDATE listener added in onCreate reloads the details
 * until onDestroy removes it.
 */
package com.ralreno.oncon.app.conf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.LiveInfoData;
import com.ralreno.oncon.widget.ToggleButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ApiResult;
import unnamed.CircleManager;
import unnamed.ConfController;
import unnamed.ConfRequest;
import unnamed.DeleteLiveDialog;
import unnamed.LiveInfo;
import unnamed.LiveStarter;
import unnamed.StringUtils;

/**
 * 预约直播详情页面
 */
public class ArrangeLiveInfoActivity extends BaseActivity {

    /**
     * Static, so each new screen's initView rebinds them and showLiveInfo always writes to the
     * most recently created screen's views.
     */
    public static TextView titleView, anchorView, startDateView,
    		startTimeView, endDateView, endTimeView, introView, groupView;
    public static ToggleButton saveToggle;

    /**
     * Created in initView; the copy click relies on that having run.
     */
    public ConfController copyHelper;

    // 当前显示的直播信息
    public static LiveInfoData liveInfo;

    /**
     * Built while the activity is constructed on the main thread, so it binds to the main looper
     * and handleMessage runs there, where touching views is allowed.
     */
    public ArrangeHandler handler = new ArrangeHandler(this);

    /**
     * Null when the intent carries no extra; it is passed as is to both requests and to the edit
     * and start actions.
     */
    public String reserveId;

    /**
     * Kept so onDestroy can remove the exact instance that was registered.
     */
    public ArrangeLivingActivity.LiveListUpdateListener updateListener;

    public DeleteLiveDialog deleteDialog;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange_live_info);

        // initView must run before the load so the views exist when the handler shows the result,
        // and readReserveId before it because the worker thread reads reserveId.
        initView();
        readReserveId();
        // The live is static, so the one an earlier details screen loaded is dropped before this
        // screen's own load.
        liveInfo = null;
        loadLiveInfo();
        registerUpdateListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the application-wide listener list would keep reloading a destroyed screen.
        MyApplication.getInstance().removeListener("LIVE_LIST_UPDATE", updateListener);
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.common_title_TV_left:
            finish();
            break;
        case R.id.common_title_TV_right:
            // liveInfo is null here if the load has not succeeded yet, and is passed that way.
            Intent intent = new Intent(this, ArrangeLivingActivity.class);
            intent.putExtra("fromActivity", "ArrangeLiveInfoActivity");
            intent.putExtra("LiveInfoData", liveInfo);
            intent.putExtra("reserveId", reserveId);
            startActivity(intent);
            break;
        case R.id.tv_live_del:
            if (deleteDialog == null) {
                // The dialog is built once with the name of the live at that moment (none before
                // the load has succeeded); later clicks reuse it and only replace the confirm
                // listener.
                deleteDialog = new DeleteLiveDialog(this, liveInfo == null ? null : liveInfo.getLiveName());
            }
            deleteDialog.setOnConfirmListener(new DeleteLiveDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    invokeDeleteLive(ArrangeLiveInfoActivity.this);
                }
            });
            deleteDialog.show();
            break;
        case R.id.tv_live_copy:
            // Copies whatever liveInfo holds at click time, including null before the load
            // finishes.
            copyHelper.copyLive(liveInfo, reserveId);
            copyHelper.commit();;
            break;
        case R.id.tv_live_start:
            // Starting is ignored until a load has succeeded.
            if (liveInfo != null) {
            	// Only id, group, name and saved flag are copied from the loaded live, plus the
            	// reserveId from the intent.
            	LiveInfo info = new LiveInfo();
            	info.liveId = liveInfo.getLiveId();
            	info.groupId = liveInfo.getGroupId();
            	info.liveName = liveInfo.getLiveName();
            	info.liveSaved = liveInfo.getLiveSaved();
            	info.reserveId = reserveId;
                LiveStarter.getInstance().start(this, info);
            }
            break;
        }
    }

    public final void initView() {
        copyHelper = new ConfController(this);

        LinearLayout startView = (LinearLayout) findViewById(R.id.ly_live_start);
        LinearLayout endView = (LinearLayout) findViewById(R.id.ly_live_end);

        titleView = (TextView) findViewById(R.id.ed_living_title);
        anchorView = (TextView) findViewById(R.id.ed_living_anchor);
        introView = (TextView) findViewById(R.id.ed_living_introduction);

        startDateView = (TextView) findViewById(R.id.tv_date_start);
        startTimeView = (TextView) findViewById(R.id.tv_time_start);
        endDateView = (TextView) findViewById(R.id.tv_date_end);
        endTimeView = (TextView) findViewById(R.id.tv_time_end);
        saveToggle = (ToggleButton) findViewById(R.id.togglebutton_live_save);
        groupView = (TextView) findViewById(R.id.tv_select_group);
    }

    /**
     * 刷新显示的直播信息
     */
    public static void showLiveInfo() {
        // Does nothing until a live has been loaded.
        if (liveInfo != null) {
            titleView.setText(liveInfo.getLiveName());
            anchorView.setText(liveInfo.getLiveAnchor());
            introView.setText(liveInfo.getLiveIntro());
            String startTime = liveInfo.getLiveStartTime();
            String endTime = liveInfo.getLiveEndTime();
            // Each time string must contain a space: "A B" puts A in the date view and B in the
            // time view; without a space, index 1 throws ArrayIndexOutOfBoundsException.
            startDateView.setText(startTime.split(" ")[0]);
            startTimeView.setText(startTime.split(" ")[1]);
            endDateView.setText(endTime.split(" ")[0]);
            endTimeView.setText(endTime.split(" ")[1]);
            saveToggle.setEnabled(true);
            // getLiveSaved must not be null. Only "1" checks the toggle; either way it ends
            // disabled, so it only displays the flag.
            if (liveInfo.getLiveSaved().equals("1")) {
                saveToggle.setChecked(true);
                saveToggle.setEnabled(false);
            } else {
                saveToggle.setChecked(false);
                saveToggle.setEnabled(false);
            }

            String groupStr = "";
            // A group id with no matching circle falls back to the personal-circle text.
            if (CircleManager.get().findCircle(liveInfo.getGroupId()) != null) {
                groupStr = CircleManager.get().findCircle(liveInfo.getGroupId()).name;
                groupView.setText(groupStr);
            } else {
                groupView.setText(R.string.select_personal_circle);
            }
        }
    }

    public final void deleteLive() {
        // Modal wait dialog, hidden again by the handler's what 2 branch.
        showProgressDialog(R.string.wait, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConfRequest request = new ConfRequest(MyApplication.getInstance());
                // Runs off the main thread; the result goes back through the handler as what 2. A
                // null result is sent as an empty message, so the failure is shown.
                ApiResult result = request.deleteLive(getReserveId(ArrangeLiveInfoActivity.this));
                if (result != null) {
                    Message message = getHandler(ArrangeLiveInfoActivity.this).obtainMessage();
                    message.what = 2;
                    message.obj = result;
                    getHandler(ArrangeLiveInfoActivity.this).sendMessage(message);
                } else {
                    getHandler(ArrangeLiveInfoActivity.this).sendEmptyMessage(2);
                }
            }
        }).start();
    }

    public static void notifyDeleteListeners() {
        try {
            // Iterates over a copy of the registered list; null entries are skipped and any
            // exception silently ends the notification.
            ArrayList delList = new ArrayList();
            delList.addAll(MyApplication.getInstance().getListeners("LIVE_LIST_DEL_UPDATE"));
            for (DelUpdateListener listener : (ArrayList<DelUpdateListener>) delList) {
                if (null != listener)
                    listener.onDeleted();
            }
        } catch (Exception e) {

        }
    }

    public final void readReserveId() {
        // Null when the starting intent has no "reserveId" extra.
        reserveId = getIntent().getStringExtra("reserveId");
    }

    /**
     * 加载直播信息
     */
    public final void loadLiveInfo() {
        // Hidden again by the handler's what 1 branch, whether the load succeeds or fails.
        showProgressDialog(R.string.wait, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConfRequest request = new ConfRequest(MyApplication.getInstance());
                // The result is delivered as what 1; a null result as an empty message.
                ApiResult result = request.getLiveInfo(getReserveId(ArrangeLiveInfoActivity.this));
                if (result != null) {
                    Message message = getHandler(ArrangeLiveInfoActivity.this).obtainMessage();
                    message.what = 1;
                    message.obj = result;
                    getHandler(ArrangeLiveInfoActivity.this).sendMessage(message);
                } else {
                    getHandler(ArrangeLiveInfoActivity.this).sendEmptyMessage(1);
                }
            }
        }).start();
    }

    public final void registerUpdateListener() {
        // Each LIVE_LIST_UPDATE triggers a full reload, with its own wait dialog and worker
        // thread.
        updateListener = new ArrangeLivingActivity.LiveListUpdateListener() {
            @Override
            public void onLiveListUpdated() {
                reloadInfo(ArrangeLiveInfoActivity.this);
            }
        };
        MyApplication.getInstance().addListener("LIVE_LIST_UPDATE", updateListener);
    }

    public static class ArrangeHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while messages are still queued for it.
         */
        public WeakReference<ArrangeLiveInfoActivity> activityRef;

        public ArrangeHandler(ArrangeLiveInfoActivity activity) {
            activityRef = new WeakReference<ArrangeLiveInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message carries a null ApiResult when the request itself returned nothing.
            ApiResult result = (ApiResult) msg.obj;
            // what 1 answers loadLiveInfo and what 2 answers deleteLive; other values are ignored.
            switch (msg.what) {
            case 1:
                activityRef.get().hideProgressDialog();
                // Only a non-null result whose code is "0", compared ignoring case, counts as
                // success.
                if (result != null && "0".equalsIgnoreCase(result.getCode())) {
                    // The live is stored before showLiveInfo, which reads only the static field.
                    setLiveInfo((LiveInfoData) result.getData());
                    showLiveInfo();
                } else {
                    // The server's message is shown when present; a null result or empty message
                    // falls back to the generic load-failure text.
                    String error = result == null || StringUtils.isEmpty(result.getMessage()) ? activityRef.get()
                            .getString(R.string.conf_info_fail) : result.getMessage();
                    activityRef.get().toastToMessage(error);
                }
                break;
            case 2:
                activityRef.get().hideProgressDialog();
                if (result != null && "0".equalsIgnoreCase(result.getCode())) {
                	// Listeners hear of the delete before this screen finishes.
                	notifyDeleteListeners();
                    activityRef.get().finish();
                } else {
                    // Same fallback rule as for loading, with the delete-failure text.
                    String error = result == null || StringUtils.isEmpty(result.getMessage()) ? activityRef.get()
                            .getString(R.string.del_conf_item_fail) : result.getMessage();
                    activityRef.get().toastToMessage(error);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Static wrapper the update listener uses to restart the load on the given screen.
     */
    public static void reloadInfo(ArrangeLiveInfoActivity activity) {
        activity.loadLiveInfo();
    }
    
    /**
     * Gives the worker threads this instance's handler through a static call.
     */
    public static ArrangeHandler getHandler(ArrangeLiveInfoActivity activity) {
    	return activity.handler;
    }
    
    /**
     * Read by the worker threads when they build their requests.
     */
    public static String getReserveId(ArrangeLiveInfoActivity activity) {
    	return activity.reserveId;
    }
    
    /**
     * The value goes into a static field shared by all instances, so the newest loaded live
     * replaces what any other instance shows. onCreate clears it for each new screen.
     */
    public static LiveInfoData setLiveInfo(LiveInfoData info) {
    	liveInfo = info;
    	return info;
    }
    
    /**
     * Called from the delete dialog's confirm listener to start the background delete.
     */
    public static void invokeDeleteLive(ArrangeLiveInfoActivity activity) {
    	activity.deleteLive();
    }
    
    /**
     * Callback fired by notifyDeleteListeners for each entry registered under
     * "LIVE_LIST_DEL_UPDATE" after a successful delete.
     */
    public static interface DelUpdateListener {
        public void onDeleted() ;
    }
    
}
