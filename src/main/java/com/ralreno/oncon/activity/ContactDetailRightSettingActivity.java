/*
 * Shows two per-contact toggles, hide-from-circle and blacklist, for the contact whose number
 * arrives in the "mobile" extra. onCreate creates the ApiRequest with its listener, binds views
 * and queryUserSetting starts ContactSettingFetchThread behind a progress dialog. Results reach
 * ContactSettingHandler: messages 1 and 3 reveal and set each toggle and only then attach its
 * change listener, while 2, 9 and 11 roll a toggle back after a failed change. Static accessors
 * give the thread and listeners the number, presenter and handler.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ToggleButton;

import com.ralreno.oncon.R;

import java.lang.ref.WeakReference;

import unnamed.ApiResult;
import unnamed.AppConstants;
import unnamed.ContactSettingBlacklistListener;
import unnamed.ContactSettingCheckedListener;
import unnamed.ContactSettingFetchThread;
import unnamed.ContactSettingsListener;
import unnamed.ApiRequest;

public class ContactDetailRightSettingActivity extends BaseActivity {
    private String mobile;
    private ApiRequest settingPresenter;
    private ToggleButton hideUserCircleToggle;
    private ToggleButton addBlackUserToggle;
    private ContactSettingHandler handler = new ContactSettingHandler(this);
    private String settingValue;
    public String statusText;
    public String stateLabel;

    /**
     * Holds the activity weakly so queued messages do not keep a finished screen alive; every
     * branch that shows a result first dismisses the progress dialog.
     */
    public static class ContactSettingHandler extends Handler {

        WeakReference<ContactDetailRightSettingActivity> activityRef;

        ContactSettingHandler(ContactDetailRightSettingActivity activity) {
            activityRef = new WeakReference<ContactDetailRightSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ContactDetailRightSettingActivity activity = activityRef.get();
            ApiResult result;
            switch (msg.what) {
                case 1:
                    activity.hideProgressDialog();
                    result = (ApiResult) msg.obj;
                    try {
                        // Status "0" reveals the blacklist toggle, checked only when the data is
                        // "1"; cast or null errors are logged and the toggle stays as it was.
                        if ("0".equals(result.getStatus())) {
                            activity.addBlackUserToggle.setVisibility(View.VISIBLE);
                            String blackUser = (String) result.getData();
                            if ("1".equals(blackUser)) {
                                activity.addBlackUserToggle.setChecked(true);

                            } else {
                                activity.addBlackUserToggle.setChecked(false);
                            }
                            // The listener is attached after setChecked, so setting the loaded
                            // state does not fire it and send a change request.
                            activity.bindBlackUserListener();
                        }
                    } catch (Exception e) {
                        Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                    }
                    break;
                case 2:
                    result = (ApiResult) msg.obj;
                    // On a failed blacklist change the listener is removed before flipping the
                    // toggle back, so the rollback does not start another request, and then
                    // attached again.
                    if (!"0".equals(result.getStatus())) {
                        activity.addBlackUserToggle.setOnCheckedChangeListener(null);
                        activity.addBlackUserToggle.setChecked(!activity.addBlackUserToggle.isChecked());
                        activity.bindBlackUserListener();
                    }
                    activity.hideProgressDialog();
                    break;
                case 8:
                    activity.hideProgressDialog();
                    break;

                case 10:
                    activity.hideProgressDialog();
                    break;

                case 3:
                    activity.hideProgressDialog();
                    result = (ApiResult) msg.obj;
                    try {
                        if ("0".equals(result.getStatus())) {
                            activity.hideUserCircleToggle.setVisibility(View.VISIBLE);
                            String friendCircle = (String) result.getData();
                            // The value is inverted here: data "0" means the contact is hidden, so
                            // the hide toggle is checked.
                            if ("0".equals(friendCircle)) {
                                activity.hideUserCircleToggle.setChecked(true);

                            } else {
                                activity.hideUserCircleToggle.setChecked(false);
                            }
                            activity.bindHideCircleListener();
                        }
                    } catch (Exception e) {
                        Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                    }
                    break;

                case 9:
                    // Both 9 and 11 roll back the hide toggle without checking a status and show
                    // any error code string carried in msg.obj.
                    activity.hideUserCircleToggle.setOnCheckedChangeListener(null);
                    activity.hideUserCircleToggle.setChecked(!activity.hideUserCircleToggle.isChecked());
                    activity.bindHideCircleListener();
                    activity.hideProgressDialog();
                    String error = (String) msg.obj;
                    if (!TextUtils.isEmpty(error)) {
                        activity.toastToMessage("Error Code：" + error);
                    }
                    break;
                case 11:
                    activity.hideUserCircleToggle.setOnCheckedChangeListener(null);
                    activity.hideUserCircleToggle.setChecked(!activity.hideUserCircleToggle.isChecked());
                    activity.bindHideCircleListener();
                    activity.hideProgressDialog();
                    String msgError = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgError)) {
                        activity.toastToMessage("Error Code：" + msgError);
                    }
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created first so it exists before the fetch thread can ask for it
        // through getPresenter.
        settingPresenter = new ApiRequest(this, new ContactSettingsListener(this));
        prepareExtras();
        setContentView(R.layout.contact_detail_right_setting);
        bindViews();
        queryUserSetting();
    }

    public void prepareExtras() {
    }

    public void bindViews() {
        hideUserCircleToggle = (ToggleButton) findViewById(R.id.togglebutton_hideusercircle);
        addBlackUserToggle = (ToggleButton) findViewById(R.id.togglebutton_addblackuser);
    }

    private void bindHideCircleListener() {
        hideUserCircleToggle.setOnCheckedChangeListener(new ContactSettingCheckedListener(this));
    }

    private void bindBlackUserListener() {
        addBlackUserToggle.setOnCheckedChangeListener(new ContactSettingBlacklistListener(this));
    }

    public void queryUserSetting() {
        // The number is read before the thread starts, so getMobile returns it when the thread
        // runs.
        mobile = getIntent().getStringExtra("mobile");
        showProgressDialog(R.string.query_setting, false);
        new ContactSettingFetchThread(this).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_title_TV_left) {
            finish();
        }
    }

    public static String getMobile(ContactDetailRightSettingActivity activity) {
        return activity.mobile;
    }

    /**
     * Stores the value on the activity and returns the same value to the caller.
     */
    public static String setSettingValue(ContactDetailRightSettingActivity activity, String viaphoneValue) {
        activity.settingValue = viaphoneValue;
        return viaphoneValue;
    }

    public static ApiRequest getPresenter(ContactDetailRightSettingActivity activity) {
        return activity.settingPresenter;
    }

    public static ContactSettingHandler getHandler(ContactDetailRightSettingActivity activity) {
        return activity.handler;
    }
}
