/*
 * Shows the details of one reserved conference and lets the user edit, start, invite to or delete
 * it. onCreate reads the reservation id from the "reserveId" extra and starts loadConfData, which
 * queries on a worker thread. The result goes to ConfInfoHandler as what=1, which stores confData
 * and fills the views. Deleting goes through ConfDeleteDialog, then onDeleteConfirmed, then
 * what=2. On success, listeners registered under "CONF_LIST_DEL_UPDATE" are told, the local
 * calendar record and event are removed, and the activity finishes. While alive it listens on
 * "CONF_LIST_UPDATE" to reload, and the static instance points to it.
 */
package com.ralreno.oncon.app.conf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ralreno.core.util.js.CalendarEventUtil;
import com.ralreno.core.util.js.JSApi;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.ConfInfoData;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActivityHelper;
import unnamed.ApiResult;
import unnamed.AppConfig;
import unnamed.CalendarDbHelper;
import unnamed.ConfController;
import unnamed.ConfDeleteDialog;
import unnamed.ConfRequest;
import unnamed.ConfUtil;
import unnamed.StringUtils2;
import unnamed.StringUtils3;

public class ConfInfoActivity extends BaseActivity implements ConfDeleteDialog.DeleteDialogListener {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no ConfInfoActivity is
     * alive.
     */
    public static ConfInfoActivity instance;
    /**
     * Created during field initialisation on the thread that builds the activity, so messages from
     * the worker threads are handled on that thread.
     */
    public ConfInfoHandler handler = new ConfInfoHandler(this);

    public TextView startTimeView;
    public TextView nameView;
    public TextView idView;

    /**
     * Filled by parseIntent and read by the worker threads in loadConfData and onDeleteConfirmed;
     * it must be set before either runs.
     */
    public String reserveId;
    /**
     * Stays null until a what=1 message reports status "0", so every click branch that uses it
     * checks for null first.
     */
    public ConfInfoData confData;
    public ConfDeleteDialog deleteDialog;
    public TitleView titleView;
    public ConfController inviteHelper;

    /**
     * Kept in a field so that onDestroy can remove the same object it registered.
     */
    public ArrangeMeetingActivity.ArrangeListChangeListener listChangeListener;

    /**
     * Implementations registered under "CONF_LIST_DEL_UPDATE" are called by notifyConfListDeleted
     * after a delete succeeds on the server.
     */
    public interface ConfListChangeListener{
        void onConfDeleted();
    }

    public ActivityHelper actionHelper;
    public CalendarDbHelper calendarHelper;

