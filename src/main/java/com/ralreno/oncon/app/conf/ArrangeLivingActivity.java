/*
 * Lets the user schedule a new live broadcast or edit an existing one, choosing the mode from the
 * caller named in the "fromActivity" extra. A new live is prefilled with the user's nickname and a
 * start one hour and an end two hours ahead. An edited one is filled from the passed LiveInfoData.
 * The arrange button stores the agreement choice, gathers the form into the string fields,
 * validates it, then starts one of three background requests. Each posts its ApiResult to
 * ResultHandler under what 1, 2 or 3, and on success listeners registered under "LIVE_LIST_UPDATE"
 * are told and the screen closes. groupId and groupName are shared state, set by the broadcast
 * receiver, the circle selector, the edit data or a lookup in the server's group list.
 */
package com.ralreno.oncon.app.conf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.LiveInfoData;
import com.ralreno.oncon.data.db.NickNameHelper;
import com.ralreno.oncon.widget.ToggleButton;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CircleManager;
import unnamed.ConfController;
import unnamed.ConfRequest;
import unnamed.ApiResult;
import unnamed.LiveStarter;
import unnamed.StringUtils3;
import unnamed.DateTimePickerDialog;

/**
 * Implements CircleSelectListener so circleSelector can report the picked circle's name through
 * onCircleSelected.
 */
