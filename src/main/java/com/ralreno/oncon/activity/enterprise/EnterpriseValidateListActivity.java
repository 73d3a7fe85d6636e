/*
 * Lists the enterprises linked to the current user and reacts to sync results and to the
 * business-open state. onCreate builds the request from the user name, inflates the layout, then
 * initViews creates enterpriseApi and starts ValidateListLoadTask on a new thread.
 * parseEnterpriseList turns a JSON reply into Enterprise objects appended to enterpriseList and
 * reports to messageHandler with what 0 (parsed), 2 (non-zero status) or 1 (null reply). Sync
 * broadcasts arrive as what 4 and refreshAfterSync sends what 3. ActivityHandler, reached through
 * getUiHandler, separately reads an ApiResult with what 1 to record or prompt the business-open
 * step.
 */
package com.ralreno.oncon.activity.enterprise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AccountRequester;
import unnamed.ApiResult;
import unnamed.AppConstants;
import unnamed.BroadcastHelper;
import unnamed.Enterprise;
import unnamed.EnterpriseApi;
import unnamed.EnterpriseListRequest;
import unnamed.StringUtils;
import unnamed.ValidateListCloseListener;
import unnamed.ValidateListHandler;
import unnamed.ValidateListLoadTask;
import unnamed.ValidateListSyncListener;
import unnamed.EnterpriseRegisterClickListener;
import unnamed.ValidateResultCallback;
import unnamed.EnterpriseValidateAdapter;
import unnamed.XmppManager;

public class EnterpriseValidateListActivity extends BaseActivity {

    public ListView listView;

    /**
     * parseEnterpriseList only appends, and nothing in this class clears the list.
     */
    public ArrayList<Enterprise> enterpriseList = new ArrayList<Enterprise>();

    Handler messageHandler = new ValidateListHandler(this);
    public EnterpriseValidateAdapter enterpriseAdapter;
    public EnterpriseApi enterpriseApi;
    EnterpriseListRequest listRequest;

    TitleView titleView;

    SyncResultReceiver syncReceiver;
    /**
     * The receiver matches this action string exactly.
     */
    public static String SYNC_REFRESH_ACTION = "com.ralreno.rhtx.synentercontact.refresh";

    String enterpriseCode;
    Button submitButton;

    /**
     * A static nested handler holds the activity only through a WeakReference, so queued messages
     * do not keep a destroyed activity in memory.
     */
    private ActivityHandler uiHandler = new ActivityHandler(this);
    public static ActivityHandler getUiHandler(EnterpriseValidateListActivity activity) {
        return activity.uiHandler;
    }

    public static class ActivityHandler extends Handler {

        WeakReference<EnterpriseValidateListActivity> activityRef;

