/*
 * Edits the account nickname. The title's right button checks the network, reads the text field,
 * rejects an empty value, shows a progress dialog and runs NickUpdateTask on a new thread with the
 * formatted mobile and the nickname. Results come back as messages to NickHandler: what 1 carries
 * an ApiResult, and what 2 is sent here when offline. On status "0" the handler saves the nickname
 * in the static ContactNameStore, shows a toast, opens the main screen on the More target and
 * finishes this activity.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.ralreno.oncon.R;

import java.lang.ref.WeakReference;

import unnamed.AccountManager;
import unnamed.ApiResult;
import unnamed.AppConstants;
import unnamed.BaseAppHelper;
import unnamed.BroadcastHelper;
import unnamed.NickDismissListener;
import unnamed.NickUpdateTask;
import unnamed.ContactManager;
import unnamed.ContactNameStore;
import unnamed.NetworkChecker;
import unnamed.WirelessSettingsListener;
import unnamed.StringUtils2;

/**
 * 修改用户昵称
 */
public class ModifyNickActivity extends BaseActivity {

    public BaseAppHelper viewHelper;
    EditText nickEdit;
    /**
     * Static so the static NickHandler can reach it without an activity instance; each onCreate
     * replaces it.
     */
    static ContactNameStore contactNameStore;
    /**
     * Static for the same reason: onClick sets it before commitNick, and the handler saves it on
     * success. A later click overwrites it.
     */
    private static String newNick = "";
    NetworkChecker networkChecker;

    /**
     * Built with this activity at field initialisation; getHandler lets code outside the activity
     * post messages to it.
     */
    private NickHandler handler = new NickHandler(this);

    public static NickHandler getHandler(ModifyNickActivity myactivity) {
        return myactivity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initHelpers();
        initLayout();
        initViews();
        contactNameStore = new ContactNameStore(AccountManager.getInstance().getAccountId());
        networkChecker = new NetworkChecker(this);

    }

    public void initLayout() {
        setContentView(R.layout.activity_modify_nick);
    }

    // 初始化Helper
    public void initHelpers() {
        viewHelper = new ContactManager(this);
    }

    public void initViews() {
        nickEdit =  findViewById(R.id.modifynick_ET_nick);
    }

    /**
     * 提交昵称到服务器
     */
    public void commitNick(String mobile, String nickname) {
        // The dialog is not cancelable and is hidden only in the handler's what 1 branches, so a
        // result must arrive as what 1 for it to close.
        showProgressDialog(R.string.commit_wait, false);
        new Thread(new NickUpdateTask(this, mobile, nickname)).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();

        if (viewId == R.id.common_title_TV_left) {
            finish();
        } else if (viewId == R.id.common_title_TV_right) {//修改名称并更新服务器

            // When offline, message 2 goes through the handler instead of showing the dialog
            // directly; its obj stays null, which case 2 never reads.
            if (networkChecker.isNetworkAvailable()) {
                newNick = nickEdit.getText().toString();
                // Only the exact empty string is rejected, so a nickname of spaces passes.
                if (newNick == null || "".equals(newNick)) {
                    toastToMessage(R.string.my_modifynick_fail_null);
                } else {
                    // The same formatMobile form is the key the handler uses for saveNickname, so
                    // server and local store get the same mobile string.
                    String mobile = StringUtils2.formatMobile(AccountManager.getInstance().getMobile());
                    commitNick(mobile, newNick);
                }

            } else {
                Message message = handler.obtainMessage();
                message.what = 2;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Static with a WeakReference so that queued messages do not keep the activity reachable.
     */
    public static class NickHandler extends Handler {
        WeakReference<ModifyNickActivity> activityRef ;
        NickHandler(ModifyNickActivity activity){activityRef = new WeakReference<ModifyNickActivity>(activity);}


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ModifyNickActivity activity = activityRef.get();

            // The cast runs for every message, and null casts without error, but only case 1 reads
            // the result.
            ApiResult ret = (ApiResult) msg.obj;
            switch (msg.what) {
            case 1:
                // A status of "0", compared case-insensitively, means success; any other status
                // takes the failure branch.
                if ("0".equalsIgnoreCase(ret.getStatus())) {
                    //更新本地数据
                    contactNameStore.saveNickname(StringUtils2
                            .formatMobile(AccountManager.getInstance().getMobile()), newNick);

                    //隐藏等待
                    activity.hideProgressDialog();

                    //提示，并刷新
                    activity.toastToMessage(R.string.my_modifynick_success);
                    // The main intent is sent with ActivityWillSwitch set to More, and finish
                    // removes this screen so Back does not return to it.
                    Intent intent=  BroadcastHelper.getMainIntent(activity);
                    intent.putExtra("ActivityWillSwitch", AppConstants.SwitchTarget.More);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // Shows the server's description, or the generic failure string when the
                    // description is empty.
                    activity.toastToMessage( StringUtils2.isEmpty(ret.getDescription())?activity.getResources().getString(R.string.my_modifynick_fail):ret.getDescription());
                    activity.hideProgressDialog();
                }
                break;

            case 2://无网络

                // The dialog cannot be dismissed by Back or by tapping outside; the Settings
                // button uses WirelessSettingsListener and Cancel uses NickDismissListener, and
                // both get this handler.
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(
                                activity.getResources().getString(
                                        R.string.memo))
                        .setMessage(
                                activity.getResources().getString(
                                        R.string.im_warning_network_check2))
                        .setNegativeButton(
                                activity.getResources().getString(
                                        R.string.setting),
                                new WirelessSettingsListener(this,
                                        activity))
                        .setPositiveButton(
                                activity.getResources().getString(
                                        R.string.dialog_cancel),
                                new NickDismissListener(this))
                        .create().show();
                break;

            default:
                break;
            }
        }

    }

}
