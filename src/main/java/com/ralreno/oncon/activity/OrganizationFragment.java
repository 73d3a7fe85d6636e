/*
 * Shows the contacts tab: a one-row grid of shortcut icons and a sectioned list with organizations
 * that have members and entries switched on by AppConfig flags. onCreateView inflates the layout
 * once, wires the title bar and search hint, builds the shortcuts, and then calls loadOrgData,
 * which rebuilds every list row and section from OrgHelper. Two OnNotiReceivers registered in
 * onCreate call finishNoti. finishNoti posts to FragmentHandler, which either reloads the list or
 * shows a failure toast. List clicks branch on the row's type: an Orgnization opens a department
 * screen or a web page, and a String[] row is matched by its label against localized strings.
 * Title bar clicks and long clicks start contact syncs when a phone number is bound; on a
 * standalone screen they can also close it.
 */
package com.ralreno.oncon.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.connections.ConnectionsMainActivity;
import com.ralreno.oncon.activity.publicaccount.MyPublicAccountListActivity;
import com.ralreno.oncon.app.busicard.BusiCardActivity;
import com.ralreno.oncon.app.im.ui.ContactSearchActivity;
import com.ralreno.oncon.app.im.ui.IMGroupListActivity;
import com.ralreno.oncon.app.search.MainSearchActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.MemberData;
import com.ralreno.oncon.data.OrgShortData;
import com.ralreno.oncon.data.Orgnization;
import com.ralreno.oncon.data.db.MemberHelper;
import com.ralreno.oncon.data.db.OrgHelper;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.service.NewRecommendAttentionService;
import com.ralreno.oncon.weex.WeexSDK;
import com.ralreno.oncon.widget.CustomWebTitleView;
import com.ralreno.oncon.widget.SearchBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppClickHandler;
import unnamed.AppConfig;
import unnamed.SectionEntry;
import unnamed.ConnectionSyncHelper;
import unnamed.ContactSyncHelper;
import unnamed.ActionDispatcher;
import unnamed.DeviceSettingsUtil;
import unnamed.ActionListener;
import unnamed.TipDialogs;
import unnamed.EnterpriseHelper;
import unnamed.EventIds;
import unnamed.EventTracker;
import unnamed.LoginHelper;
import unnamed.OrgListAdapter;
import unnamed.OrgShortAdapter;
import unnamed.RuntimePermissionCallback;
import unnamed.ReceiverUtil;
import unnamed.SectionAdapter;
import unnamed.StringUtils3;
import unnamed.SyncStateHelper;

/**
 * 通讯录模块，组织架构、常用群、最近联系人、星标联系人
 */
