/*
 * Shows the user's sex and area on a settings page and sends changes to them. onCreate loads the
 * current values through UserInfoManager, and SelfInfoHandler receives the reply: message 1 fills
 * the views from SelfInfoData and message 2 reports an error. Changes go through requestUpdate,
 * which runs SelfInfoActivityUpdateTask on a new thread. Messages 3 and 4 then show the new value
 * or an error, and hide the progress dialog that requestUpdate opened. Sex is picked in a list
 * dialog. Area comes back from SettingAreaActivity through onActivityResult.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.lang.ref.WeakReference;

import unnamed.AppConstants;
import unnamed.ApiResult;
import unnamed.BaseAppHelper;
import unnamed.ContactManager;
import unnamed.SelfInfoActivitySexDialogListener;
import unnamed.SelfInfoActivityUpdateTask;
import unnamed.SelfInfoData;
import unnamed.UserInfoManager;

public class SelfInfoActivity extends BaseActivity {

    public BaseAppHelper presenter;
    UserInfoManager userInfoManager;

    /**
     * Static accessor that gives code outside the activity the handler to post replies to.
     */
    public static SelfInfoHandler getHandler(SelfInfoActivity activity) {
        return activity.handler;
    }

    /**
     * Built with no Looper argument while the activity is constructed, so it runs its messages on
     * the thread that creates the activity.
     */
    private SelfInfoHandler handler = new SelfInfoHandler(this);

    private TextView sexValueView;
    private TextView areaValueView;
    private RelativeLayout recentlyLayout;

    /**
     * Filled from R.array.Sex in onCreate. Sex codes are 1-based indexes into it, so code "2"
     * shows sexItems[1].
     */
    private String[] sexItems;
    AlertDialog.Builder sexDialogBuilder;

    /**
     * Display name returned by the area picker. It is kept here until the update reply, message 3
     * with arg1 -1, shows it in areaValueView.
     */
    private String areaInfo;

    private String areaCode;

    /**
     * Static entry point that lets other classes start an update of sex and area on this activity.
     */
    public static void updateSelfInfo(SelfInfoActivity activity, String sexValue, String areaValue) {
        activity.requestUpdate(sexValue, areaValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews looks up its views.
        setLayout();
        sexItems = getResources().getStringArray(R.array.Sex);
        initViews();
        initPresenters();
    }

    public void initPresenters() {
        presenter = new ContactManager(this);
        userInfoManager = UserInfoManager.getInstance(this);
        // The handler's messages 1 and 2 answer this load; both hide the dialog.
        showProgressDialog(R.string.wait, false);
        userInfoManager.requestUserInfo(handler);
    }

    private void initViews() {
        sexValueView = (TextView) findViewById(R.id.sex_value);
        areaValueView = (TextView) findViewById(R.id.area_value);
        recentlyLayout = (RelativeLayout) findViewById(R.id.more_recently);
        sexDialogBuilder = new AlertDialog.Builder(SelfInfoActivity.this);
        // The recently row is shown or removed only by the AppConstants.recentlyEnabled flag.
        if (AppConstants.recentlyEnabled) {
            recentlyLayout.setVisibility(View.VISIBLE);
        } else {
            recentlyLayout.setVisibility(View.GONE);
        }
    }

    public void setLayout() {
        setContentView(R.layout.activity_self_info);
    }

    /**
     * The progress dialog opened here stays up until the handler gets message 3 or 4. The field
     * not being changed is passed as an empty string, as onActivityResult does for sex.
     */
    private void requestUpdate(String sex, String areacode) {
        showProgressDialog(R.string.wait, false);
        new Thread(new SelfInfoActivityUpdateTask(this, sex, areacode)).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.my_accountinfo) {
            startActivity(new Intent(this, MngSelfInfoActivity.class));
        } else if (id == R.id.my_modifypwd) {
            startActivity(new Intent(this, UpdPasswordActivity.class));
        } else if (id == R.id.more_recently) {
            startActivity(new Intent(this, CurrentActivity.class));
        } else if (id == R.id.more_qrcode) {
            startActivity(new Intent(this, MyQRCodeActivity.class));
        } else if (id == R.id.more_sex) {
            // The builder is reused, so the items and a new listener are set again before each
            // show.
            sexDialogBuilder.setItems(sexItems, new SelfInfoActivitySexDialogListener(this));
            sexDialogBuilder.show();
        } else if (id == R.id.more_area) {
            // Request code 10000 is not checked on return. onActivityResult switches only on the
            // result code.
            startActivityForResult(new Intent(SelfInfoActivity.this,
                    SettingAreaActivity.class), 10000);
        } else if (id == R.id.more_address) {
            startActivity(new Intent(this, SettingRecGoodsActivity.class));
        } else if (id == R.id.more_Consummation_Info) {
            startActivity(new Intent(this, ConsummationInfoActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10001 is the one SettingAreaActivity sets when an area is chosen. Any other
        // result, such as a cancelled pick, is ignored.
        switch (resultCode) {
            case 10001:
                areaInfo = data.getStringExtra("areaInfo");
                areaCode = data.getStringExtra("areaCode");
                // Only the area changes here, so sex is sent empty. areaInfo is kept so the reply
                // can display it.
                requestUpdate("", areaCode);
                break;

            default:
                break;
        }
    }

    /**
     * Static nested class holding the activity weakly, so a queued message does not keep a
     * finished activity in memory.
     */
    public static class SelfInfoHandler extends Handler {

        WeakReference<SelfInfoActivity> activityRef;

        SelfInfoHandler(SelfInfoActivity activity) {
            activityRef = new WeakReference<SelfInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference can return null once the activity has been collected. Such
            // messages are dropped.
            SelfInfoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Messages 1, 2 and 4 read this ApiResult. Message 3 uses only arg1.
            ApiResult result = (ApiResult) msg.obj;
            switch (msg.what) {
                case 1:
                    activity.hideProgressDialog();
                    SelfInfoData data = (SelfInfoData) result.getData();
                    if (!TextUtils.isEmpty(data.sex)) {
                        // The stored code is 1-based. For example, sex "1" parses to 1 and shows
                        // sexItems[0].
                        activity.sexValueView.setText(activity.sexItems[Integer.parseInt(data.sex) - 1]);
                    }
                    // The area name is shown only when an area code is present.
                    if (!TextUtils.isEmpty(data.areaCode)) {
                        activity.areaValueView.setText(data.areaName);
                    }
                    break;
                case 2:
                    activity.hideProgressDialog();
                    // When the server gives no message, a fixed no-response string is shown
                    // instead.
                    if (TextUtils.isEmpty(result.getMessage())) {
                        activity.toastToMessage(activity.getResources().getString(R.string.enter_error_servernoresponse));
                    } else {
                        activity.toastToMessage(result.getMessage());
                    }
                    break;
                case 3:
                    // arg1 carries the new sex code for a sex update. -1 marks an area update,
                    // which shows the name held in areaInfo.
                    if (-1 != msg.arg1) {
                        activity.sexValueView.setText(activity.sexItems[msg.arg1 - 1]);
                    } else {
                        activity.areaValueView.setText(activity.areaInfo);
                    }
                    activity.hideProgressDialog();
                    break;
                case 4:
                    activity.hideProgressDialog();
                    // Same fallback as message 2: an empty server message is replaced by the
                    // no-response string.
                    if (TextUtils.isEmpty(result.getMessage())) {
                        activity.toastToMessage(activity.getResources().getString(R.string.enter_error_servernoresponse));
                    } else {
                        activity.toastToMessage(result.getMessage());
                    }
                    break;

                default:
                    break;
            }
        }
    }


}