        ActivityHandler(EnterpriseValidateListActivity activity) {
            this.activityRef = new WeakReference<EnterpriseValidateListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            EnterpriseValidateListActivity activity = activityRef.get();

            switch (msg.what) {
                case 1:
                    ApiResult result = (ApiResult) msg.obj;
                    try {
                        if ("0".equals(result.getStatus())) {
                            JSONObject json = (JSONObject) result.getData();
                            // Acts only when the status is "0" and the data carries audit "2".
                            // Then flag "1" marks business as opened, while flag "0" with isadmin
                            // "1" opens EnterpriseBusiOpenActivity. Any other combination does
                            // nothing.
                            if (json != null && json.has("audit") && "2".equals(json.getString("audit"))) {
                                if (json.has("flag")) {
                                    if ("1".equals(json.getString("flag"))) {//已开通
                                        MyApplication.getInstance().accountStore.setBusiOpened(true);
                                    } else if ("0".equals(json.getString("flag")) && json.has("isadmin") && "1".equals(json.getString("isadmin"))) {//未开通，且有管理权限
                                        activity.startActivity(new Intent(activity, EnterpriseBusiOpenActivity.class));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e(AppConstants.APP_NAME, e.getMessage(), e);
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request is built before the views, and enterpriseApi is created in initViews just
        // before the loader thread starts.
        initUserSession();
        initLayout();
        initViews();

        loadEnterpriseCode();

        registerSyncReceiver();
        checkBusiOpen();
    }

    public void initLayout() {
        setContentView(R.layout.enter_validate_list);
    }

    public void initUserSession() {
        listRequest = new EnterpriseListRequest(AccountManager.getInstance().getUserName());
    }

    public void initViews() {
        listView = (ListView) findViewById(R.id.validate_listview);
        titleView = (TitleView) findViewById(R.id.validate_listtitle);
        submitButton = (Button) findViewById(R.id.submit);
        enterpriseApi = new EnterpriseApi(this);

        new Thread(new ValidateListLoadTask(this)).start();
    }

    public void parseEnterpriseList(JSONObject json) {
        Log.d("tester", "enterprise info:"+json);
        if (json != null) {
            try {
                // A missing key throws JSONException, which is only printed. In that case no
                // message is sent, and entries added before the bad one stay in the list.
                if ("0".equals(json.getString("status"))) {
                    JSONArray jsonArray = json.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject temporary = jsonArray.getJSONObject(i);

                        Enterprise enterprise = new Enterprise(temporary.getString("enter_name"),
                                temporary.getString("enter_code"), temporary.getString("review_status"));

                        enterprise.contactEmail = temporary.getString("contact_email");
                        enterprise.contactFax = temporary.getString("contact_fax");

                        enterprise.contactMobile = temporary.getString("contact_mobile");
                        enterprise.contactName = temporary.getString("contact_name");

                        enterprise.createTime = temporary.getString("create_time");
                        enterprise.creator = temporary.getString("creator");

                        enterprise.address = temporary.getString("enter_address");

                        // Only the exact string "1" marks an entry as primary.
                        enterprise.isPrimary = "1".equals(temporary.getString("is_primary"));
                        enterprise.remark = temporary.getString("remark");

                        enterprise.reviewStatus = temporary.getString("review_status");
                        enterprise.authority = temporary.getString("authority");

                        enterprise.picMd5 = "";
                        enterprise.picPath = "";
                        enterpriseList.add(enterprise);
                    }
                    // Sent once, after every entry has been added.
                    messageHandler.sendEmptyMessage(0);
                } else {
                    messageHandler.sendEmptyMessage(2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void registerSyncReceiver() {
        syncReceiver = new SyncResultReceiver();

        IntentFilter syncFilter = new IntentFilter();
        syncFilter.addAction(SYNC_REFRESH_ACTION);
        registerReceiver(syncReceiver, syncFilter);

        titleView.setLeftImageOnClickListener(new ValidateListCloseListener(this));
        titleView.setRightImageOnClickListener(new ValidateListSyncListener(this));
        submitButton.setOnClickListener(new EnterpriseRegisterClickListener(this));
    }

    public void refreshAfterSync() {
        // Does nothing when no user phone is known. Otherwise it posts what 3, resets the sync
        // flag to "0", sends the sync broadcast and resyncs group chats.
        if (!StringUtils.isEmpty(AccountManager.getInstance().getUserPhone())) {
            Message msg = new Message();
            msg.what = 3;
            messageHandler.sendMessage(msg);
            AccountManager.getInstance().setSyncFlag("0");
            BroadcastHelper.sendSyncBroadcast();
            XmppManager.getInstance().getGroupChatManager().synGroups();
        }
    }

    /**
     * Forwards the "sync_result" extra as the obj of a what 4 message, so messageHandler handles
     * every sync result.
     */
    class SyncResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String result = intent.getStringExtra("sync_result");

            if(action.equals(SYNC_REFRESH_ACTION)){
                Message msg = new Message();
                msg.what = 4;
                msg.obj = result;
                messageHandler.sendMessage(msg);
            }
        }
    }

    public void loadEnterpriseCode(){
        enterpriseCode = StringUtils.normalize(MyApplication.getInstance().accountStore.getCurrentEnterpriseCode());
    }

    private void checkBusiOpen(){
        // The query runs only when a current enterprise code exists, that code is not "9999", and
        // business is not already marked opened; its reply goes to ValidateResultCallback.
        if (!StringUtils.isEmpty(enterpriseCode) && !enterpriseCode.equals("9999") && !MyApplication.getInstance().accountStore.isBusiOpened()) {
            AccountRequester requester = new AccountRequester(this, new ValidateResultCallback(this));
            requester.showMessage(getString(R.string.qry_busi_open));
            requester.setCancelable(false);
            requester.cancelItem(AccountManager.getInstance().getUserPhone());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate through registerSyncReceiver.
        unregisterReceiver(syncReceiver);
    }
}