public   class OrganizationFragment
        extends BaseFragment
        implements AdapterView.OnItemClickListener, View.OnLongClickListener, OnNotiReceiver.NotiListener {

    /**
     * Host activity, set in onCreate. Intents, inflation, receiver registration and event tracking
     * all use it, so it is null before onCreate runs.
     */
    private Activity activity;

    // 列表
    private ArrayList<Object> orgItems;
    // 已有组织机构
    private ArrayList<Orgnization> orgs;
    /**
     * Holds only the create-enterprise row. It is rebuilt on each loadOrgData call when
     * showCreateEnterprise is set.
     */
    private ArrayList<Object> opItems;
    private GridView shortGrid;
    /**
     * Has one entry for each shortcut flag that is enabled. Its size becomes the grid's column
     * count, so all shortcuts sit in a single row.
     */
    private List<OrgShortData> shortcuts;
    private SearchBar searchBar;
    private ListView orgListView;
    /**
     * orgAdapter is replaced only when a reload produces rows. Otherwise it keeps its earlier
     * instance, which is then not added as a section.
     */
    private OrgListAdapter orgAdapter, opAdapter;
    private OrgShortAdapter shortcutAdapter;
    private OrgHelper orgHelper;

    /**
     * Both receivers are registered in onCreate and unregistered in onDestroy. Each one reports
     * through finishNoti.
     */
    private OnNotiReceiver syncReceiver, addContactReceiver;

    /**
     * Cached across onCreateView calls, so switching back to the tab reuses the same views and
     * does not rebuild them.
     */
    private View rootView;
    /**
     * Created when the fragment is constructed. Messages posted by finishNoti are handled on this
     * handler's looper.
     */
    private FragmentHandler handler = new FragmentHandler(this);


    /**
     * Keeps the fragment only through a weak reference. Message 1002 reloads the list and message
     * 25 shows the add-contact failure toast.
     */
    class FragmentHandler extends Handler {
        private WeakReference<OrganizationFragment> fragmentRef;
        FragmentHandler(OrganizationFragment fragment) {
            fragmentRef = new WeakReference<OrganizationFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            OrganizationFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case 1002:
                    // The reload runs only while the fragment is attached, because loadOrgData
                    // calls getString and getResources.
                    if (isAdded()) {
                        fragment.loadOrgData();
                    }
                    break;
                // Posted for ONCON_ADDSYSCONTACT_FAIL. The host activity is cast to
                // FragmentBaseActivity to show the toast, so the host must be of that type.
                case 25:
                    ((FragmentBaseActivity) activity).showToast(R.string.add_syncontact_fail);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every list section goes through this adapter. getView draws the header row that sits above
     * each section's items.
     */
    SectionAdapter sectionAdapter = new SectionAdapter() {

        @Override
        public View getView(String title, int index, View convertView, ViewGroup arg3) {

            CategoryViewHolder holder = null;

            // View-holder pattern: a new header view is inflated only when no recycled view is
            // supplied, and the holder is stored in its tag.
            if(convertView == null){
                holder = new CategoryViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.category_title, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.bigCategory);
                convertView.setTag(holder);

            }else{
                holder = (CategoryViewHolder) convertView.getTag();
            }

            // The community_data_group header shrinks to a 1-pixel border line. Any other title,
            // such as community_op_group, gets the divider drawable at the
            // community_list_divider_w_height size.
            if (title.equals(getString(R.string.community_data_group))) {
                holder.titleText.setBackgroundColor(getResources().getColor(R.color.organization_lv_border));
                holder.titleText.setMinHeight(1);
                // Both branches set height and min height explicitly, so a recycled header from
                // the other section is resized correctly.
                holder.titleText.getLayoutParams().height = 1;
            } else {
                holder.titleText.setBackgroundResource(R.drawable.bg_organization_lv_divider);
                int dividerHeight = getResources().getDimensionPixelSize(R.dimen.community_list_divider_w_height);
                holder.titleText.setMinHeight(dividerHeight);
                holder.titleText.getLayoutParams().height = dividerHeight;
            }

            return convertView;
        }

        class CategoryViewHolder {
            public TextView titleText;
        }
    };



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured here rather than in onCreateView because the receivers must be registered
        // before the view exists.
        activity = getActivity();

        // 同步通讯录、同步连接的对话框
        IntentFilter filter = new IntentFilter();
        // An ONCON_NOTI_DIALOG broadcast leads finishNoti to post message 1002, which reloads the
        // organization list.
        filter.addAction("ONCON_NOTI_DIALOG");
        syncReceiver = new OnNotiReceiver();
        syncReceiver.addListener("ONCON_NOTI_DIALOG", this);
        ReceiverUtil.registerReceiver(activity, syncReceiver, filter);

        // 将系统联系人添加到手机联系人时，提示添加失败
        IntentFilter filter2 = new IntentFilter();
        // An ONCON_ADDSYSCONTACT_FAIL broadcast leads finishNoti to post message 25, which shows
        // the failure toast.
        filter2.addAction("ONCON_ADDSYSCONTACT_FAIL");
        addContactReceiver = new OnNotiReceiver();
        addContactReceiver.addListener("ONCON_ADDSYSCONTACT_FAIL", this);
        ReceiverUtil.registerReceiver(activity, addContactReceiver, filter2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        // On a later visit the cached view is still attached to its old parent. Detaching it lets
        // the container add it again, since a view can have only one parent.
        if (rootView != null) {
            // 切换tab后移除该view
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // First visit only. initViews must run before bindListeners because bindListeners uses
            // mTitleView, searchBar and the grid. initShortcuts runs last and triggers the first
            // data load.
            rootView = inflater.inflate(R.layout.activity_orgnization, container, false);
            initViews(rootView);
            bindListeners();
            initShortcuts();
        }

        return rootView;
    }

    /**
     * Stops and then starts the service so it runs again from the start. onLongClick calls this on
     * a separate thread.
     */
    private static void restartRecommendService() {
        Intent serviceIntent = new Intent(MyApplication.getInstance(), NewRecommendAttentionService.class);
        MyApplication.getInstance().stopService(serviceIntent);
        MyApplication.getInstance().startService(serviceIntent);
    }

    /**
     * The main tab and a standalone screen behave differently. Only a standalone screen gets back
     * and refresh icons, and only there does the left button close the screen.
     */
    private boolean isMainActivity() {
        return activity instanceof FragmentMainActivity;
    }

    private void initViews(View rootView) {
        FrameLayout topLayout = (FrameLayout) rootView.findViewById(R.id.topLayout_FL);
        // mTitleView is inherited from BaseFragment.
        mTitleView = (CustomWebTitleView) rootView.findViewById(R.id.title);
        this.searchBar = (SearchBar) rootView.findViewById(R.id.search_bar);
        this.shortGrid = (GridView) rootView.findViewById(R.id.org_short);
        this.orgListView = (ListView) rootView.findViewById(R.id.org_listview);
        // The add-contact icon appears only under this flag. bindListeners attaches the right
        // button's click listener under the same flag.
        if (AppConfig.showAddContact) {
            mTitleView.setRightViewOfRightLL(R.drawable.ic_add_contact);
        } else {
            mTitleView.setRightViewOfRightLLVisible(false);
        }
        // On a standalone screen the left icon becomes back, which finishes the activity in
        // onClick. The center icon becomes refresh, which starts a sync.
        if (!isMainActivity()) {
            mTitleView.setLeftViewOfLeftLL(R.drawable.ic_back);
            mTitleView.setCenterViewOfRightLL(R.drawable.ic_refresh);
        }

        setTitleSkinEnable();
    }

    private void bindListeners() {
        // The row id is compared with the string resource ids stored as txtResId in initShortcuts.
        // An id that matches none of them is ignored.
        shortGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
                if (itemId == R.string.top_contact) {
                    Intent intent = new Intent(activity, LinkManActivity.class);
                    startActivity(intent);
                } else if (itemId == R.string.friend) {
                    openFriendContacts();
                } else if (itemId == R.string.card_holder) {
                    Intent intent = new Intent(activity, BusiCardActivity.class);
                    startActivity(intent);
                } else if (itemId == R.string.enterprise_square) {
                    WeexSDK.getInstance().openWeexActivity(AppConfig.enterpriseSquareUrl);
                } else if (itemId == R.string.customer) {
                    String myClue = AppConfig.customerCommand;
                    new AppClickHandler(activity).handleCommand(myClue);
                }
            }
        });

        orgListView.setOnItemClickListener(this);

        // The text input is hidden, so the hint works as a button. Tapping it puts the title into
        // search mode, and onActivityResult undoes that for request 999.
        searchBar.searchInput.setVisibility(View.GONE);
        searchBar.searchHint.setVisibility(View.VISIBLE);
        searchBar.searchHint.setText(getString(R.string.app_search_main_memo));
        searchBar.searchHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTitleView.enterSearchMode();
                openSearch();
            }
        });

        // The left title button has both listeners. A click does a plain sync, and a long click
        // does a full forced resync.
        rootView.findViewById(R.id.yxTitle_Left_LL_RL).setOnClickListener(this);
        rootView.findViewById(R.id.yxTitle_Left_LL_RL).setOnLongClickListener(this);
        if (AppConfig.showAddContact) {
            rootView.findViewById(R.id.yxTitle_Right_LL_RLRight).setOnClickListener(this);
        }
        rootView.findViewById(R.id.yxTitle_Right_LL_RLCenter).setOnClickListener(this);
        rootView.findViewById(R.id.yxTitle_Right_LL_RLCenter).setOnLongClickListener(this);
    }

    private void initShortcuts() {
        shortcuts = new ArrayList<>();
        // With entry type 0 the shortcut goes in the grid. With type 1, loadOrgData adds it as a
        // list row instead. The friend entry below follows the same rule.
        if (AppConfig.showTopContactShortcut && AppConfig.topContactEntryType == 0) {
            OrgShortData organizationData = new OrgShortData();
            organizationData.imgResId = R.drawable.icon_top_contact;
            organizationData.txtResId = R.string.top_contact;
            shortcuts.add(organizationData);
        }
        if (AppConfig.friendEntryType == 0) {
            OrgShortData organizationData = new OrgShortData();
            organizationData.imgResId = R.drawable.icon_localcontact;
            organizationData.txtResId = R.string.friend;
            shortcuts.add(organizationData);
        }
        if (AppConfig.showCardHolder) {
            OrgShortData organizationData = new OrgShortData();
            organizationData.imgResId = R.drawable.head_cardholder;
            organizationData.txtResId = R.string.card_holder;
            shortcuts.add(organizationData);
        }
        if (AppConfig.showCustomer) {
            OrgShortData organizationData = new OrgShortData();
            organizationData.imgResId = R.drawable.ic_org_short_mycustomer;
            organizationData.txtResId = R.string.customer;
            shortcuts.add(organizationData);
        }
        shortcutAdapter = new OrgShortAdapter(activity, shortcuts);
        shortGrid.setAdapter(shortcutAdapter);
        // Example: if friend, card holder and customer are enabled, the grid gets 3 entries and 3
        // columns.
        shortGrid.setNumColumns(shortcuts.size());

        // The first list load happens here, once the grid is ready.
        loadOrgData();
    }

    /**
     * Rebuilds all list rows and both sections from scratch. It is called from initShortcuts and
     * from handler message 1002.
     */
    protected void loadOrgData() {
        // 组织架构，已有人员的组织结构
        if (orgHelper == null) {
            orgHelper = new OrgHelper(AccountData.getInstance().getUsername());
        }
        // findAll may return null. The null check below then skips every organization row.
        orgs = orgHelper.findAll();
        // Clearing the sections first means a reload replaces them instead of adding duplicates.
        sectionAdapter.clearSections();
        // 新建一个列表，用来显示按分组显示的数据
        orgItems = new ArrayList<>();
        // Fixed entries are stored as String[]{label, ""}. onItemClick reads only element 0.
        if (AppConfig.showMyGroup) {
            // 显示群聊通知
            orgItems.add(new String[]{getString(R.string.my_group), ""});
        }
        // 先为数据编号
        if (orgs != null) {
            // First pass gives orgs with members a sequence number. Regular orgs are numbered from
            // 0, and my_customer and my_service get MAX_VALUE-2 and MAX_VALUE-1. Example: A(3),
            // B(0), my_customer(5), C(2) gives A=0, C=1, my_customer=MAX-2, and B keeps its old
            // value. A count that is null or not numeric throws, and that org is skipped silently.
            int se = 0;
            for (int index = 0; index < orgs.size(); index++) {
                try {
                    if (Integer.parseInt(orgs.get(index).count) > 0) {
                        Orgnization org = orgs.get(index);
                        // 我的客户、我的服务排在最后
                        if (getString(R.string.my_customer).equals(org.enter_name)) {
                            org.org_Seq = Integer.MAX_VALUE - 2;
                        } else if (getString(R.string.my_service).equals(org.enter_name)) {
                            org.org_Seq = Integer.MAX_VALUE - 1;
                        } else {
                            org.org_Seq = se;
                            se++;
                        }
                    }

                } catch (Exception e) {
                }
            }
            // Second pass adds orgs with a count above zero, in the order findAll returned them.
            // org_Seq is assigned above but not read in this method.
            for (int index = 0; index < orgs.size(); index++) {
                try {
                    // 只添加有人员的组织架构
                    if (Integer.parseInt(orgs.get(index).count) <= 0) {
                        continue;
                    }
                    Orgnization org = orgs.get(index);
                    if (getString(R.string.my_customer).equals(org.enter_name)) {
                        if (!"0".equals(orgs.get(index).count)) {
                            orgItems.add(orgs.get(index));
                        }
                    } else if (getString(R.string.my_service).equals(org.enter_name)) {
                        if (!"0".equals(orgs.get(index).count)) {
                            orgItems.add(orgs.get(index));
                        }
                    } else {
                        orgItems.add(orgs.get(index));
                    }

                } catch (Exception e) {
                }
            }
        }
        // Entry rows with type 1 come after the organizations, in this order: friend, top contact,
        // public account, enterprise square.
        if (AppConfig.friendEntryType == 1) {
            orgItems.add(new String[]{getString(R.string.friend), ""});
        }
        if (AppConfig.topContactEntryType == 1) {
            orgItems.add(new String[]{getString(R.string.top_contact), ""});
        }
        if (AppConfig.showPublicAccount) {
            // 显示公众号入口
            orgItems.add(new String[]{getString(R.string.public_account), ""});
        }
        if (AppConfig.showEnterpriseSquare) {
            orgItems.add(new String[]{getString(R.string.enterprise_square), ""});
        }
        // Example: with no orgs with members and every row flag off, orgItems is empty and no data
        // section is added.
        if (orgItems.size() > 0) {
            orgAdapter = new OrgListAdapter(activity, orgItems);
            orgAdapter.fromContactsPage = (true);
            sectionAdapter.addSection(getResources().getString(R.string.community_data_group), orgAdapter);
        }

        // The create-enterprise row gets its own section and adapter. Its header title is
        // community_op_group, so it is drawn with the divider.
        if (AppConfig.showCreateEnterprise) {

            opItems = new ArrayList<>();
            opItems.add(new String[]{getString(R.string.community_create_enterprise), ""});

            opAdapter = new OrgListAdapter(activity, opItems);
            sectionAdapter.addSection(getResources().getString(R.string.community_op_group), opAdapter);
        }

        if (orgAdapter != null) {
            orgAdapter.notifyDataSetChanged();
        }

        // Setting the adapter again makes the list read the rebuilt sections.
        if(orgListView != null){
            orgListView.setAdapter(sectionAdapter);
        }
    }

    @Override
    public void finishNoti(String name) {
        if ("ONCON_NOTI_DIALOG".equals(name)) {
            handler.sendEmptyMessage(1002);
        } else if ("ONCON_ADDSYSCONTACT_FAIL".equals(name)) {
            handler.sendEmptyMessage(25);
        }
    }

    @Override
    public void onResume() {
        // Page and tab-show events are tracked on every resume, not just the first one.
        super.onResume();

        // 上报页面事件
        EventTracker.trackPage(EventIds.contactsPage);

        EventTracker.trackEvent(activity.getApplicationContext(),
                EventIds.contactsTabShow,
                null,
                null);

    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {

        // Unregistering is wrapped so that a failure is logged and super.onDestroy still runs.
        try {
            ReceiverUtil.unregisterReceiver(activity, syncReceiver);
            ReceiverUtil.unregisterReceiver(activity, addContactReceiver);
        } catch (Exception e) {
            Log.e(AppConfig.logTag, e.getMessage(), e);
        }
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // On the main tab this starts a sync, but only when a bound phone number is present;
        // otherwise the click does nothing. On a standalone screen it closes the activity.
        if (viewId == R.id.yxTitle_Left_LL_RL) {
            if (isMainActivity()) {
                if (!StringUtils3.isEmpty(AccountData.getInstance().getBindphonenumber())) {
                    ReceiverUtil.setForceSync(true);
                    LoginHelper.startSync();
                }
            } else {
                activity.finish();
            }
        } else if (viewId == R.id.yxTitle_Right_LL_RLRight) {
            // This button gets a listener only when showAddContact is set.
            startActivity(new Intent(activity, AddContactActivity.class));
        } else if (viewId == R.id.yxTitle_Right_LL_RLCenter) {
            // The center button starts a sync only on a standalone screen, under the same
            // bound-phone check.
            if (!isMainActivity()) {
                if (!StringUtils3.isEmpty(AccountData.getInstance().getBindphonenumber())) {
                    ReceiverUtil.setForceSync(true);
                    LoginHelper.startSync();
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        if (id == R.id.yxTitle_Left_LL_RL) {
            if (isMainActivity()) {
                if (!StringUtils3.isEmpty(AccountData.getInstance().getBindphonenumber())) {
                    // 强制同步通讯录、重新获取推荐的号码
                    new Thread(new Runnable() {
                        public void run() {
                            restartRecommendService();
                        }
                    }).start();
                    // Order: reset the last-time value to "0", set the force flag, reset sync
                    // state, start the contact sync, mark syncing, then start the connection sync.
                    AccountData.getInstance().setLasttime("0");
                    ReceiverUtil.setForceSync(true);
                    ReceiverUtil.resetSyncState();

                    ContactSyncHelper perH = new ContactSyncHelper(activity);
                    perH.sync(false, true);
                    SyncStateHelper.setSyncing(true);
                    ConnectionSyncHelper conH = new ConnectionSyncHelper(activity);
                    conH.sync(true, false);
                    return true;
                }
            } else {
                activity.finish();
            }
        } else if (id == R.id.yxTitle_Right_LL_RLCenter) {
            // Same forced resync as the left button, but it applies only on a standalone screen.
            if (!isMainActivity()) {
                if (!StringUtils3.isEmpty(AccountData.getInstance().getBindphonenumber())) {

                    // 强制同步通讯录、连接通讯录、重新获取推荐的号码
                    new Thread(new Runnable() {
                        public void run() {
                            restartRecommendService();
                        }
                    }).start();
                    AccountData.getInstance().setLasttime("0");
                    ReceiverUtil.setForceSync(true);
                    ReceiverUtil.resetSyncState();

                    ContactSyncHelper perH = new ContactSyncHelper(activity);
                    perH.sync(false, true);
                    SyncStateHelper.setSyncing(true);
                    ConnectionSyncHelper conH = new ConnectionSyncHelper(activity);
                    conH.sync(true, false);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View view, int position, long id) {
        int lid = l.getId();
        if (sectionAdapter.getItem(position) instanceof SectionEntry) {
            return;
        } else if (sectionAdapter.getItem(position) instanceof Orgnization) {
            Orgnization org = (Orgnization) sectionAdapter.getItem(position);
            String additional = org.additional;
            // additional values "1" to "3" choose the tracked event. Any other value tracks
            // nothing but still navigates.
            if ("1".equals(additional)) {
                EventTracker.trackEvent(activity.getApplicationContext(),
                        EventIds.orgTypeOneClick,
                        null,
                        null);
            } else if ("2".equals(additional)) {
                EventTracker.trackEvent(activity.getApplicationContext(),
                        EventIds.orgTypeTwoClick,
                        null,
                        null);
            } else if ("3".equals(additional)) {
                EventTracker.trackEvent(activity.getApplicationContext(),
                        EventIds.orgTypeThreeClick,
                        null,
                        null);
            }

            // An org with a positive id opens the department screen with its enter code and name.
            // Otherwise the org web page opens.
            if (org.id > 0) {
                Intent intent = new Intent();
                intent.setClass(activity, DepartmentActivity.class);
                Bundle b = new Bundle();
                b.putString("org_enter_code", org.enter_code);
                b.putString("org_enter_name", org.enter_name);
                intent.putExtras(b);
                startActivity(intent);
            } else {
                // The stored password is decoded and used with the bound phone number to look up
                // the member. The member's enterid goes into the URL; if no member is found, an
                // empty enterprise id is used.
                String password = StringUtils3.decode(MyApplication.getInstance().preferences.getPassword());
                MemberHelper perH = new MemberHelper(AccountData.getInstance().getUsername());
                MemberData mem = perH.findMem(password,
                        AccountData.getInstance().getBindphonenumber());
                String url = null;
                if (mem != null) {
                    url = ActionDispatcher.buildUrl(AppConfig.orgWebUrl,
                            "APP_KEY_PLACEHOLDER",
                            activity, "",
                            mem.enterid);
                } else {
                    url = ActionDispatcher.buildUrl(AppConfig.orgWebUrl,
                            "APP_KEY_PLACEHOLDER",
                            activity, "",
                            "");
                }

                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }

        // String[] rows are matched by their first element against localized labels. A label that
        // matches nothing does nothing.
        if (sectionAdapter.getItem(position) instanceof String[]) {

            String value = ((String[]) sectionAdapter.getItem(position))[0];
            if (getString(R.string.friend).equals(value)) {
                openFriendContacts();
            } else if (getString(R.string.top_contact).equals(value)) {
                startActivity(new Intent(
                        activity, LinkManActivity.class));
            } else if (getString(R.string.my_group).equals(value)) {
                // 群
                // 上报我的群事件
                EventTracker.trackEvent(activity.getApplicationContext(),
                        EventIds.myGroupClick,
                        null,
                        null);

                startActivity(new Intent(
                        activity, IMGroupListActivity.class));
            } else if (getString(R.string.public_account).equals(value)) {
                // 上报公众号点击事件
                EventTracker.trackEvent(activity.getApplicationContext(),
                        EventIds.publicAccountClick,
                        null,
                        null);

                // 公众号
                startActivity(new Intent(
                        activity, MyPublicAccountListActivity.class));
            } else if (getString(R.string.top_contact).equals(value)) {
                // 星标联系人
                startActivity(new Intent(
                        activity, TopContactActivity.class));

            } else if (getString(R.string.enterprise_square).equals(value)) {
                WeexSDK.getInstance().openWeexActivity(AppConfig.enterpriseSquareUrl);
            } else if (getString(R.string.enterprise_attention).equals(value)) {
                WeexSDK.getInstance().openWeexActivity(AppConfig.enterpriseAttentionUrl);
            } else if (getString(R.string.community_create_enterprise).equals(value)) {
                EnterpriseHelper.createEnterprise(activity);
            } else if (getString(R.string.mycircle).equals(value)) {
                // 上报我的圈子事件
                EventTracker.trackEvent(activity.getApplicationContext(),
                        EventIds.myCircleClick,
                        null,
                        null);

                // The preference key is the username plus "_sync_personalcontact". When it is set,
                // connections open directly; otherwise a confirm dialog appears first.
                // startConnections sets the key, so the dialog shows only until the first
                // confirmation.
                if (MyApplication.getInstance().preferences.getBoolean(AccountData.getInstance()
                        .getUsername() + "_sync_personalcontact")) {
                    startConnections(activity);
                } else {
                    TipDialogs.showTipDialog(activity,
                            R.string.enter_into_connections_alert, R.string.confirm,
                            R.string.dialog_cancel, false, new ActionListener() {
                                @Override
                                public void onPositive() {
                                    startConnections(activity);
                                }

                                @Override
                                public void onNegative() {
                                }
                            });
                }
            }
        }
    }

    /**
     * The click event is tracked before permission is requested, so it is counted even when access
     * is denied. A denial does nothing further.
     */
    private void openFriendContacts() {
        // 上报本地通讯录事件数
        EventTracker.trackEvent(activity.getApplicationContext(),
                EventIds.localContactClick,
                null,
                null);

        DeviceSettingsUtil.requestPermissions(new RuntimePermissionCallback() {
            @Override
            public void onPermissionGranted(String[] permissions) {
                Intent intent = new Intent(activity, FriendActivity.class);
                startActivity(intent);
            }

            @Override
            public void onDenied(String[] deniedPermissions) {

            }
        }, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Contact sync is prepared only when the device has at least one contact; otherwise a toast is
     * shown. In both cases the per-user flag is set and the connections screen opens.
     */
    private void startConnections(Context context) {
        if (hasContacts(context)) {
            ReceiverUtil.prepareContactSync();
        } else {
            Toast.makeText(context, R.string.read_contact_fail, Toast.LENGTH_SHORT).show();
        }

        MyApplication.getInstance()
                .preferences
                .putBoolean(AccountData.getInstance().getUsername() + "_sync_personalcontact", true);

        Intent intent = new Intent(context, ConnectionsMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Checks for contacts by appending "limit 1" to the sort order, so the cursor holds 0 or 1
     * rows. A null cursor counts as no contacts. The cursor is closed before the method returns.
     */
    private boolean hasContacts(Context context) {
        String[] projection = {
                ContactsContract.Contacts.DISPLAY_NAME
        };
        String sortStr = ContactsContract.Contacts.DISPLAY_NAME + " asc limit 1";
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, sortStr);
        boolean hasContacts = cur != null && cur.getCount() > 0;
        if (cur != null) {
            cur.close();
        }
        return hasContacts;
    }

    private void openSearch() {
        // searchMode 1 opens MainSearchActivity, and any other value opens ContactSearchActivity.
        // Both use request 999, and the transition animation is turned off.
        if (AppConfig.searchMode == 1) {
            this.startActivityForResult(
                    new Intent(activity,
                            MainSearchActivity.class), 999);
            activity.overridePendingTransition(0, 0);
        } else {
            this.startActivityForResult(
                    new Intent(activity,
                            ContactSearchActivity.class), 999);
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 999 leaves search mode on the title whatever the result code is.
        if (requestCode == 999) {
            mTitleView.exitSearchMode();
        }
    }

}
