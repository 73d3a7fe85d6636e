/*
 * Main settings screen. onCreate finds the rows and shows or hides the optional ones by
 * AppConstants flags. It also builds the change-account and exit confirm dialogs and an exit
 * chooser, then starts SettingActivityCloudRunner on its own thread and sets the two toggles from
 * preferenceUtils. Clicks record an Analytics event, then open a screen. The auto-update and
 * location toggles are posted to SettingHandler as messages 3 and 4, which flip both the stored
 * preference and the view. Messages 1 and 2 open an exiting dialog and run
 * SettingActivityLogoutTask on a new thread.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.connections.PrivateConfigActivity;
import com.ralreno.oncon.application.MyApplication;

import java.lang.ref.WeakReference;

import unnamed.Analytics;
import unnamed.AppConstants;
import unnamed.ConfirmDialog;
import unnamed.EventIds;
import unnamed.LogUtil;
import unnamed.SettingActivityCancelListener;
import unnamed.SettingActivityChoiceListener;
import unnamed.SettingActivityClearCacheListener;
import unnamed.SettingActivityCloudRunner;
import unnamed.SettingActivityDismissListener;
import unnamed.SettingActivityLogoutTask;
import unnamed.SettingActivitySwitchConfirmListener;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    /**
     * Its selected state mirrors preferenceUtils.isAutoUpdate. refreshAutoUpdateToggle sets it,
     * and handler message 3 flips it.
     */
    ImageView autoUpdateToggle;


    /**
     * Public so that code outside the activity can reach these dialogs.
     */
    public ConfirmDialog exitDialog;
    AlertDialog.Builder exitDialogBuilder;
    public ConfirmDialog changeAccountDialog;

    public static SettingHandler getHandler(SettingActivity activity) {
        return activity.handler;
    }

    /**
     * The chooser lists these in order, so item index 0 is change account and index 1 is exit when
     * SettingActivityChoiceListener gets the choice.
     */
    String[] exitItems;
    public TextView syncPcView;
    RelativeLayout offlineMsgLayout;  //离线消息提醒
    RelativeLayout languageLayout; //语言切换
    ImageView locMonitorToggle;
    RelativeLayout locMonitorLayout;
    TextView locMonitorMemo;
    /**
     * Created during construction with this activity, and held weakly by the handler.
     */
    private SettingHandler handler = new SettingHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        initViews();
        initData();
    }

    private void initData() {
        // Built before any click can show the exit chooser, which reads this array.
        exitItems = new String[]{getString(R.string.changeaccount),
                getString(R.string.exit)};
        // The cloud runner runs on its own thread. onCreate does not wait for it.
        new Thread(new SettingActivityCloudRunner(this)).start();
        // These read the views found in initViews, so they must run after it.
        refreshAutoUpdateToggle();
        refreshLocMonitorToggle();
    }

    public void setLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the page and show event are recorded each
        // time, not only on creation.
        Analytics.onPage(EventIds.SETTING_PAGE);
        Analytics.onEvent(getApplicationContext(), EventIds.SETTING_SHOW,
                null, null);
    }

    public void initViews() {
        syncPcView = (TextView) findViewById(R.id.syncpcontact);
        offlineMsgLayout = (RelativeLayout) findViewById(R.id.setting_offline_msg_notice);
        languageLayout = (RelativeLayout) findViewById(R.id.setting_language_change);
        autoUpdateToggle = (ImageView) findViewById(R.id.togglebutton_auto_update);
        locMonitorToggle = (ImageView) findViewById(R.id.togglebutton_loc_moniter_switch);
        locMonitorLayout = (RelativeLayout) findViewById(R.id.setting_loc_moniter_switch);
        locMonitorMemo = (TextView) findViewById(R.id.loc_moniter_switch_memo);

        // The flag controls the location row and its memo together.
        if (AppConstants.locMonitorEnabled) {//位置监控开关
            locMonitorLayout.setVisibility(View.VISIBLE);
            locMonitorMemo.setVisibility(View.VISIBLE);
        } else {
            locMonitorLayout.setVisibility(View.GONE);
            locMonitorMemo.setVisibility(View.GONE);
        }

        // The change-account dialog has no title. Confirm goes to
        // SettingActivityClearCacheListener and cancel to SettingActivityDismissListener.
        changeAccountDialog = new ConfirmDialog(SettingActivity.this);
        changeAccountDialog.setTitleVisibility(View.GONE);
        changeAccountDialog.setMessage(R.string.dialog_change_account_message);
        changeAccountDialog.setPositiveButton(R.string.confirm,
                new SettingActivityClearCacheListener(this));
        changeAccountDialog.setNegativeButton(R.string.cancel,
                new SettingActivityDismissListener(this));

        // The exit dialog, unlike the one above, shows its title.
        exitDialog = new ConfirmDialog(SettingActivity.this);
        exitDialog.setTitleVisibility(View.VISIBLE);
        exitDialog.setMessage(R.string.dialog_message);
        exitDialog.setPositiveButton(R.string.confirm,
                new SettingActivitySwitchConfirmListener(this));
        exitDialog.setNegativeButton(R.string.cancel,
                new SettingActivityCancelListener(this));
        // Items and listener are attached on each exit click, not here.
        exitDialogBuilder = new AlertDialog.Builder(SettingActivity.this);


        // The tip shows only while the stored flag is true. The first tap on account and safety
        // clears the flag.
        if (MyApplication.getInstance().preferenceUtils.isShowAccountSafeTips()) {
            TextView tipsView = (TextView) findViewById(R.id.accountandsafe_tips);
            tipsView.setVisibility(View.VISIBLE);
        }

        if (AppConstants.privateConfigEnabled) {//隐私设置
            findViewById(R.id.setting_private_config).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.setting_private_config).setVisibility(View.GONE);
        }
        if (AppConstants.offlineMsgEnabled) {//离线消息
            offlineMsgLayout.setVisibility(View.VISIBLE);
        } else {
            offlineMsgLayout.setVisibility(View.GONE);
        }
        if (AppConstants.languageChangeEnabled) {
            languageLayout.setVisibility(View.VISIBLE);
        } else {
            languageLayout.setVisibility(View.GONE);
        }

    }


    /**
     * 自动更新提醒
     */
    private void refreshAutoUpdateToggle() {
        // Copies the stored preference into the toggle so the screen opens showing the saved
        // state.
        if (MyApplication.getInstance().preferenceUtils.isAutoUpdate()) {
            autoUpdateToggle.setSelected(true);
        } else {
            autoUpdateToggle.setSelected(false);
        }
    }

    /**
     * 位置监听提醒
     */

    private void refreshLocMonitorToggle() {
        // Same as the auto-update toggle, for the location-monitor preference.
        if (MyApplication.getInstance().preferenceUtils.isLocMonitorOn()) {
            locMonitorToggle.setSelected(true);
        } else {
            locMonitorToggle.setSelected(false);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            Analytics.onEvent(getApplicationContext(),
                    EventIds.SETTING_BACK, null, null);
            finish();
        } else if (id == R.id.setting_about) {
            Analytics.onEvent(getApplicationContext(),
                    EventIds.SETTING_ABOUT, null, null);
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.setting_yixincloud) {
            Analytics.onEvent(getApplicationContext(),
                    EventIds.SETTING_CLOUD, null, null);
            startActivity(new Intent(this, PersonalContactSettingActivity.class));
        } else if (id == R.id.setting_accountandsafe) {
            Analytics.onEvent(getApplicationContext(),
                    EventIds.SETTING_ACCOUNT_SAFE, null, null);
            // The flag is cleared in preferences, so the tip stays hidden on later visits as well
            // as now.
            if (MyApplication.getInstance().preferenceUtils.isShowAccountSafeTips()) {
                MyApplication.getInstance().preferenceUtils.setShowAccountSafeTips(false); //第一次点击不显示
                findViewById(R.id.accountandsafe_tips).setVisibility(View.GONE);
            }
            startActivity(new Intent(this, AccountAndSafeActivity.class)); //账号与安全
        } else if (id == R.id.setting_private_config) {
            Analytics.onEvent(getApplicationContext(),
                    EventIds.SETTING_PRIVATE_CONFIG, null, null);
            startActivity(new Intent(this, PrivateConfigActivity.class));  //隐私设置
        } else if (id == R.id.setting_offline_msg_notice) {
            Analytics.onEvent(getApplicationContext(),
                    EventIds.SETTING_OFFLINE_MSG, null, null);
            startActivity(new Intent(this, OffMsgNoticeActivity.class)); //离线消息通知
        } else if (id == R.id.setting_privacy) {
            startActivity(new Intent(SettingActivity.this, PrivacyActivity.class));
        } else if (id == R.id.setting_auto_update) {
            // The flip is posted as message 3 and runs after this click handler returns.
            handler.sendEmptyMessage(3); //自动更新
        } else if (id == R.id.setting_exit) {
            Analytics.onEvent(getApplicationContext(),
                    EventIds.SETTING_EXIT, null, null);
            // The builder is reused, so the items and a new listener are set before every show.
            exitDialogBuilder.setItems(exitItems,
                    new SettingActivityChoiceListener(this));
            exitDialogBuilder.show();
        } else if (id == R.id.setting_disturb) {
            startActivity(new Intent(this,
                    DisturbOpenOrCloseSetActivity.class));   //免打扰
        } else if (id == R.id.setting_storage_space) {
            Analytics.onEvent(getApplicationContext(),
                    EventIds.SETTING_STORAGE, null, null);
            startActivity(new Intent(this, RetainMsgActivity.class)); //存储空间
        } else if (id == R.id.setting_skin_rl) {
            startActivity(new Intent(this, SettingSkinActivity.class));  //背景
        } else if (id == R.id.setting_loc_moniter_switch) {
            // Posted as message 4, which flips the location-monitor preference and toggle
            // together.
            handler.sendEmptyMessage(4);  //位置监控开关
        } else if (id == R.id.setting_language_change) {
            startActivity(new Intent(this, LanguageChangeActivity.class));  //语言切换
        }
    }

    /**
     * Static nested handler that holds the activity weakly, so queued messages do not keep the
     * activity in memory.
     */
    public static class SettingHandler extends Handler {
        WeakReference<SettingActivity> activityRef;

        SettingHandler(SettingActivity activity) {
            activityRef = new WeakReference<SettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SettingActivity activity = activityRef.get();
            switch (msg.what) {
                case 1:
                    try {
                        activity.showProgressDialog(R.string.exiting, false);
                        // The logout task gets both this handler and the activity, and runs off
                        // the main thread.
                        new Thread(new SettingActivityLogoutTask(this,activity)).start();
                    } catch (Exception e) {
                        LogUtil.e(AppConstants.LOG_TAG, e.getMessage(), e);
                    }
                    break;
                case 2:
                    try {
                        activity.showProgressDialog(R.string.exiting, false);
                        // Only arg1 == 1 means going to login. Any other value, 0 included, gives
                        // false.
                        boolean isToLogin = msg.arg1 == 1 ? true : false;
                        new Thread(new SettingActivityLogoutTask(this, isToLogin,activity)).start();
                    } catch (Exception e) {
                        LogUtil.e(AppConstants.LOG_TAG, e.getMessage(), e);
                    }
                    break;
                case 3:
                    // Toggles by reading the stored value. If it is true, both the view and the
                    // preference become false, and the reverse when it is false.
                    if (MyApplication.getInstance().preferenceUtils.isAutoUpdate()) {
                        activity.autoUpdateToggle.setSelected(false);
                        MyApplication.getInstance().preferenceUtils.setAutoUpdate(false);
                    } else {
                        activity.autoUpdateToggle.setSelected(true);
                        MyApplication.getInstance().preferenceUtils.setAutoUpdate(true);
                    }

                    break;
                case 4:
                    // Same flip as message 3, for the location-monitor preference and toggle.
                    if (MyApplication.getInstance().preferenceUtils.isLocMonitorOn()) {
                        activity.locMonitorToggle.setSelected(false);
                        MyApplication.getInstance().preferenceUtils.setLocMonitorOn(false);
                    } else {
                        activity.locMonitorToggle.setSelected(true);
                        MyApplication.getInstance().preferenceUtils.setLocMonitorOn(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /** Drops the Weibo sign-ins, which belonged to the account that logs out. */
    public void removeWeiboAuthors() {
        // Removes the stored SINA and TENCENT sign-ins through mShareAPI, with no listener for the
        // result.
        mShareAPI.deleteOauth(this, com.umeng.socialize.bean.SHARE_MEDIA.SINA, null);
        mShareAPI.deleteOauth(this, com.umeng.socialize.bean.SHARE_MEDIA.TENCENT, null);
    }
}