    public final void initView() {
        startTimeView = (TextView)findViewById(R.id.tv_conf_date);
        nameView = (TextView)findViewById(R.id.tv_conf_name);
        idView = (TextView)findViewById(R.id.tv_conf_id);
        TextView pwdView = (TextView)findViewById(R.id.tv_conf_pwd);
        titleView = (TitleView)findViewById(R.id.title);
        // The left title item shows a back icon with back text when the flag is on, and plain
        // cancel text otherwise.
        if (AppConfig.showTitleBackIcon) {
            titleView.setLeftIconAndValue(R.drawable.ic_back, getResources().getString(R.string.back_arrangeConf));
        } else {
            titleView.setLeftValue(getResources().getString(R.string.cancle_arrangeConf));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_right) {
            // Opens the arrange screen in edit mode, passing the reservation id under
            // "reservationid" and the current confData, which is null if loading has not finished.
            Intent intent = new Intent(this, ArrangeMeetingActivity.class);
            intent.putExtra("fromActivity", "ConfInfoActivity");
            intent.putExtra("reservationid", reserveId);
            intent.putExtra("ConfInfoData", confData);
            startActivity(intent);

        } else if (id == R.id.tv_start) {
            if (confData != null) {
                // The conference password is written onto this activity's own intent, not a new
                // one, before the activity is handed to ConfUtil.startConf.
                getIntent().putExtra("video_conf_confPass", confData.getConfPass());
                ConfUtil.startConf(ConfInfoActivity.this, actionHelper, "2");
            }
        } else if (id == R.id.tv_add_calender) {

        } else if (id == R.id.tv_invite) {
            if (confData != null) {
                // The controller is given the latest loaded data each time, because confData is
                // replaced after every reload.
                inviteHelper.setConfInfoData(confData);
                inviteHelper.showInvite();
            }
        }else if (id == R.id.tv_delete) {
            showDeleteDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The calendar database is opened before the delete path runs, because that path queries
        // and deletes rows through CalendarDbHelper.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conf_info);

        instance = this;

        inviteHelper = new ConfController(this);

        actionHelper = new ActivityHelper(ConfInfoActivity.this);

        calendarHelper = new CalendarDbHelper();
        CalendarDbHelper.open(ConfInfoActivity.this);
        initView();

        // parseIntent must come before loadConfData, or the worker thread would query with a null
        // reserveId.
        parseIntent();

        loadConfData();

        // Any "CONF_LIST_UPDATE" event, for example after the arrange screen saves, reloads this
        // conference and shows the progress dialog again.
        listChangeListener = new ArrangeMeetingActivity.ArrangeListChangeListener() {
            @Override
            public void onConfListUpdate() {
                loadConfData();
            }
        };
        MyApplication.getInstance().addListener("CONF_LIST_UPDATE", listChangeListener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering stops later list updates from reloading into a destroyed activity.
        MyApplication.getInstance().removeListener("CONF_LIST_UPDATE", listChangeListener);

        instance = null;
    }

    public final void parseIntent() {
        reserveId = getIntent().getStringExtra("reserveId");
    }

    /**
     * Runs the query off the main thread and posts the result to the handler as what=1. If the
     * request returns null, an empty what=1 message is sent so the handler shows the failure.
     */
    public final void loadConfData() {
        // The handler's case 1 hides this dialog on both success and failure.
        this.showProgressDialog(R.string.wait, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConfRequest request = new ConfRequest(MyApplication.getInstance());
                ApiResult result = request.queryConfInfo(reserveId);
                if (result != null) {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = result;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    public final void refreshUi() {
        // Requires confData to be non-null; it is only called from case 1 after a successful load.
        startTimeView.setText(confData.getStartTime());
        nameView.setText(confData.getConfName());

        // The id line shows the conference password as formatted by ConfUtil.formatConfId, not
        // reserveId.
        idView.setText(ConfUtil.formatConfId(confData.getConfPass()));
    }

    public final void showDeleteDialog() {
        // The dialog is built once and reused, and the listener is set again before every show.
        if (deleteDialog == null) {
            deleteDialog = new ConfDeleteDialog(this);
        }
        deleteDialog.setDeleteListener(this);
        deleteDialog.show();
    }

    /**
     * Deletes on a worker thread and posts the result as what=2. As with loading, a null result
     * is posted as an empty message.
     */
    @Override
    public void onDeleteConfirmed() {
        // The handler's case 2 hides this dialog whatever the result.
        this.showProgressDialog(R.string.toast_enter_deling_branch, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConfRequest request = new ConfRequest(MyApplication.getInstance());
                ApiResult result = request.deleteConf(reserveId);
                if (result != null) {
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.obj = result;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    public final void deleteCalendarEventById(final String calendarEventId, final String description) {
        // The single id is wrapped in a list because deleteEvent_new takes a list; its result
        // callback does nothing.
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(calendarEventId);
        CalendarEventUtil instance = new CalendarEventUtil(ConfInfoActivity.this);
        instance.deleteEvent_new(ids, description, new JSApi.ResultListener() {
            @Override
            public void deal(String s) {

            }
        });
    }

    /**
     * Two message codes are handled: 1 for the load result and 2 for the delete result. In both, a
     * status equal to "0", ignoring case, counts as success.
     */
    public class ConfInfoHandler extends Handler {

        public WeakReference<ConfInfoActivity> activityRef;

        public ConfInfoHandler(ConfInfoActivity activity) {
            activityRef = new WeakReference<ConfInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message carries a null ApiResult when the request itself returned nothing.
            ApiResult result = (ApiResult) msg.obj;
            switch (msg.what) {
                case 1: {
                    activityRef.get().hideProgressDialog();
                    if (result != null && "0".equalsIgnoreCase(result.getStatus())) {
                        ConfInfoActivity.this.confData = (ConfInfoData)result.getData();

                        refreshUi();
                    } else {
                        // The server's description is used as the error text, and the fixed string
                        // is used if it is null or empty.
                        String errText = result != null ? result.getDesc() : null;
                        if (StringUtils3.isEmpty(errText)) {
                            errText = activityRef.get().getString(R.string.conf_info_fail);
                        }
                        activityRef.get().toastToMessage(errText);
                    }
                    break;
                }
                case 2: {
                    activityRef.get().hideProgressDialog();
                    if (result != null && "0".equalsIgnoreCase(result.getStatus())) {
                        // Listeners hear about the delete before the calendar clean-up and before
                        // this activity finishes.
                        notifyConfListDeleted();

                        String calendarId = "";
                        // If the delete happens before any load succeeded, confData is null and an
                        // empty list skips the calendar clean-up.
                        ArrayList<HashMap<String, String>> resultArray = ConfInfoActivity.this.confData == null ? new ArrayList<HashMap<String, String>>() : CalendarDbHelper.queryByReservationId(ConfInfoActivity.this, ConfInfoActivity.this.confData.getReservationid());
                        if (resultArray.size() > 0){
                            for(int i = 0; i < resultArray.size(); i++) {
                                HashMap<String, String> curmap = resultArray.get(0);
                                if (curmap.get("reservationid").equals(ConfInfoActivity.this.confData.getReservationid())) {
                                    // The calendar event id is taken from the local row, and then
                                    // every local row for this reservation is deleted before the
                                    // device event is removed.
                                    calendarId = curmap.get("calendarid");
                                    // 删除本地记录
                                    CalendarDbHelper.deleteByReservationId(ConfInfoActivity.this, ConfInfoActivity.this.confData.getReservationid());
                                    break;
                                }
                            }

                        }
                        // The device calendar event is removed only when a local row gave an id,
                        // with the conference name passed as the description.
                        if (!StringUtils2.isEmpty(calendarId)){
                            deleteCalendarEventById(calendarId, ConfInfoActivity.this.confData.getConfName());
                        }

                        activityRef.get().finish();

                    } else {
                        // Same fallback as case 1, but with the delete-failure string.
                        String errText = result != null ? result.getDesc() : null;
                        if (StringUtils3.isEmpty(errText)) {
                            errText = activityRef.get().getString(R.string.del_conf_item_fail);
                        }
                        activityRef.get().toastToMessage(errText);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Static, so it can be called without an activity instance.
     */
    public static void notifyConfListDeleted() {
        try{
            // The loop runs over a copy, not over the list getListeners returned.
            ArrayList<ConfListChangeListener> dealableList = new ArrayList<>();
            dealableList.addAll((ArrayList<ConfListChangeListener>)MyApplication.getInstance().getListeners("CONF_LIST_DEL_UPDATE"));
            for(ConfListChangeListener listener : dealableList){
                if (listener != null) {
                    listener.onConfDeleted();
                }
            }
        }catch (Exception e){

        }
    }
}
