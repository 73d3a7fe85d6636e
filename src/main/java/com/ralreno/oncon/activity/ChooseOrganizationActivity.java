/*
 * Lets the user pick one organization from a list and switch the account to it. initDatas shows
 * the list from a CompanyDao cache when its stored update time is under a day old, and otherwise
 * calls requestOrganizations. OrgHandler's message 1004 writes activity.list into the DAO and
 * displays it. list, position and adapter are shared by the loaders, the item clicks, the confirm
 * button and the handler. A registered broadcast receiver leads to finishNoti, which posts message
 * 1002 to reload. The confirm button clears caches and requests the switch, and message 1003
 * handles a switch result.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import unnamed.AccountManager;
import unnamed.AccountRequester;
import unnamed.AppConstants;
import unnamed.ApiResult;
import unnamed.BroadcastHelper;
import unnamed.CacheCleaner;
import unnamed.ChooseOrganizationCallback;
import unnamed.ChooseOrganizationPostCallback;
import unnamed.CompanyDao;
import com.ralreno.oncon.data.CompanyData;
import unnamed.OrgCacheHelper;
import unnamed.OrgChooseAdapter;
import unnamed.OrgUpdateRequest;
import unnamed.SerializableFileStore;
import unnamed.StringUtils2;

public class ChooseOrganizationActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        OnNotiReceiver.OnNotiListener {
    /**
     * Registered in initListeners and unregistered in onDestroy, so the two calls come as a pair.
     */
    OnNotiReceiver notiReceiver;
    // view
    private ListView listview;
    // data
    private CompanyDao companyDao;
    private ArrayList<CompanyData> list;
    private OrgChooseAdapter adapter;
    /**
     * Index in list of the selected organization. It is set to the account's current organization
     * on load, changed by item clicks and read by the confirm button.
     */
    private int position;
    private LinearLayout applyRegLayout;
    /**
     * Created as a field initializer. It holds the activity only weakly, and handleMessage returns
     * early once the activity has been collected.
     */
    private OrgHandler handler = new OrgHandler(this);

    /**
     * Replaces the list reference without touching the adapter. The 1004 case later points the
     * adapter at the new list.
     */
    public static ArrayList setList(ChooseOrganizationActivity activity, ArrayList list) {
        activity.list = list;
        return list;
    }

    public static OrgHandler getHandler(ChooseOrganizationActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs first because initListeners needs listview. initDatas runs last because
        // it may fill listview and show applyRegLayout.
        initContentView(R.layout.activity_choose_orgnization);
        initViews();
        initListeners();
        initDatas();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(notiReceiver);
        super.onDestroy();
    }

    public void initViews() {
        listview = (ListView) findViewById(R.id.org_listview);
        // A cache color hint of 0 makes the list's scrolling cache color transparent.
        listview.setCacheColorHint(0);
        applyRegLayout = (LinearLayout) findViewById(R.id.applyfor_reg_ll);
    }

    public void initDatas() {
        try {
            if (companyDao == null) {
                // The DAO is created once, for the current username, and is reused by later
                // reloads and by the 1004 case.
                companyDao = new CompanyDao(AccountManager.getInstance().getUsername());
            }
            String updateTime = companyDao.getUpdTime(MyApplication.getInstance().account.getOrgId());
            // With no stored update time there is no usable cache, so the list is requested from
            // the server.
            if (StringUtils2.isEmpty(updateTime)) {
                requestOrganizations();
            } else {
                // An update time in another format throws ParseException, which is caught below
                // and leaves the list unchanged.
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(updateTime);
                // cached list older than one day is requested again
                if (System.currentTimeMillis() - date.getTime() > 86400000L) {
                    requestOrganizations();
                } else {
                    ArrayList<CompanyData> companies = companyDao.getAll();
                    // The existing list is cleared and refilled rather than replaced, so an
                    // adapter already bound to it shows the new rows after notify.
                    if (list == null) {
                        list = new ArrayList<>();
                    } else {
                        list.clear();
                    }
                    for (int i = 0; i < companies.size(); i++) {
                        CompanyData info = companies.get(i);
                        // A case-sensitive match against the account's organization. If several
                        // rows match, the last index wins. If none match, position keeps its
                        // earlier value, 0 at first.
                        if (info.enterCode.equals(MyApplication.getInstance().account.getOrgId())) {
                            position = i;
                            // Audit status "2" on the current organization makes the
                            // apply-for-registration area visible.
                            if ("2".equals(info.auditStatus)) {
                                applyRegLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        list.add(info);
                    }
                    if (adapter == null) {
                        adapter = new OrgChooseAdapter(this, list, position);
                        listview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a parse error, is only printed, and the screen keeps what it
            // showed.
            e.printStackTrace();
        }
    }

    public void initListeners() {
        listview.setOnItemClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ONCON_NOTI_DIALOG");
        notiReceiver = new OnNotiReceiver();
        // This activity is added as the receiver's listener for the ONCON_NOTI_DIALOG action it is
        // filtered on.
        notiReceiver.addNotiListener("ONCON_NOTI_DIALOG", this);
        registerReceiver(notiReceiver, filter);
    }

    // click
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records and highlights the choice. The switch happens when the right title button
        // is pressed.
        this.position = position;
        adapter.setSelectedPosition(position);
    }

    @Override
    public void finishNoti(String action) {
        super.finishNoti(action);
        if ("ONCON_NOTI_DIALOG".equals(action) || "ONCON_FRIEND_CHANGED".equals(action) || "ONCON_MYATTENTION_CHANGEED".equals(action)) {
            // Posting message 1002 means initDatas runs on the handler's thread, the main thread
            // where the activity created it.
            handler.sendEmptyMessage(1002);
        }
    }

    public void requestOrganizations() {
        try {
            // Any exception from building or sending the request is swallowed here.
            new AccountRequester(this, new ChooseOrganizationCallback(this)).requestOrganizations(true, AccountManager.getInstance().getPhoneNumber());
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_right:
                // Guards against a list that is missing or shorter than the stored position.
                if (list == null || position >= list.size()) {
                    break;
                }
                String orgId = list.get(position).enterCode;
                // Choosing the organization already in use, compared ignoring case, only shows a
                // toast.
                if (orgId.equalsIgnoreCase(MyApplication.getInstance().account.getOrgId())) {
                    toastToMessage(R.string.organization_no_update);
                } else {
                    // The caches and the stored company file are removed before the switch request
                    // is sent.
                    CacheCleaner.clearCache(this);
                    SerializableFileStore.deleteObject(AppConstants.COMPANY_CACHE_FILE, MyApplication.getInstance());
                    new OrgUpdateRequest(this, new ChooseOrganizationPostCallback(this)).queryByEnterCode(orgId);
                }
                break;
            case R.id.common_title_TV_left:
                finish();
                break;
            case R.id.applyfor_reg_btn:
                // Sends an analytics event with the username and phone number as parameters, then
                // opens SecretActivity.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("\u7528\u6237\u540d", AccountManager.getInstance().getUsername());
                params.put("\u7528\u6237\u7535\u8bdd\u53f7\u7801", AccountManager.getInstance().getPhoneNumber());
                MobclickAgent.onEvent(this, "enter_register_now", params);
                startActivity(new Intent(this, SecretActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Static nested class, so the handler keeps no hidden reference to the activity, only the weak
     * one.
     */
    public static class OrgHandler extends Handler {
        WeakReference<ChooseOrganizationActivity> act;

        OrgHandler(ChooseOrganizationActivity activity) {
            act = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChooseOrganizationActivity activity = act.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // reload the organization list
                case 1002:
                    activity.initDatas();
                    break;
                // result of switching the organization
                case 1003:
                    {
                        ApiResult result = (ApiResult) msg.obj;
                        // Status "0" counts as success: toast, clear the organization cache,
                        // broadcast the change and close the screen.
                        if ("0".equals(result.getStatus())) {
                            activity.toastToMessage(R.string.set_organization_success);
                            OrgCacheHelper.clear();
                            BroadcastHelper.sendOrgChanged();
                            activity.finish();
                            break;
                        }
                        // Every other status shows the same failure string, whether or not the
                        // result carries a message.
                        if (TextUtils.isEmpty(result.getMessage())) {
                            activity.toastToMessage(R.string.set_organization_fail);
                            break;
                        }
                        activity.toastToMessage(activity.getString(R.string.set_organization_fail));
                        break;
                    }
                // organization list received from the server
                case 1004:
                    // A null list means no organizations were received, and it only produces the
                    // "inexistent company" toast.
                    if (activity.list != null) {
                        // The cache is replaced as a whole: cleared, then each organization
                        // inserted in list order while position is found.
                        activity.companyDao.clear();
                        for (int i = 0; i < activity.list.size(); i++) {
                            CompanyData info = activity.list.get(i);
                            activity.companyDao.insert(info);
                            if (info.enterCode.equals(MyApplication.getInstance().account.getOrgId())) {
                                activity.position = i;
                                if ("2".equals(info.auditStatus)) {
                                    activity.applyRegLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (activity.adapter == null) {
                            activity.adapter = new OrgChooseAdapter(activity, activity.list, activity.position);
                            activity.listview.setAdapter(activity.adapter);
                            break;
                        }
                        // The adapter is given the current list because setList may have replaced
                        // the reference since the adapter was built.
                        activity.adapter.orgList = activity.list;
                        activity.adapter.notifyDataSetChanged();
                        break;
                    }
                    activity.toastToMessage(R.string.inexistent_company);
                    break;
                default:
                    break;
            }
        }
    }
}