public class ArrangeLivingActivity extends BaseActivity implements
        ConfController.CircleSelectListener {

    public EditText titleEdit;
    public EditText anchorEdit;
    public EditText introEdit;

    public TextView startDateView;
    public TextView startTimeView;
    public TextView endDateView;
    public TextView endTimeView;

    public TextView arrangeButton;
    public ToggleButton saveToggle;
    public ImageView agreementIcon;
    public TextView circleView;
    public LinearLayout agreementLayout;

    public ConfController circleSelector;

    /**
     * Start and end as "yyyy-MM-dd HH:mm" text, written by pickDateTime only to compare the chosen
     * times.
     */
    public String startTimeStr;
    public String endTimeStr;

    /**
     * The live's values as collectInput gathers them. These fields, not the views, are what
     * commitNew and commitUpdate send.
     */
    public String liveTitle;
    public String liveAnchor;
    /**
     * Holds the date, a space, then HH:mm with ":00" added, e.g. start date text plus "09:30"
     * gives a value ending in " 09:30:00".
     */
    public String startTime;
    public String endTime;
    public String liveIntro;
    /**
     * "1" when saveToggle is checked, "0" otherwise. collectInput sets it.
     */
    public String saveFlag;
    public String savedFlag;

    public MyBroadcastReceiver selectReceiver;
    public ResultHandler resultHandler;

    /**
     * Never null after readIntent, which substitutes an empty LiveInfoData when the extra is
     * absent.
     */
    public LiveInfoData liveInfo;
    /**
     * "" when the extra is missing. Then neither prefill nor fill runs, and the arrange button
     * does nothing after validation.
     */
    public String fromActivity;
    public String reserveId;
    /**
     * Copied from reserveId only in edit mode. commitUpdate reads it through getLiveReserveId.
     */
    public String liveReserveId;

    /**
     * Null until onCreate opens the "ArrangeLivingAgreement" file, so initView must not run before
     * that.
     */
    public SharedPreferences prefs;
    /**
     * Gates the arrange button. It changes in memory on each icon tap and is written to prefs only
     * when the arrange button is pressed.
     */
    public boolean agreed;

    /**
     * "" by default. onCircleSelected clears it, and the receiver, fillFromLiveInfo or
     * ResultHandler case 3 set it.
     */
    public String groupId;
    public String groupName;

    public NickNameHelper nickNameHelper;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper. An activity is
     * built on the main thread, so handleMessage runs on the UI thread even when background
     * threads post to it.
     */
    public ArrangeLivingActivity() {
        Calendar.getInstance(Locale.CHINA);
        prefs = null;
        agreed = false;
        groupId = "";
        resultHandler = new ResultHandler(this);
    }

    /**
     * The listener list is copied first, so a listener that registers or unregisters during its
     * callback does not change the loop. Null entries are skipped. Any exception ends the loop and
     * is swallowed, so listeners after a failing one are not called.
     */
    public static void notifyLiveListUpdate() {
        try {
            ArrayList dstlist = new ArrayList();
            dstlist.addAll(MyApplication.getInstance().getListeners("LIVE_LIST_UPDATE"));
            for (LiveListUpdateListener l : (ArrayList<LiveListUpdateListener>) dstlist) {
                if (l != null) {
                    l.onLiveListUpdated();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Implemented by objects registered in MyApplication under "LIVE_LIST_UPDATE". They are called
     * on the thread that runs notifyLiveListUpdate, which is the UI thread when it is reached
     * through ResultHandler.
     */
    public interface LiveListUpdateListener {
        void onLiveListUpdated();
    }

    /**
     * Uses a WeakReference so that queued messages do not keep a finished activity alive. what 1
     * answers commitNew, 2 answers commitUpdate and 3 answers commitFromList. A status of "0",
     * compared case-insensitively, means success.
     */
    public class ResultHandler extends Handler {
        public WeakReference<ArrangeLivingActivity> activityRef = null;

        public ResultHandler(ArrangeLivingActivity activity) {
            activityRef = new WeakReference<ArrangeLivingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ArrangeLivingActivity theActivity = activityRef
                    .get();
            // Each of the three commit methods posts only a non-null ApiResult as obj, so res is
            // set for every what value they use.
            ApiResult res = (ApiResult) msg.obj;
            switch (msg.what) {
                case 1:
                    // On success the dialog is hidden before listeners are told and the activity
                    // finishes. On failure the screen stays open for another try.
                    if ("0".equalsIgnoreCase(res.getStatus())) {
                        theActivity.hideProgressDialog();
                        notifyLiveListUpdate();
                        theActivity.finish();
                    } else {
                        // Falls back to a fixed failure text when the server message is null or
                        // empty by StringUtils3.isNull.
                        String errorMsg = StringUtils3.isNull(res.getMessage()) ? "预约直播失败"
                                : res.getMessage();
                        theActivity.toastToMessage(errorMsg);
                        theActivity.hideProgressDialog();
                    }

                    break;
                case 2:
                    if ("0".equalsIgnoreCase(res.getStatus())) {
                        theActivity.hideProgressDialog();
                        notifyLiveListUpdate();
                        theActivity.finish();
                    } else {
                        String errorMsg = StringUtils3.isNull(res.getMessage()) ? "修改直播失败"
                                : res.getMessage();
                        theActivity.toastToMessage(errorMsg);
                        theActivity.hideProgressDialog();
                    }

                    break;
                // The first entry whose dataType is "live" supplies the groupId, and the update is
                // then sent with it. When no entry matches, parsing fails or the list is refused,
                // nothing is sent and the progress dialog is hidden.
                case 3:
                    if ("0".equalsIgnoreCase(res.getStatus())) {
                        JSONArray confData = (JSONArray) res.getData();
                        try {
                            for (int i = 0; i < confData.length(); i++) {
                                JSONObject jsonObj = confData
                                        .getJSONObject(i);
                                if (jsonObj.getString("dataType").equals("live")) {
                                    groupId = jsonObj.getString("groupId");
                                    commitUpdate();
                                    // Returning here skips the hideProgressDialog call below,
                                    // because commitUpdate shows its own progress dialog for the
                                    // chained request.
                                    return;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Falls back to the conf_list_message resource when the server gives no
                        // message.
                        String errMsg = StringUtils3.isNull(res
                                .getMessage()) ? activityRef.get().getString(
                                R.string.conf_list_message) : res.getMessage();
                        activityRef.get().toastToMessage(errMsg);
                    }
                    theActivity.hideProgressDialog();

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Expects start and end times as a date, a space, then colon-separated time, and keeps only
     * hours and minutes. For example, a start time ending in " 14:30:00" shows "14:30" in
     * startTimeView. A value without a space or colon throws ArrayIndexOutOfBoundsException.
     */
    public final void fillFromLiveInfo() {
        if (liveInfo != null) {
            titleEdit.setText(liveInfo.getLiveName());
            anchorEdit.setText(liveInfo.getLiveAnchor());
            introEdit.setText(liveInfo.getLiveIntro());
            String timeStartStr = liveInfo.getLiveStartTime();
            String timeEndStr = liveInfo.getLiveEndTime();

            startDateView.setText(timeStartStr.split(" ")[0]);
            String startTime = timeStartStr.split(" ")[1];
            startTimeView.setText(
                    startTime.split(":")[0] + ":" + startTime.split(":")[1]);
            endDateView.setText(timeEndStr.split(" ")[0]);
            String endTime = timeEndStr.split(" ")[1];
            endTimeView
                    .setText(endTime.split(":")[0] + ":" + endTime.split(":")[1]);
            // Only the exact string "1" checks the toggle. Any other value leaves it unchecked.
            if (liveInfo.getLiveSaved().equals("1")) {
                saveToggle.setChecked(true);
            } else {
                saveToggle.setChecked(false);
            }

            groupId = liveInfo.getGroupId();
            // An id that is unknown to CircleManager shows the select_personal_circle text.
            // onClick later treats that text as the signal to resolve the group id from the server
            // list.
            if (CircleManager.getInstance().getCircleById(groupId) != null) {
                groupName = CircleManager.getInstance().getCircleById(groupId).name;
            } else {
                groupName = getResources()
                        .getString(R.string.select_personal_circle);
            }
            circleView.setText(groupName);
        }
    }

    /**
     * Sends the edited live under liveReserveId on a new thread. The result goes to ResultHandler
     * as what 2, and a null result only hides the progress dialog.
     */
    public final void commitUpdate() {
        showProgressDialog(R.string.commit_wait, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, so the network request stays off the UI thread. All
                // values come from fields filled earlier by collectInput and the group logic.
                ApiResult res = new ConfRequest(MyApplication.getInstance())
                        .updateLive(getLiveReserveId(ArrangeLivingActivity.this),
                                liveTitle, liveAnchor, startTime, endTime,
                                liveIntro, saveFlag, groupId);
                if (res == null) {
                    // The dialog belongs to the UI thread, so a null result hides it through
                    // runOnUiThread instead of touching it from the worker.
                    runOnUiThread(ArrangeLivingActivity.this::hideProgressDialog);
                    return;
                }
                // obtainMessage takes a Message from the shared pool tied to this handler, and
                // sendMessage queues it for the UI thread.
                Message resultMsg = ArrangeLivingActivity.getResultHandler(
                        ArrangeLivingActivity.this).obtainMessage();
                resultMsg.what = 2;
                resultMsg.obj = res;
                ArrangeLivingActivity.getResultHandler(
                        ArrangeLivingActivity.this)
                        .sendMessage(resultMsg);
            }
        }).start();
    }

    public final void initView() {
        titleEdit = (EditText) findViewById(R.id.ed_living_title);
        anchorEdit = (EditText) findViewById(R.id.ed_living_anchor);
        introEdit = (EditText) findViewById(R.id.ed_living_introduction);
        LinearLayout startLayout = (LinearLayout) findViewById(R.id.ly_live_start);
        LinearLayout endlayout = (LinearLayout) findViewById(R.id.ly_live_end);
        startDateView = (TextView) findViewById(R.id.tv_date_start);
        startTimeView = (TextView) findViewById(R.id.tv_time_start);
        endDateView = (TextView) findViewById(R.id.tv_date_end);
        endTimeView = (TextView) findViewById(R.id.tv_time_end);
        saveToggle = (ToggleButton) findViewById(R.id.togglebutton_live_save);
        arrangeButton = (TextView) findViewById(R.id.tv_arrange_live);
        agreementIcon = (ImageView) findViewById(R.id.iv_live_agreement);
        circleView = (TextView) findViewById(R.id.tv_select_confid);
        agreementLayout = (LinearLayout) findViewById(R.id.ly_argreement);

        // For this one package name the agreement is treated as accepted and its row is hidden.
        // INVISIBLE still keeps the row's space in the layout.
        if (MyApplication.getInstance().getPackageName().equals("com.ralreno.gzbl")) {
            agreed = true;
            agreementLayout.setVisibility(View.INVISIBLE);
        } else {
            // Restores the last stored choice. It needs prefs, which onCreate sets before calling
            // initView.
            agreed = prefs.getBoolean("isAgreement", false);
            agreementLayout.setVisibility(View.VISIBLE);
        }
        // The button's colours mirror agreed, using the same two styles that the agreement icon
        // toggle in onClick applies.
        if (agreed) {
            agreementIcon.setSelected(true);
            arrangeButton.setBackground(getResources()
                    .getDrawable(R.drawable.bg_arrange_live_button));
            arrangeButton.setTextColor(getResources()
                    .getColor(R.color.white));
        } else {
            agreementIcon.setSelected(false);
            arrangeButton.setBackground(getResources()
                    .getDrawable(R.drawable.bg_arrange_live_button_gray));
            arrangeButton.setTextColor(getResources()
                    .getColor(R.color.black));
        }
    }

    @Override
    public void onCircleSelected(final String name) {
        // The listener supplies only a name, so groupId is cleared rather than left pointing at
        // the previous circle.
        circleView.setText(name);

        groupName = name;
        groupId = "";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.common_title_TV_left) {
            finish();
        } else if (vId == R.id.tv_arrange_live) {
            if (agreed) {
                // The agreement is stored before validation, so it persists even when the form is
                // rejected.
                saveAgreement();
                // collectInput must run before validateInput. Validation may fill liveAnchor with
                // the nickname when the anchor is empty, and collecting afterwards would overwrite
                // it with "".
                collectInput();
                if (validateInput()) {
                    if ("ConfEnterFragment".equals(fromActivity)) {
                        commitNew();
                    } else if ("ArrangeLiveInfoActivity"
                            .equals(fromActivity)) {
                        // When the circle view still shows the personal-circle text, the group id
                        // is first resolved from the server's group list, and ResultHandler case 3
                        // then chains into commitUpdate. Otherwise the update goes out with the
                        // current groupId.
                        if (getResources().getString(
                                R.string.select_personal_circle)
                                .equals(groupName)) {
                            commitFromList();
                        } else {
                            commitUpdate();
                        }
                    }
                }
            } else {
                toastToMessage(R.string.app_live_agreement);
            }
        } else if (vId == R.id.iv_live_agreement) {
            // Flips only the in-memory flag and the button style. saveAgreement stores the choice
            // on the next arrange tap.
            if (agreed) {
                agreementIcon.setSelected(false);
                agreed = false;
                arrangeButton.setBackground(getResources()
                        .getDrawable(R.drawable.bg_arrange_live_button_gray));
                arrangeButton.setTextColor(getResources()
                        .getColor(R.color.black));
            } else {
                agreementIcon.setSelected(true);
                agreed = true;
                arrangeButton.setBackground(getResources()
                        .getDrawable(R.drawable.bg_arrange_live_button));
                arrangeButton.setTextColor(getResources()
                        .getColor(R.color.white));
            }
        } else if (vId == R.id.ly_live_start) {
            // Mode 0 edits and checks the start time, and mode 1 edits the end time and checks it
            // against the start.
            pickDateTime(this, startDateView, startTimeView, 0);
        } else if (vId == R.id.ly_live_end) {
            pickDateTime(this, endDateView, endTimeView, 1);
        } else if (vId == R.id.tv_live_agreement) {
            LiveStarter.getInstance().openAgreement();
        } else if (vId == R.id.select_live_circle) {
            circleSelector.showCircleSelector();
        }
    }

    /**
     * Order matters here. prefs must exist before initView reads it, and the views must be bound
     * before readIntent fills them. The receiver is registered here and unregistered in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_arrange_living);
        nickNameHelper = new NickNameHelper(AccountData.getInstance().getUsername());
        prefs = getSharedPreferences("ArrangeLivingAgreement",
                Context.MODE_PRIVATE);
        circleSelector = new ConfController(this);
        circleSelector.setCircleSelectListener(this);
        registerSelectReceiver();
        initView();
        readIntent();

        bindSaveToggle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(selectReceiver);
    }

    public final void saveAgreement() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isAgreement", agreed);
        // commit writes synchronously on the UI thread, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * Creates a new live on a new thread with the values gathered by collectInput. The result goes
     * to ResultHandler as what 1, and a null result only hides the progress dialog.
     */
    public final void commitNew() {
        showProgressDialog(R.string.commit_wait, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends whatever groupId holds at this moment, which may be "" when no circle was
                // received.
                ApiResult res = new ConfRequest(MyApplication.getInstance())
                        .arrangeLive(liveTitle, liveAnchor, startTime, endTime,
                                liveIntro, saveFlag, groupId);
                if (res == null) {
                    runOnUiThread(ArrangeLivingActivity.this::hideProgressDialog);
                    return;
                }
                Message resultMsg = ArrangeLivingActivity.getResultHandler(
                        ArrangeLivingActivity.this).obtainMessage();
                resultMsg.what = 1;
                resultMsg.obj = res;
                ArrangeLivingActivity.getResultHandler(
                        ArrangeLivingActivity.this)
                        .sendMessage(resultMsg);
            }
        }).start();
    }

    /**
     * Reads the views as they stand, for example a start date plus "09:30" becomes the date, a
     * space and "09:30:00". It does not check the fields for emptiness, which validateInput does
     * next.
     */
    public final void collectInput() {
        liveTitle = titleEdit.getText().toString();
        liveAnchor = anchorEdit.getText().toString();
        startTime = startDateView.getText().toString() + " "
                + startTimeView.getText().toString() + ":00";
        endTime = endDateView.getText().toString() + " "
                + endTimeView.getText().toString() + ":00";
        liveIntro = introEdit.getText().toString();

        if (saveToggle.isChecked()) {
            saveFlag = "1";
        } else {
            saveFlag = "0";
        }
    }

    /**
     * Missing extras fall back to "" or an empty LiveInfoData, so later code never sees null here.
     */
    public final void readIntent() {
        Intent intent = getIntent();
        fromActivity = intent.hasExtra("fromActivity")
                ? intent.getStringExtra("fromActivity")
                : "";
        liveInfo = intent.hasExtra("LiveInfoData") ? (LiveInfoData) intent
                .getSerializableExtra("LiveInfoData") : new LiveInfoData();
        reserveId = intent.hasExtra("reserveId")
                ? intent.getStringExtra("reserveId")
                : "";

        // Any other caller value leaves the form as initView set it, with empty fields and no
        // times.
        if ("ConfEnterFragment".equals(fromActivity)) {
            prefillNewLive();
        } else if ("ArrangeLiveInfoActivity".equals(fromActivity)) {
            liveReserveId = reserveId;
            fillFromLiveInfo();
        }
    }

    /**
     * The listener mirrors the toggle into savedFlag. collectInput reads isChecked directly when
     * it sets saveFlag.
     */
    public final void bindSaveToggle() {
        saveToggle
                .setOnCheckedChangeListener(new ToggleButton.CheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(ToggleButton v, boolean isChecked) {
                        if (isChecked) {
                            saveToggle.setChecked(true);
                            savedFlag = "1";
                        } else {
                            saveToggle.setChecked(false);
                            savedFlag = "0";
                        }
                    }
                });

    }

    /**
     * Checks the title first and then the introduction, showing a toast and returning false at the
     * first empty one. An empty anchor is not an error and is replaced with the first entry of the
     * nickname lookup for the bound phone number. Start and end times are not checked here, so the
     * red colouring from pickDateTime is only a warning.
     */
    public final boolean validateInput() {
        if (TextUtils.isEmpty(titleEdit.getText().toString())) {
            toastToMessage(R.string.live_title_msg);
            return false;
        } else if (TextUtils.isEmpty(introEdit.getText().toString())) {
            toastToMessage(R.string.live_intro_msg);
            return false;
        } else if (TextUtils.isEmpty(anchorEdit.getText().toString())) {
            liveAnchor = nickNameHelper.find(StringUtils3.formatMobile(AccountData.getInstance()
                    .getBindphonenumber()))[0];
        }
        return true;
    }

    /**
     * Static forwarders and accessors that let the anonymous Runnables and listeners reach this
     * instance's members.
     */
    public static void runCommitUpdate(
            ArrangeLivingActivity mArrangeLivingActivity) {
        mArrangeLivingActivity.commitUpdate();
    }

    public static ResultHandler getResultHandler(
            ArrangeLivingActivity mArrangeLivingActivity) {
        return mArrangeLivingActivity.resultHandler;
    }

    public static String getLiveReserveId(
            ArrangeLivingActivity mArrangeLivingActivity) {
        return mArrangeLivingActivity.liveReserveId;
    }

    /**
     * Used only when the circle view shows the personal-circle text. It fetches the group list so
     * that ResultHandler case 3 can pick the "live" entry's groupId before it sends the update.
     */
    public final void commitFromList() {
        showProgressDialog(R.string.commit_wait, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResult res = new ConfRequest(MyApplication.getInstance())
                        .queryGroupList();
                if (res == null) {
                    runOnUiThread(ArrangeLivingActivity.this::hideProgressDialog);
                    return;
                }
                Message resultMsg = ArrangeLivingActivity.getResultHandler(
                        ArrangeLivingActivity.this).obtainMessage();
                resultMsg.what = 3;
                resultMsg.obj = res;
                ArrangeLivingActivity.getResultHandler(
                        ArrangeLivingActivity.this)
                        .sendMessage(resultMsg);
            }
        }).start();
    }

    /**
     * From API 33 (TIRAMISU) onward the receiver is registered as not exported, so only broadcasts
     * from within the app reach it. Older versions use the plain overload. onDestroy unregisters
     * it.
     */
    public final void registerSelectReceiver() {
        selectReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Only intents with this action reach the receiver, and they must carry the group_id and
        // group_name extras.
        filter.addAction("android.intent.action.MY_SELECT_BROADCAST");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(selectReceiver, filter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(selectReceiver, filter);
        }
    }

    /**
     * Registered without a Handler, so onReceive runs on the main thread and may set circleView
     * directly. A missing extra gives null, which is stored in groupId or groupName as is.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            groupId = intent.getStringExtra("group_id");
            groupName = intent.getStringExtra("group_name");

            circleView.setText(groupName);
        }

    }

    public final void prefillNewLive() {
        // Uses the first name returned for the formatted bound phone number as the default anchor.
        String[] anchorStr = nickNameHelper.find(StringUtils3.formatMobile(AccountData.getInstance()
                .getBindphonenumber()));
        anchorEdit.setText(anchorStr[0]);
        DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Start is one hour from now and end two hours from now, in milliseconds, formatted as
        // "yyyy-MM-dd HH:mm".
        long startTime = System.currentTimeMillis() + 1 * 60 * 60 * 1000;
        String arrangeStartTime = format2.format(new Date(startTime));
        long endTime = System.currentTimeMillis() + 1 * 60 * 60 * 1000 * 2;
        String arrangeEndTime = format2.format(new Date(endTime));

        startDateView.setText(arrangeStartTime.split(" ")[0]);
        endDateView.setText(arrangeEndTime.split(" ")[0]);

        String startTime1 = arrangeStartTime.split(" ")[1].split(":")[0];
        String endTime1 = arrangeEndTime.split(" ")[1].split(":")[0];

        // The hour is kept as formatted while the minute is rounded up to a quarter, e.g. 14:07
        // shows as "14:15" and 22:38 shows as "22:45".
        int startTMinute = Integer
                .parseInt(arrangeStartTime.split(" ")[1].split(":")[1]);
        int endTMinute = Integer
                .parseInt(arrangeEndTime.split(" ")[1].split(":")[1]);

        String startTime2 = roundMinute(startTMinute);
        String endTime2 = roundMinute(endTMinute);

        startTimeView.setText(startTime1 + ":" + startTime2);
        endTimeView.setText(endTime1 + ":" + endTime2);
    }

    public void pickDateTime(final Activity context,
                             final TextView dateView, final TextView timeView,
                             final int mode) {

        // The dialog opens at the view's current text as date, a space and HH:mm. The context
        // parameter is used only to look up colours.
        String timeStr = mode == 0
                ? startDateView.getText().toString() + " "
                + startTimeView.getText().toString()
                : endDateView.getText().toString() + " "
                + endTimeView.getText().toString();

        DateTimePickerDialog timePickerDialog = new DateTimePickerDialog(this,
                timeStr);
        timePickerDialog.show();
        timePickerDialog.setOnTimeSetListener(new DateTimePickerDialog.OnTimeSetListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onTimeSet(String time) {
                // A null time leaves the views unchanged, but the check below still runs on their
                // existing text.
                if (time != null) {
                    String date = time.split(" ")[0];
                    dateView.setText(date);
                    String hm = time.split(" ")[1]; // 得到的时间格式为“HH:mm”

                    int hour = Integer.parseInt(hm.split(":")[0]);
                    int minute = Integer.parseInt(hm.split(":")[1]);

                    // Zero-pads both parts, so hour 9 and minute 5 become "09:05".
                    String hourText = hour < 10 ? "0" + hour : "" + hour;
                    String minuteText = minute < 10 ? "0" + minute : "" + minute;

                    timeView.setText(hourText + ":" + minuteText);
                }

                // The start turns red when it is earlier than now, since compareTo is positive
                // when now is later. A start equal to or after now stays black.
                if (mode == 0) { // 起始时间检查
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm");
                    try {
                        // startTimeStr is stored before parsing, so it holds the new text even
                        // when parsing fails and the colours stay as they were.
                        setStartTimeStr(ArrangeLivingActivity.this,
                                dateView.getText().toString() + " "
                                        + timeView.getText().toString());
                        Date startT = new Date(
                                System.currentTimeMillis());
                        int compareTo = startT.compareTo(sdf
                                .parse(getStartTimeStr(
                                        ArrangeLivingActivity.this)));
                        if (compareTo <= 0) {
                            dateView.setTextColor(context.getResources()
                                    .getColor(R.color.black));
                            timeView.setTextColor(context.getResources()
                                    .getColor(R.color.black));
                        } else {
                            dateView.setTextColor(context.getResources()
                                    .getColor(R.color.red));
                            timeView.setTextColor(context.getResources()
                                    .getColor(R.color.red));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (mode == 1) { // 结束时间检查
                    // Both strings are rebuilt from the views, so the check uses the current start
                    // even if it was never picked in this session.
                    setStartTimeStr(ArrangeLivingActivity.this,
                            startDateView.getText().toString() + " "
                                    + startTimeView.getText().toString());
                    setEndTimeStr(ArrangeLivingActivity.this,
                            dateView.getText().toString() + " "
                            + timeView.getText().toString());
                    int compareTo = compareDates(
                            ArrangeLivingActivity.this, "yyyy-MM-dd HH:mm",
                            getStartTimeStr(ArrangeLivingActivity.this),
                            getEndTimeStr(ArrangeLivingActivity.this));
                    // The end stays black only when it is strictly after the start. An equal time,
                    // or a parse failure (compareDates gives 0), turns it red.
                    if (compareTo < 0) {
                        dateView.setTextColor(context.getResources()
                                .getColor(R.color.black));
                        timeView.setTextColor(context.getResources()
                                .getColor(R.color.black));
                    } else {
                        dateView.setTextColor(context.getResources()
                                .getColor(R.color.red));
                        timeView.setTextColor(context.getResources()
                                .getColor(R.color.red));
                    }
                }
            }
        });

    }

    /**
     * Stores the text for later comparison and returns it unchanged.
     */
    public static String setStartTimeStr(
            ArrangeLivingActivity arrangeLivingActivity, String string) {
        arrangeLivingActivity.startTimeStr = string;
        return string;
    }

    public static String setEndTimeStr(
            ArrangeLivingActivity arrangeLivingActivity, String string) {
        arrangeLivingActivity.endTimeStr = string;
        return string;
    }

    public static int compareDates(ArrangeLivingActivity c,
                                   String format, String time1, String time2) {
        return c.compareDates(format, time1, time2);
    }

    /**
     * Returns a negative value when time1 is earlier, positive when later, and 0 when they are
     * equal. A ParseException is printed and also gives 0, so the caller cannot tell it from equal
     * times.
     */
    public final int compareDates(String format, String time1, String time2) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date d1 = sdf.parse(time1);
            Date d2 = sdf.parse(time2);
            return d1.compareTo(d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getStartTimeStr(ArrangeLivingActivity arrangeLivingActivity) {
        return arrangeLivingActivity.startTimeStr;
    }

    public static String getEndTimeStr(ArrangeLivingActivity arrangeLivingActivity) {
        return arrangeLivingActivity.endTimeStr;
    }

    // Rounds a minute value up to the next quarter hour; 46-59 and 0 give "00"
    public final String roundMinute(int time) {
        // Values outside 0 to 59 match no branch and return "". For example, 16 gives "30" and 45
        // gives "45".
        String result = "";
        if (time <= 15 && time > 0) {
            result = "15";
        } else if (time > 15 && time <= 30) {
            result = "30";
        } else if (time > 30 && time <= 45) {
            result = "45";
        } else if (time > 45 && time < 60) {
            result = "00";
        } else if (time == 0) {
            result = "00";
        }
        return result;
    }

}
