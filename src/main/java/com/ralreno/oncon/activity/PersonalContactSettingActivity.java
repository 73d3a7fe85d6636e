/*
 * Settings screen for personal-contact sync, the message-record switch, storage figures and
 * clearing of local messages and files. onCreate builds the account and storage helpers, inflates
 * the layout, binds the views and their action sheets, then refreshSettings shows the cached
 * message-record state and sends two account requests whose callbacks are given this activity.
 * SettingHandler applies results on the thread it was created on: what 1 is the outcome of a
 * switch change, 2 a queried switch state and 3 a storage refresh. pendingMsgRecordSwitch carries
 * the requested value from onClick to case 1. The static accessors let code outside the class
 * reach private state of a given activity.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMBatchMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMSysMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onconference.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

import unnamed.ClearMessageClickListener;
import unnamed.ContactSyncCallback;
import unnamed.FetchContactsTask;
import unnamed.SyncResultHandler;
import unnamed.ClearRecordClickListener;
import unnamed.SyncAllClickListener;
import unnamed.DismissSyncEnableDialogListener;
import unnamed.EnableSyncConfirmListener;
import unnamed.DismissSyncDisableDialogListener;
import unnamed.DisableSyncConfirmListener;
import unnamed.ContactSyncProgressCallback;
import unnamed.ContactSyncFinishCallback;
import unnamed.ClearMessageListEndTask;
import unnamed.ClearRecordEndTask;
import unnamed.MessageNotifier;
import unnamed.MessageManager;
import unnamed.ShareIntentParser;
import unnamed.OfflineMessageImporter;
import unnamed.StorageInfo;
import unnamed.AccountManager;
import unnamed.StorageSpace;
import unnamed.OnconServiceClient;
import unnamed.ActionSheet;
import unnamed.ApiResult;
import unnamed.AccountRequester;
import unnamed.NetworkChecker;
import unnamed.Analytics;
import unnamed.EventIds;
import unnamed.AppConstants;
import unnamed.FriendCircleConstants;
import unnamed.FileUtil2;

public class PersonalContactSettingActivity extends BaseActivity  {

    /**
     * Account singleton, set in initData; its user id builds the per-user sync key and its account
     * name is sent with every switch request.
     */
    public AccountManager account;
    public ImageView syncToggle;
    ImageView msgRecordToggle;
    TextView accountText;
    /**
     * Created in initData and read only by handler case 3 to fill the two storage texts.
     */
    StorageInfo storageInfo;
    TextView totalStorageText;
    TextView emptyStorageText;
    private OnconServiceClient contactHelper;
    /**
     * Read and written only through the static getSyncTask and setSyncTask.
     */
    private OfflineMessageImporter syncTask;
    /**
     * Value last requested for the message-record switch, "0" or "1". It is written in onClick
     * before the request goes out and copied into settings by handler case 1 only when the server
     * accepts.
     */
    private String pendingMsgRecordSwitch;

    /**
     * Built in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, which is the main thread.
     */
    private SettingHandler settingHandler = new SettingHandler(PersonalContactSettingActivity.this);

    public static class SettingHandler extends Handler {
        /**
         * A weak reference, so messages still queued in this handler do not keep a finished
         * activity in memory.
         */
        WeakReference<PersonalContactSettingActivity> activityRef;

        SettingHandler(PersonalContactSettingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // May be null once the activity is collected. Cases 1 and 2 do not check; the
            // resulting exception is caught and logged. Case 3 stops when it is null.
            PersonalContactSettingActivity activity = activityRef.get();

            switch (msg.what) {
                case 1: {
                    ApiResult result = (ApiResult) msg.obj;
                    try {
                        // Status "0" means the server accepted the change. The local switch is
                        // set to the value that was requested, so repeated replies agree.
                        if ("0".equals(result.getStatus())) {
                            MyApplication.getInstance().settings.setMsgRecordSwitch(activity.pendingMsgRecordSwitch);
                            // The toggle is driven from what settings now holds, not from
                            // pendingMsgRecordSwitch directly, so the UI matches the stored value.
                            if ("1".equals(MyApplication.getInstance().settings.getMsgRecordSwitch())) {
                                activity.msgRecordToggle.setSelected(true);
                            } else {
                                activity.msgRecordToggle.setSelected(false);
                            }
                        } else {
                            // A rejected change leaves both the stored switch and the toggle as
                            // they were; only a toast is shown.
                            activity.toastToMessage(R.string.setting_fail);
                        }
                    } catch (Exception e) {
                        Log.e(AppConstants.TAG, e.getMessage(), e);
                    }
                }
                break;
                case 2: {
                    ApiResult result = (ApiResult) msg.obj;
                    try {
                        if ("0".equals(result.getStatus())) {
                            // Missing data or a missing switch_status key counts as off: data {}
                            // stores "0" and unselects the toggle, while {"switch_status":"1"}
                            // selects it. A non-"0" status skips this whole branch with no
                            // message.
                            JSONObject object = (JSONObject) result.getData();
                            String s = object != null && object.has("switch_status")
                                    ? object.getString("switch_status") : "0";
                            MyApplication.getInstance().settings.setMsgRecordSwitch(s);
                            if ("1".equals(MyApplication.getInstance().settings.getMsgRecordSwitch())) {
                                activity.msgRecordToggle.setSelected(true);
                            } else {
                                activity.msgRecordToggle.setSelected(false);
                            }
                        }

                    } catch (Exception e) {
                        Log.e(AppConstants.TAG, e.getMessage(), e);
                    }
                }
                break;
                case 3: {
                    if (activity == null) {
                        break;
                    }
                    StorageSpace storage = activity.storageInfo.getStorageInfo();
                    // total is shown as-is with a G suffix, while free is formatted by formatSize.
                    activity.totalStorageText.setText(storage.total+("G"));
                    activity.emptyStorageText.setText(activity.storageInfo.formatSize(storage.free));
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * syncPersonalContacts posts what 10002 here when no network is available.
     */
    private Handler uiHandler = new SyncResultHandler(PersonalContactSettingActivity.this);
    public ActionSheet syncMsgDialog;
    public ActionSheet clearMsgRecordDialog;
    public ActionSheet clearMsgListDialog;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contactHelper = new OnconServiceClient(PersonalContactSettingActivity.this);
        // Order matters: initData sets account, which initViews uses for the sync key, and
        // initViews binds msgRecordToggle and accountText, which refreshSettings writes to.
        initData();
        initLayout();
        initViews();

        refreshSettings();

        onSetupDone();
    }


    public void initLayout() {
        setContentView(R.layout.personalcontact_syncsetting);
    }

    public void initData() {
        account = AccountManager.getInstance();
        storageInfo = new StorageInfo();
    }

    public void initViews() {

        syncToggle = (ImageView) findViewById(R.id.togglebutton_syncpcontact);
        syncToggle.setOnClickListener(this);
        // The sync flag is stored per user under "<userId>_sync_personalcontact"; for user id 42
        // the key is "42_sync_personalcontact".
        if (MyApplication.getInstance().settings.getBoolean(account.getUserId()+"_sync_personalcontact")) {
            syncToggle.setSelected(true);
        } else {
            syncToggle.setSelected(false);
        }
        msgRecordToggle = (ImageView) findViewById(R.id.togglebutton_msgrecord);

        accountText = (TextView) findViewById(R.id.accountTV);

        totalStorageText = (TextView) findViewById(R.id.entTotalStorTV);
        emptyStorageText = (TextView) findViewById(R.id.entEmptyStorTV);


        // The three action sheets are built once and reused; each has a single confirm button
        // whose listener is given this activity.
        clearMsgListDialog = new ActionSheet(this);
        clearMsgListDialog.setTitle(R.string.will_clear_msg_list);
        clearMsgListDialog.addButton(R.string.confirm, new ClearMessageClickListener(this), false);


        clearMsgRecordDialog = new ActionSheet(this);
        clearMsgRecordDialog.setTitle(R.string.will_clear_msg_record);
        clearMsgRecordDialog.addButton(R.string.confirm, new ClearRecordClickListener(this), false);

        syncMsgDialog = new ActionSheet(this);
        syncMsgDialog.setTitle(R.string.sync_msg_for_yixinyun);
        syncMsgDialog.addButton(R.string.sync_msg_for_yixinyun, new SyncAllClickListener(this), false);
    }

    /**
     * Chooses the dialog from the current per-user sync flag: when off it offers to merge and turn
     * sync on, when on it offers to stop syncing. Neither branch changes syncToggle; that is left
     * to the listeners, which receive this activity.
     */
    public void showSyncDialog() {
        String content;
        if (!MyApplication.getInstance().settings.getBoolean(account.getUserId()+"_sync_personalcontact")) {
            content = getString(R.string.more_syncpcontact_on);
            new AlertDialog.Builder(this).setTitle(getString(R.string.memo))
                    .setMessage(content)
                    .setPositiveButton(getString(R.string.more_syncpcontact_combine),
                            new EnableSyncConfirmListener(this)) //确定
                    .setNegativeButton(getString(R.string.cancel),
                            new DismissSyncEnableDialogListener(this)//取消
                    ).show();
        } else {
            content = getString(R.string.more_syncpcontact_off);
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.memo))
                    .setMessage(content)
                    .setPositiveButton(getString(R.string.more_syncpcontact_nosync),
                            new DisableSyncConfirmListener(this)) //确定
                    .setNegativeButton(getString(R.string.cancel),
                            new DismissSyncDisableDialogListener(this)// 取消
                    ).show();
        }
    }

    /**
     * Empty hook run as the last step of onCreate; being public and non-final, a subclass may
     * override it.
     */
    public void onSetupDone() {

    }

    public void refreshSettings() {
        //设置消息开启关闭选择状态
        if ("1".equals(MyApplication.getInstance().settings.getMsgRecordSwitch())) {
            msgRecordToggle.setSelected(true);
        } else {
            msgRecordToggle.setSelected(false);
        }

        // The cached value is shown first and the server is then asked for the current state. The
        // "1" here is the same switch type that onClick passes to setSwitchStatus.
        new AccountRequester(this, new ContactSyncProgressCallback(this))
                .querySwitchStatus(AccountManager.getInstance().getAccount(), "1");
        new AccountRequester(this, new ContactSyncFinishCallback(this)).queryAccountInfo();

        accountText.setText(AccountManager.getInstance().getAccount());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics event every time the screen comes to the foreground, not just on
        // first creation.
        Analytics.onEvent(EventIds.PERSONAL_CONTACT_SETTING);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.downloadAllMsgToLocal) {
            // The isShowing check keeps a repeated tap from opening the sheet twice; every sheet
            // is anchored at the bottom centre of topLayout.
            if (syncMsgDialog != null && !syncMsgDialog.isShowing()) {
                syncMsgDialog.showAtLocation((View) this.findViewById(R.id.topLayout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else if (id == R.id.togglebutton_syncpcontact) {
            showSyncDialog();
        } else if (id == R.id.togglebutton_msgrecord) {
            // Requests the inverse of the cached value. The cache is only updated after the server
            // confirms, through handler case 1.
            String s = "1".equals(MyApplication.getInstance().settings.getMsgRecordSwitch()) ? "0" : "1";
            // Saved so that case 1 commits exactly the value that was requested.
            pendingMsgRecordSwitch = s;
            new AccountRequester(this, new ContactSyncCallback(this))
                    .setSwitchStatus(AccountManager.getInstance().getAccount(), "1", s);
        } else if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.storageBakupRL) {
            //云空间
            startActivity(new Intent(this, StorageAndBakupActivity.class));
        } else if (id == R.id.updStoragePlanRL) {
        } else if (id == R.id.clearMsgListRL) {
            if (clearMsgListDialog != null && !clearMsgListDialog.isShowing()) {
                clearMsgListDialog.showAtLocation((View) this.findViewById(R.id.topLayout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else if (id == R.id.clearMsgRecordRL) {
            if (clearMsgRecordDialog != null && !clearMsgRecordDialog.isShowing()) {
                clearMsgRecordDialog.showAtLocation((View) this.findViewById(R.id.topLayout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else if (id == R.id.retain_message) {
            Intent i = new Intent(PersonalContactSettingActivity.this, RetainMsgActivity.class);
            startActivity(i);
        }
    }

    /**
     * Deletes all messages and then the local media and cache folders on a background thread. The
     * finally block hides the progress dialog and posts ClearRecordEndTask to the UI thread
     * whether or not clearing threw. The result is always an empty string, and onPostExecute adds
     * nothing to it.
     */
    public class ClearFilesTask extends AsyncTask<String, Integer, String> {
        public final PersonalContactSettingActivity activity = PersonalContactSettingActivity.this;

        @Override
        protected String doInBackground(String... params) {
            try {
                MessageManager.getInstance().clearAllMessages();
                MessageNotifier.getInstance().notifyChanged();

                // Finishes any open message-list screens, which would otherwise keep showing the
                // cleared data.
                MyApplication.getInstance().activityStack.finishActivity(IMMessageListActivity.class);
                MyApplication.getInstance().activityStack.finishActivity(IMGroupMessageListActivity.class);
                MyApplication.getInstance().activityStack.finishActivity(IMBatchMessageListActivity.class);
                MyApplication.getInstance().activityStack.finishActivity(IMSysMessageListActivity.class);

                String dir = "";
                // Picks the data folder: <filesDir>/oncon/ when external storage is not mounted,
                // otherwise <external root>/<package name>/oncon/.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    dir = getFilesDir().getAbsolutePath() +
                            File.separator + "oncon" + File.separator;
                } else {
                    dir = Environment.getExternalStorageDirectory().getAbsolutePath() +
                            File.separator + getPackageName() + File.separator +
                            "oncon" + File.separator;
                }

                // Each folder is deleted only if it exists. An exception at any step skips the
                // steps after it, but the finally block still runs.
                File thumb0 = new File(ShareIntentParser.thumb0Dir);
                if (thumb0.exists()) FileUtil2.deleteFile(thumb0);

                File thumb1 = new File(ShareIntentParser.thumb1Dir);
                if (thumb1.exists()) FileUtil2.deleteFile(thumb1);

                File file = new File(dir);
                if (file.exists()) FileUtil2.deleteFile(file);

                File cacheDir = new File(FriendCircleConstants.CACHE_DIR);
                if (cacheDir.exists()) FileUtil2.deleteFile(cacheDir);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    hideProgressDialog();
                    runOnUiThread(new ClearRecordEndTask(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Same shape as ClearFilesTask, but it only clears message threads and deletes no files; at
     * the end ClearMessageListEndTask is posted to the UI thread.
     */
    public class ClearMessagesTask extends AsyncTask<String, Integer, String> {
        public final PersonalContactSettingActivity activity = PersonalContactSettingActivity.this;

        @Override
        protected String doInBackground(String... params) {
            try {
                MessageManager.getInstance().clearAllThreads();
                MessageNotifier.getInstance().notifyChanged();

                MyApplication.getInstance().activityStack.finishActivity(IMMessageListActivity.class);
                MyApplication.getInstance().activityStack.finishActivity(IMGroupMessageListActivity.class);
                MyApplication.getInstance().activityStack.finishActivity(IMBatchMessageListActivity.class);
                MyApplication.getInstance().activityStack.finishActivity(IMSysMessageListActivity.class);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    hideProgressDialog();
                    runOnUiThread(new ClearMessageListEndTask(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * With a network, FetchContactsTask runs on a new plain thread. Without one, nothing is
     * started and what 10002 is sent to uiHandler.
     */
    public void syncPersonalContacts() {
        if (NetworkChecker.isNetworkAvailable(PersonalContactSettingActivity.this)) {
            Thread thread = new Thread(new FetchContactsTask(this));
            thread.start();
        } else {
            uiHandler.sendEmptyMessage(10002);
        }
    }

    /**
     * These static accessors give outside code the private handlers, the service client and the
     * sync task of the activity passed in.
     */
    public static SettingHandler getSettingHandler(PersonalContactSettingActivity activity) {
        return activity.settingHandler;
    }

    public static Handler getUiHandler(PersonalContactSettingActivity activity) {
        return activity.uiHandler;
    }

    public static OnconServiceClient getContactHelper(PersonalContactSettingActivity activity) {
        return activity.contactHelper;
    }

    public static OfflineMessageImporter getSyncTask(PersonalContactSettingActivity activity) {
        return activity.syncTask;
    }

    /**
     * Stores the task and returns it, so a caller can assign it and use it in one expression.
     */
    public static OfflineMessageImporter setSyncTask(PersonalContactSettingActivity activity, OfflineMessageImporter syncTask) {
        activity.syncTask = syncTask;
        return activity.syncTask;
    }
}
