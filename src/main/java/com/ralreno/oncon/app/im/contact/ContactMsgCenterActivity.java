/*
 * Runs a contact chooser that lets the user pick people, chat groups or phone contacts, then hands
 * the picks to whichever flow opened it, as chosen by the integer launchMode. The screen is built
 * only when the user is logged in, XmppManager is initialized and a share intent parses; otherwise
 * the activity finishes at once. Layouts for the org menu, the enterprise department tree, the
 * group list, phone contacts and search results are shown and hidden as currentMode changes, and
 * handleBack walks back through those modes. Department drilling keeps one stack level per depth
 * in deptStackMap and deptIdMap, keyed by the level as a string. Picks live in the
 * SelectionManager singleton, and background threads (the task and callback classes) report back
 * through the public methods and the static accessors at the end of the class.
 */
package com.ralreno.oncon.app.im.contact;

import android.app.AlertDialog;
import com.ralreno.oncon.app.contactchoose.ChooserSelectedListView;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.core.util.js.SelectContacts;
import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.mas.activity.SMSActivity;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.CreateGroupActivity;
import com.ralreno.oncon.activity.SMSInviteActivity;
import com.ralreno.oncon.activity.appcenter.BuyAppGrantEmpActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.core.im.network.NetworkStatusCheck;
import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMNewMessageActivity;
import com.ralreno.oncon.app.im.ui.IMPerContactListView;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.MyLetterListView;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.ClipboardUtil;
import unnamed.ActionSheet;
import unnamed.AccountManager;
import unnamed.AccountRequester;
import unnamed.MemberDao;
import unnamed.ContactGroup;
import unnamed.ContactGroupDao;
import unnamed.PhoneBookContact;
import unnamed.ContactsProvider;
import unnamed.CenterMessageHandler;
import unnamed.ConfirmFinishListener;
import unnamed.CreateGroupClick;
import unnamed.DataHandler;
import unnamed.Department;
import unnamed.DepartmentAdapter;
import unnamed.DepartmentDao;
import unnamed.NotRegisteredCancelListener;
import unnamed.DisplayNameResolver;
import unnamed.GlobalSearchTask;
import unnamed.GroupChatInfo;
import unnamed.GroupInviteCallback;
import unnamed.GroupListAdapter;
import unnamed.GroupSendAction;
import unnamed.ImRegisterChecker;
import unnamed.IndexedContactAdapter;
import unnamed.InviteMembersTask;
import unnamed.MessageManager;
import unnamed.Member;
import unnamed.OpenBatchMessageTask;
import unnamed.OpenChatListTask;
import unnamed.OrgSectionAdapter;
import unnamed.OrganizationAdapter;
import unnamed.PhoneSearchTask;
import unnamed.PublicAccount;
import unnamed.PublicAccountManager;
import unnamed.MsgCenterSearchAdapter;
import unnamed.SectionEntry;
import unnamed.SectionedAdapter;
import unnamed.SelectionManager;
import unnamed.SendEmptyMessageTask;
import unnamed.SendGroupCallback;
import unnamed.ShareIntentParser;
import unnamed.ShareResult;
import unnamed.StringUtils2;
import unnamed.XmppManager;

/**
 * Acts as the click listener for the title and OK buttons, the item listener for the department,
 * org and group lists, and the touch listener for the letter index beside the phone contact list.
 */
public class ContactMsgCenterActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, MyLetterListView.OnTouchingLetterChangedListener {

    /**
     * Static, so the last initScreenSize call from any instance sets it; it stays 0 until onCreate
     * gets past its login and share-intent checks.
     */
    public static int screenWidth = 0;// 屏幕宽
    public static int screenHeight = 0;// 屏幕高

    private ListView orgListView, groupListView, searchListView, deptListView;
    private IMPerContactListView friendListView;
    private MyLetterListView letterListView;
    private RelativeLayout phoneContactLayout;

    private ChooserSelectedListView selectedListView;

    public TitleView titleView;
    private LinearLayout searchLayout, orgLayout, enterpriseLayout, groupLayout;
    private SearchBar searchBar;
    private DepartmentAdapter deptAdapter;
    public GroupListAdapter groupAdapter;
    public MsgCenterSearchAdapter employeeAdapter;
    public IndexedContactAdapter memberAdapter;
    private PublicAccountManager selectionAdapter;
    /**
     * Built when the field is initialized; populateOrgList adds sections to it, and its items are
     * SectionEntry headers, String[] menu rows or ContactGroup entries, which onItemClick tells
     * apart with instanceof.
     */
    private SectionedAdapter orgAdapter = new OrgSectionAdapter(this);
    private ActionSheet createGroupDialog;

    /**
     * Set only for launch mode 1, from the "groupid" extra; inviteToGroup uses it to look up the
     * target group, and getGroupId hands it to helpers.
     */
    private String groupId = null;

    public ArrayList<SIXmppGroupInfo> groupInfos = new ArrayList<>();
    /**
     * pathItems holds a copy of the stack entry for the current level; displayItems is what
     * deptAdapter shows, which may leave out the first entry of pathItems.
     */
    ArrayList<Department> pathItems = new ArrayList<Department>();
    public ArrayList<Department> displayItems = new ArrayList<Department>();
    private ArrayList<ContactGroup> categories;
    private ArrayList contactList;
    private ArrayList<Department> deptList, pathDepts, subDeptList;
    private ArrayList<Member> personList, directPersonList;
    private List<PhoneBookContact> memberList;
    /**
     * loadDeptTree decides whether loadDepartment queries the DAOs, and inDeptView decides whether
     * it pushes a new stack level. hasDirectPersons is true when displayItems left out pathItems'
     * first entry, so onItemClick adds 1 to the clicked position.
     */
    private boolean loadDeptTree, inDeptView, hasDirectPersons;
    private boolean chatGroupSelected;

    private Department currentDept;
    private String currentDeptId;
    private int deptLevel;
    public int groupCount;

    public String searchKeyword = "";
    /**
     * Starts at 0; parseLaunchExtras and then a share intent's operation may set it. It selects
     * the OK-button branch, the org menu rows, the email-only queries (8) and where back
     * navigation goes.
     */
    private int launchMode = 0;
    String currentDeptName;

    public enum ListMode {
        GLOBAL, PHONECONTACT, MYCOMPANY, SEARCH, PHONESERACH, EMPLOYEE, NOZSDEMP, MYGROUP
    }

    /**
     * performSearch saves the mode it replaces in lastMode, so that pressing the search button
     * again while in SEARCH can restore the list being searched.
     */
    public ListMode currentMode = ListMode.GLOBAL, lastMode = ListMode.GLOBAL;

    private ArrayList pendingList = new ArrayList();
    /**
     * deptStackMap maps a level such as "0" or "1" to the departments listed at that depth;
     * deptIdMap maps the same key to the department id whose children that level lists. handleBack
     * pops both by decrementing deptLevel.
     */
    private HashMap<String, ArrayList<Department>> deptStackMap = new HashMap<>();
    private HashMap<String, String> deptIdMap = new HashMap<>();
    /**
     * Both handlers are bound to this activity; dataHandler is sent the numeric what-codes used
     * throughout this class and hosts the overlay-hiding runnable.
     */
    public CenterMessageHandler uiHandler = new CenterMessageHandler(this);
    public DataHandler dataHandler = new DataHandler(this);

    private DepartmentDao deptDao;
    private MemberDao personDao;
    private ContactGroupDao contactDb;
    ArrayList<Member> selectedPersons = new ArrayList<Member>();

    /**
     * Read from the launch extras and passed on only by launch mode 10.
     */
    private int contentType = 0;
    private String sharedContent = "";
    TextView overlayView;
    /**
     * The letter overlay is added to the WindowManager in createOverlay and removed in onDestroy;
     * overlayHider hides it again after a letter touch.
     */
    HideOverlayTask overlayHider;

    private boolean selectAll;
    private ShareResult shareInfo;
    /**
     * Created lazily the first time inviteToGroup runs.
     */
    private DisplayNameResolver nameResolver;

    /**
     * Every init step needs the content view, so setContentView runs before them; a missing login,
     * an uninitialized XmppManager or an unparsed share intent ends the activity before any view
     * is touched.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.getInstance().settings.isLoggedIn() && XmppManager.isInitialized()) {
            setTitle(R.string.send_to_friend);

            parseLaunchExtras();

            setContentView(R.layout.contact_tab_switcher);

            shareInfo = ShareIntentParser.parseShareIntent(this, getIntent(), false);
            if (shareInfo != null) {
                // A share operation other than 0 or -1 replaces the launch mode read from the
                // extras, so a share intent wins over the "launch" extra.
                if (shareInfo.operation != 0
                        && shareInfo.operation != -1) {
                    launchMode = shareInfo.operation;
                }
                // Order matters: initViews calls initDataManagers before populateOrgList uses
                // contactDb and selectedListView, and bindListeners needs the list views found in
                // initViews.
                initSearchViews();
                initViews();
                populateOrgList();
                bindListeners();
                createOverlay();
                initScreenSize();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Reads the extras only when a "launch" key is present; otherwise launchMode stays 0 and
     * sharedContent stays empty. Only mode 1 reads an extra of its own, the group id.
     */
    public void parseLaunchExtras() {
        Bundle bd = getIntent().getExtras();
        if (bd != null && bd.containsKey("launch")) {
            contentType = getIntent().getIntExtra("contentType", 0);
            sharedContent = getIntent().hasExtra("content") ? getIntent().getStringExtra("content")
                    : "";
            launchMode = bd.getInt("launch");
            switch (launchMode) {
                case 1:
                    groupId = bd.getString("groupid");
                    break;

                default:
                    break;
            }
        }
    }

    //ui初始化方法一
    private void initSearchViews() {
        searchListView = (ListView) findViewById(R.id.search_lv);
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        // The search action always goes through performSearch, which picks the search by
        // currentMode; clearing the bar does nothing here.
        searchBar.barListener = new SearchBar.SearchListener() {
            @Override
            public void search() {
                performSearch();
            }

            @Override
            public void clear() {
            }
        };
    }

    //ui初始化方法二
    public void initViews() {
        titleView = (TitleView) findViewById(R.id.contact_title);
        titleView.setRightImgVisible(false);
        orgLayout = (LinearLayout) findViewById(R.id.orgLayout);
        orgListView = (ListView) findViewById(R.id.org_listview);
        orgListView.setCacheColorHint(0);
        groupLayout = (LinearLayout) findViewById(R.id.groupLayout);
        groupListView = (ListView) findViewById(R.id.groupLV);
        initDataManagers();
        enterpriseLayout = (LinearLayout) findViewById(R.id.enterpriseLayout);
        deptListView = (ListView) findViewById(R.id.dep_listview);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        phoneContactLayout = (RelativeLayout) findViewById(R.id.phoneContactLayout);
        friendListView = (IMPerContactListView) findViewById(R.id.friend_LV);
        letterListView = (MyLetterListView) findViewById(R.id.friend_MLLV);
        letterListView.setOnTouchingLetterChangedListener(this);
        selectedListView = (ChooserSelectedListView) findViewById(R.id.im_contactchooser_selectedlist);
        // The OK button's id is replaced with selectedlist_Button_ok so that onClick can route it
        // by that id.
        selectedListView.getmOKButton().setOnClickListener(this);
        selectedListView.getmOKButton().setId(R.id.selectedlist_Button_ok);
    }

    //ui初始化方法三
    public void initDataManagers() {
        // Each DAO is created once, for the account name read at that moment; the method can be
        // called again without rebuilding anything, which getPersonDao relies on.
        if (contactDb == null) {
            contactDb = new ContactGroupDao(AccountManager.getInstance().getAccountName());
        }

        if (deptDao == null) {
            deptDao = new DepartmentDao(AccountManager.getInstance().getAccountName());
        }

        if (personDao == null) {
            personDao = new MemberDao(AccountManager.getInstance().getAccountName());
        }

        if (selectionAdapter == null) {
            selectionAdapter = new PublicAccountManager(this);
        }
    }

    /**
     * Fills the department list for the level in deptLevel. With loadDeptTree it queries children
     * and members of currentDeptId; with inDeptView it pushes a new level, putting a pseudo
     * Department named "zs" first when members exist. It then rebuilds displayItems from the
     * stack. It returns false only when the department has members but no child departments, after
     * switching to the flat employee list in NOZSDEMP mode; otherwise it returns true.
     */
    public boolean loadDepartment(String corpId, String corpName) {
        boolean success = false;
        // Callers pass "nochange" to keep the current title while navigating inside one company.
        if (!"nochange".equals(corpName)) {
            titleView.setTitle(corpName);
        }

        if (loadDeptTree) {
            deptList = deptDao.queryChildDepartments(corpId, currentDeptId);
            personList = personDao.findMembersByDept(corpId, currentDeptId);
        }
        if (inDeptView) {
            // Example: 3 direct members and children [A, B] give the level ["zs" with memberCount
            // "3", A, B], stored under the current level key.
            if (personList != null) {
                deptIdMap.put(deptLevel + "", currentDeptId);
                currentDept = new Department();
                currentDept.deptId = deptIdMap.get(deptLevel + "");
                currentDept.deptName = "zs";
                currentDept.enterCode = corpId;
                currentDept.parentId = currentDeptId;
                currentDept.memberCount = personList.size() + "";

                pathDepts = new ArrayList<Department>();
                pathDepts.add(currentDept);
                // With no child departments the members are listed flat and the tree view is
                // hidden; this is the only early return, and resetAndLoad's caller then leaves
                // currentMode as NOZSDEMP.
                if (deptList == null) {
                    enterpriseLayout.setVisibility(View.GONE);
                    employeeAdapter = new MsgCenterSearchAdapter(getApplicationContext(), personList,
                            dataHandler);
                    searchListView.setAdapter(employeeAdapter);
                    searchLayout.setVisibility(View.VISIBLE);
                    titleView.setRightImgVisible(true);
                    currentMode = ListMode.NOZSDEMP;
                    return success;
                } else {
                    pathDepts.addAll(deptList);
                }
            } else if (deptList != null) {
                // With no direct members the child list itself becomes the level, without a "zs"
                // entry.
                pathDepts = deptList;
                deptIdMap.put(deptLevel + "", currentDeptId);
            }

            if (pathDepts != null) {
                deptStackMap.put(deptLevel + "", pathDepts);
            }
        }

        // The rebuild is skipped when nothing has been stacked yet; from here on, deptStackMap
        // must have an entry for the current deptLevel key.
        if (deptStackMap != null && deptStackMap.size() > 0) {
            loadDeptTree = true;
            if (pathItems != null && pathItems.size() > 0) {
                pathItems.clear();
            }
            if (displayItems != null && displayItems.size() > 0) {
                displayItems.clear();
            }
            pathItems.addAll(deptStackMap.get(deptLevel + ""));
            Department rootDept = new Department();
            if (pathItems != null && pathItems.size() > 0) {
                rootDept = pathItems.get(0);
            }
            // When the level starts with "zs" and the query for its members returns null,
            // displayItems copies from index 1, and hasDirectPersons is set only if at least one
            // entry was copied. Example: stack ["zs", A, B] with no members shows [A, B].
            if ("zs".equals(rootDept.deptName)) {
                directPersonList = personDao.findMembersByDept(corpId, rootDept.deptId);
                if (directPersonList == null) {
                    for (int i = 1; i < pathItems.size(); i++) {
                        displayItems.add(pathItems.get(i));
                        hasDirectPersons = true;
                    }
                } else {
                    displayItems.addAll(pathItems);
                    hasDirectPersons = false;
                }
            } else {
                displayItems.addAll(pathItems);
                hasDirectPersons = false;
            }

            for (int i = 0; i < displayItems.size(); ++i) {
                if (displayItems.get(i) == null) {
                    displayItems.remove(i);
                }
            }

            // The first call binds the adapter to displayItems. Later calls clear the adapter's
            // department data and post SendEmptyMessageTask on uiHandler 50 ms later.
            if (null == deptAdapter) {
                deptAdapter = new DepartmentAdapter(this, displayItems);
                deptListView.setAdapter(deptAdapter);
            } else {
                deptAdapter.setDepartments(null);
                deptAdapter.notifyDataSetChanged();
                uiHandler.postDelayed(new SendEmptyMessageTask(this), 50);
            }
        }

        return true;
    }

    //ui初始化方法五
    public void populateOrgList() {
        // Builds the org menu: a personal section with the friend row, plus a my_group row in
        // launch modes 13 and 23, then a category section of contact groups, then applies any
        // preselection passed in the intent.
        if (contactDb == null) {
            contactDb = new ContactGroupDao(AccountManager.getInstance().getAccountName());
        }
        categories = contactDb.queryAll();
        ArrayList<Object> personal = new ArrayList<Object>();
        ArrayList<Object> category = new ArrayList<Object>();

        personal.add(new String[] {
                getString(R.string.friend),//新增"好友"列表
                ""
        });

        if (launchMode == 13 || launchMode == 23) {
            personal.add(new String[] {
                    getString(R.string.my_group),//新增"群组"列表
                    ""
            });
        }

        if (personal.size() > 0) {
            orgAdapter.addSection(getResources().getString(R.string.personal_title),
                    new OrganizationAdapter(this, personal));
        }

        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                try {
                    // Only groups whose memberCount parses to a positive number are listed.
                    // Example: "12" is kept, "0" is dropped, and "" throws NumberFormatException,
                    // is caught and is dropped.
                    if (Integer.parseInt(categories.get(i).memberCount) > 0) {
                        category.add(categories.get(i));
                    }
                } catch (Exception e) {
                }
            }
            if (category.size() > 0) {
                orgAdapter.addSection(getResources().getString(R.string.category_title),
                        new OrganizationAdapter(this, category));
            }
        }

        orgListView.setAdapter(orgAdapter);

        // A single preset contact is sent to dataHandler as message 3003, carrying a Member that
        // has only onconId filled in.
        if (getIntent().hasExtra("onconid")) {
            //put for single contact
            Member customer = new Member();
            customer.onconId = getIntent().getStringExtra("onconid");
            dataHandler.obtainMessage(3003, customer)
                    .sendToTarget();
        }

        if (getIntent().hasExtra("members")) {
            HashMap<String, Object> selectMembers = (HashMap<String, Object>) getIntent()
                    .getSerializableExtra("members");
            if (selectMembers.size() > 0) {
                Iterator<String> iter = selectMembers.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    Object value = selectMembers.get(key);
                    // At onCreate time memberAdapter has not been created yet, so the adapter
                    // passed here is whatever the field holds at that moment.
                    selectedListView.addMember(key, value, memberAdapter);
                }
            }
        }
    }

    //在create方法中调用的方法
    public void bindListeners() {
        // All three lists share one listener; onItemClick tells them apart by the adapter view's
        // id.
        deptListView.setOnItemClickListener(this);
        orgListView.setOnItemClickListener(this);
        groupListView.setOnItemClickListener(this);
    }

    /**
     * Starts a company at its root: department id "0", level 0, emptied stacks and both flags set,
     * so loadDepartment queries and pushes level 0. It returns loadDepartment's result.
     */
    public boolean resetAndLoad(String corpId, String corpName) {
        currentDeptId = "0";
        deptLevel = 0;
        clearCaches();
        currentDept = null;
        loadDeptTree = true;
        inDeptView = true;
        hasDirectPersons = true;
        enterpriseLayout.setVisibility(View.VISIBLE);
        return loadDepartment(corpId, corpName);
    }

    //在create方法中调用的方法
    public void createOverlay() {
        // The overlay is a separate window that can be neither focused nor touched, so touches
        // fall through to the list under it; it stays invisible until a letter is touched.
        overlayHider = new HideOverlayTask();
        overlayView = (TextView) LayoutInflater.from(this).inflate(
                R.layout.overlay, null);
        overlayView.setVisibility(View.INVISIBLE);
        // WRAP_CONTENT in both directions sizes the window to the letter text; TRANSLUCENT allows
        // the layout's transparency.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.addView(overlayView, wmlp);
    }

    public void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

    }


    /**
     * Sorts each selected key, converted with toMemberId, into toFilter (the user's own mobile,
     * matched ignoring case, or already a group member) or invites. If anything was filtered, a
     * toast names those entries and the method returns without inviting the rest. Otherwise, when
     * the network is up, InviteMembersTask runs on a new thread with the invites list.
     */
    private void inviteToGroup() {//selectedcontacts
        GroupChatInfo groupInfo = MessageManager.getInstance().getGroupInfo(groupId);//get group info
        if (nameResolver == null) {
            nameResolver = new DisplayNameResolver(MyApplication.getInstance()
                    .getApplicationContext());
        }

        ArrayList<String> toFilter = new ArrayList<String>();
        ArrayList<String> invites = new ArrayList<String>();

        if (groupInfo != null) {
            HashMap<String, Object> selectedItems = SelectionManager.getInstance().getSelectedItems();//selectcontect list
            if (selectedItems != null) {
                Iterator<String> iter = selectedItems.keySet().iterator();//traverse keys
                ArrayList<String> groupMember = groupInfo.getAllMembers();
                String id;
                while (iter.hasNext()) {
                    // Keys are normalized before comparison, so a key in another id form still
                    // matches the group's member list and the account mobile.
                    id = StringUtils2.toMemberId(iter.next());

                    if (id.equalsIgnoreCase(AccountManager.getInstance().getMobile())) {
                        toFilter.add(id);
                        continue;
                    }

                    // 如果已经属于该组
                    if (groupMember.contains(id)) {
                        toFilter.add(id);
                    } else {
                        invites.add(id);
                    }
                }

                // Example: selecting yourself, X (already a member) and Y gives a toast of
                // contact_added, a colon, then your name and X's name joined by a comma; Y is not
                // invited in this call.
                if (toFilter.size() > 0) {
                    try {
                        String promptStr = getString(R.string.contact_added) + ":";
                        for (int k = 0; k < toFilter.size(); k++) {
                            promptStr += nameResolver
                                    .getDisplayName(toFilter.get(k));
                            if (k < toFilter.size() - 1) {
                                promptStr += ",";
                            }
                        }
                        toastToMessage(promptStr);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }

        //spread invitation
        if (!NetworkStatusCheck.isNetworkConnected(this)) {
            toastToMessage(R.string.im_warning_network_check2);
        } else {
            // The progress dialog is shown only if the base class created one and it isn't already
            // showing; the invite task runs off the UI thread.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setMessageText(getString(R.string.loading));
                progressDialog.show();
            }

            new Thread(new InviteMembersTask(this, invites)).start();
        }
    }

    /**
     * Shows the search bar and org menu and sets the GLOBAL title; each caller hides its own
     * layout first.
     */
    public void resetToGlobal() {
        searchBar.setVisibility(View.VISIBLE);
        orgLayout.setVisibility(View.VISIBLE);
        currentMode = ListMode.GLOBAL;
        titleView.setTitle(getString(R.string.chooser_contact_title));
    }

    /**
     * Steps back one mode. EMPLOYEE returns to the department tree, NOZSDEMP, SEARCH, PHONECONTACT
     * and MYGROUP return to GLOBAL, MYCOMPANY pops one department level or leaves the company at
     * level 0, and GLOBAL clears the selection and closes the chooser.
     */
    public void handleBack() {
        titleView.setRightImgVisible(false);
        if (currentMode == ListMode.EMPLOYEE) {
            searchLayout.setVisibility(View.GONE);
            enterpriseLayout.setVisibility(View.VISIBLE);
            currentMode = ListMode.MYCOMPANY;
        } else if (currentMode == ListMode.NOZSDEMP) {
            searchLayout.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
            orgLayout.setVisibility(View.VISIBLE);
            currentMode = ListMode.GLOBAL;
            titleView.setTitle(getString(R.string.chooser_contact_title));
        } else if (currentMode == ListMode.SEARCH) {
            if (!TextUtils.isEmpty(searchBar.searchEdit.getText()
                    .toString())) {
                // The search text is cleared only when there is some, so an empty field is left
                // alone.
                searchBar.searchEdit.setText("");
            }
            searchLayout.setVisibility(View.GONE);
            phoneContactLayout.setVisibility(View.GONE);
            resetToGlobal();
        } else if (currentMode == ListMode.PHONECONTACT) {
            phoneContactLayout.setVisibility(View.GONE);
            resetToGlobal();
        } else if (currentMode == ListMode.MYGROUP) {
            groupLayout.setVisibility(View.GONE);
            resetToGlobal();
        } else if (currentMode == ListMode.GLOBAL) {
            // Modes 3 and 4 open their SMS or MMS screen before closing; every GLOBAL branch
            // clears SelectionManager's selection so the next chooser starts empty.
            if (launchMode == 1) {//invite to group
                SelectionManager.getInstance().clearSelection();
                finish();
            } else if (launchMode == 3) {//短信
                Intent smsIntent = new Intent(this, SMSActivity.class);
                smsIntent.putExtra("launch", 3);
                startActivity(smsIntent);
                SelectionManager.getInstance().clearSelection();
                finish();
            } else if (launchMode == 4) {//彩信
                Intent smsIntent = new Intent(this, MMSActivity.class);
                smsIntent.putExtra("launch", 4);
                startActivity(smsIntent);
                SelectionManager.getInstance().clearSelection();
                finish();
            } else if (launchMode == 5) {
                Intent smsIntent = new Intent(this, InstantMeetingActivity.class);
                smsIntent.putExtra("launch", 5);
                SelectionManager.getInstance().clearSelection();
                finish();
            } else if (launchMode == 7) {
                SelectionManager.getInstance().clearSelection();
                finish();
            } else {
                SelectionManager.getInstance().clearSelection();
                finish();
            }
        } else if (currentMode == ListMode.MYCOMPANY) {
            // At level 0 the stacks are cleared so the next company opened starts fresh.
            if (deptLevel == 0) {
                enterpriseLayout.setVisibility(View.GONE);
                searchBar.setVisibility(View.VISIBLE);
                resetToGlobal();
                deptStackMap.clear();
                deptIdMap.clear();
            } else {
                // inDeptView false stops loadDepartment from pushing again, so it rebuilds the
                // view from the stored level. The corp id comes from the first entry at that
                // level, so the level must not be empty.
                deptLevel--;
                inDeptView = false;
                deptList = deptStackMap.get(deptLevel + "");
                currentDeptId = deptIdMap.get(deptLevel + "");
                loadDepartment(deptList.get(0).enterCode, "nochange");
            }
        }
    }

    /**
     * Reuses one MsgCenterSearchAdapter for department members and search results. Setting
     * EMPLOYEE mode makes back return to the department tree.
     */
    public void showEmployees(ArrayList results) {
        if (employeeAdapter == null) {
            employeeAdapter = new MsgCenterSearchAdapter(getApplicationContext(), results,
                    dataHandler);
            searchListView.setAdapter(employeeAdapter);
        } else {
            employeeAdapter.setItems(results);
            employeeAdapter.notifyDataSetChanged();
        }
        AppConstants.employeeListFlag = 1;
        titleView.setRightImgVisible(true);
        searchLayout.setVisibility(View.VISIBLE);
        currentMode = ListMode.EMPLOYEE;
    }

    /**
     * Empties the lists in place instead of replacing them; deptList, pathDepts, personList and
     * directPersonList may point at the same list objects as stack entries or adapters.
     */
    public void clearCaches() {
        if (deptStackMap != null) {
            deptStackMap.clear();
        }

        if (deptIdMap != null) {
            deptIdMap.clear();
        }

        if (deptList != null) {
            deptList.clear();
        }

        if (subDeptList != null) {
            subDeptList.clear();
        }

        if (pendingList != null) {
            pendingList.clear();
        }

        if (pathDepts != null) {
            pathDepts.clear();
        }

        if (personList != null) {
            personList.clear();
        }
        if (directPersonList != null) {
            directPersonList.clear();
        }
    }

    /**
     * Reached from helpers through validateAndSendFor; it checks for at least one pick and a
     * connected network before sendSelectedUsers.
     */
    private void validateAndSend() {
        if (SelectionManager.getInstance().getSelectedCount() == 0) {
            toastToMessage(R.string.message_minselect_people);
        } else if (!NetworkStatusCheck.isNetworkConnected(this)) {
            toastToMessage(R.string.im_warning_network_check2);
        } else {
            sendSelectedUsers();
        }
    }

    /**
     * Exactly one pick opens OpenChatListTask and 2 to 20 picks open OpenBatchMessageTask, each on
     * its own thread; 0 or more than 20 only show a toast. Example: 21 picks show
     * no_more_than_20_receivers_selected and send nothing.
     */
    public void sendSelectedUsers() {
        int count = SelectionManager.getInstance().getSelectedCount();

        if (count == 0) {
            toastToMessage(R.string.no_receiver_selected);
        } else if (count > 20) {
            toastToMessage(R.string.no_more_than_20_receivers_selected);
        } else {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setMessageText(getString(R.string.loading));
                progressDialog.show();
            }
            if (count == 1) {
                new Thread(new OpenChatListTask(this)).start();
            } else {
                new Thread(new OpenBatchMessageTask(this)).start();
            }
        }
    }

    /**
     * Returns the selected keys whose registration status, checked for the current account, is not
     * VALUE_REGISTERED; an empty selection gives an empty list.
     */
    private ArrayList<String> collectSelectedPhones() {
        ArrayList<String> phones = new ArrayList<String>();
        ImRegisterChecker checker = new ImRegisterChecker(this,
                AccountManager.getInstance().getAccountName());
        HashMap<String, Object> selectedMembers = SelectionManager
                .getInstance().getSelectedItems();
        if (selectedMembers != null) {
            Iterator<Map.Entry<String, Object>> iter = selectedMembers.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                String key = entry.getKey();
                if (!checker.checkRegStatus(key).equals(
                        ImRegisterChecker.VALUE_REGISTERED)) {
                    phones.add(key);
                }
            }
        }
        return phones;
    }

    //将选择的联系人拼接成字符串形式
    private String joinSelectedKeys(String separator) {
        // Joins the keys of the selected-name map with the separator, or with "," when it is
        // empty, in the map's iteration order. Example: keys a and b with ";" give "a;b".
        StringBuffer sb = new StringBuffer();
        int count = 0;
        Iterator<Map.Entry<String, String>> iterator = SelectionManager
                .getInstance().getSelectedNames().entrySet().iterator();

        while (iterator.hasNext()) {
            if (count > 0) {
                if (StringUtils2.isEmpty(separator)) {
                    sb.append(",");
                } else {
                    sb.append(separator);
                }
            }

            Map.Entry<String, String> entry = iterator.next();
            sb.append(entry.getKey());
            count++;
        }

        // Clears the whole selection as a side effect, so a second call returns an empty string.
        SelectionManager.getInstance().clearAll();
        return sb.toString();
    }

    /**
     * Dialog id 1 is the one built here; confirm goes to ConfirmFinishListener and cancel to
     * NotRegisteredCancelListener, and every other id goes to the base class.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 1) {
            return new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.not_yixin_user_info)
                    .setPositiveButton(R.string.confirm,
                            new ConfirmFinishListener(this))
                    .setNegativeButton(R.string.dialog_cancel,
                            new NotRegisteredCancelListener(this)).create();
        }

        return super.onCreateDialog(id);
    }

    /**
     * GLOBAL needs a non-empty trimmed keyword before starting GlobalSearchTask. PHONECONTACT
     * searches even with an empty keyword, which lists every phone contact. Other modes start
     * nothing but still switch to SEARCH.
     */
    private void performSearch() {
        String keyword = StringUtils2.trim(searchBar.searchEdit
                .getText().toString());
        switch (currentMode) {
            case GLOBAL:
                if (!StringUtils2.isEmpty(keyword)) {
                    showProgressDialog(R.string.wait, false);
                    new Thread(new GlobalSearchTask(this, keyword)).start();
                } else {
                    toastToMessage(R.string.no_search_word);
                }
                break;
            case PHONECONTACT:
                showProgressDialog(R.string.wait, false);
                new Thread(new PhoneSearchTask(this, keyword)).start();
                break;
            default:
                break;
        }
        // Runs in every mode, even when no search started. Example: in EMPLOYEE mode the mode
        // becomes SEARCH, so back then returns to GLOBAL instead of the department tree.
        lastMode = currentMode;
        currentMode = ListMode.SEARCH;
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through handleBack; every other key returns false without
        // calling the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends message 3013 on every resume, including the first one after onCreate.
        dataHandler.sendEmptyMessage(3013);
    }

    /**
     * Only launch mode 13 acts here, posting message 3099 with the chosen contact or group id;
     * other modes ignore the call.
     */
    private void sendChatMessage(String to) {
        if (launchMode == 13) {//聊天
            dataHandler.obtainMessage(3099, to)
                    .sendToTarget();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay window is removed only when it was created, which onCreate skips when it
        // finishes early.
        if (overlayView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(overlayView);
        }
        clearCaches();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            handleBack();
        } else if (id == R.id.common_title_TV_right) {
            ArrayList selected = null;
            List<PhoneBookContact> customer = null;
            // The employee list takes precedence: phone contacts are handled only when the
            // employee adapter is missing or empty.
            if (null != employeeAdapter) {
                selected = employeeAdapter.getItems();
            }
            if (null != memberAdapter) {
                customer = memberAdapter.getContactList();
            }

            if (null != selected && selected.size() > 0) {
                for (int i = 0; i < selected.size(); i++) {
                    Message msg = Message.obtain();

                    // The row id comes from the row's type: onconId for a Member, mobile for a
                    // PhoneBookContact, id for a PublicAccount, and "" otherwise.
                    String rowId = "";
                    if (selected.get(i) instanceof Member) {
                        rowId = ((Member) selected.get(i)).onconId;
                    } else if (selected.get(i) instanceof PhoneBookContact) {
                        rowId = ((PhoneBookContact) selected.get(i)).mobile;
                    } else if (selected.get(i) instanceof PublicAccount) {
                        rowId = ((PublicAccount) selected.get(i)).id;
                    }

                    // When the right button's text equals all_chooser_contact each row is sent
                    // whole as 3009, otherwise only its id as 3010; after the loop 3028 or 3027
                    // follows by the same test.
                    if (getResources().getString(R.string.all_chooser_contact).equals(
                            titleView.getRightView().getText().toString())) {
                        msg.what = 3009;
                        msg.obj = selected.get(i);
                    } else {
                        msg.what = 3010;
                        msg.obj = rowId;
                    }
                    dataHandler.sendMessage(msg);
                }

                if (getResources().getString(R.string.all_chooser_contact).equals(
                        titleView.getRightView().getText().toString())) {
                    dataHandler.sendEmptyMessage(3028);
                } else {
                    dataHandler.sendEmptyMessage(3027);
                }
                employeeAdapter.notifyDataSetChanged();
            } else if (null != customer && customer.size() > 0) {
                for (int i = 0; i < customer.size(); i++) {
                    Message msg = Message.obtain();

                    String rowId = "";
                    if (customer.get(i) instanceof PhoneBookContact) {
                        rowId = customer.get(i).mobile;
                    }

                    if (getResources().getString(R.string.all_chooser_contact).equals(
                            titleView.getRightView().getText().toString())) {
                        msg.what = 3009;
                        msg.obj = customer.get(i);
                    } else {
                        msg.what = 3010;
                        msg.obj = rowId;
                    }
                    dataHandler.sendMessage(msg);
                }

                if (getResources().getString(R.string.all_chooser_contact).equals(
                        titleView.getRightView().getText().toString())) {
                    dataHandler.sendEmptyMessage(3028);
                } else {
                    dataHandler.sendEmptyMessage(3027);
                }
                memberAdapter.notifyDataSetChanged();
            }
        } else if (id == R.id.search_button) {
            // If a search is already showing, the saved mode is restored first so that
            // performSearch dispatches on the list being searched and not on SEARCH.
            if (ListMode.SEARCH == currentMode) {
                currentMode = lastMode;
            }
            performSearch();
        } else if (id == R.id.selectedlist_Button_ok) {
            if (launchMode == 1) {//邀请 （将用户邀请到群组中）
                inviteToGroup();
            } else if (launchMode == 2) {//创建群组
                // The action sheet always offers create-group, plus a send item labelled
                // dialog_to_oncon for one pick and group_send for several; both send items use
                // GroupSendAction.
                createGroupDialog = new ActionSheet(this);
                createGroupDialog.addItem(R.string.create_group_title,
                        new CreateGroupClick(this), false);

                if (SelectionManager.getInstance().getSelectedCount() == 1) {
                    createGroupDialog.addItem(R.string.dialog_to_oncon,
                            new GroupSendAction(this), false);
                } else {
                    createGroupDialog.addItem(R.string.group_send,
                            new GroupSendAction(this), false);
                }

                if (createGroupDialog != null && !createGroupDialog.isShowing()) {
                    createGroupDialog.showAtLocation((View) findViewById(R.id.topLayout),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            } else if (launchMode == 3) {//短信
                Intent smsIntent = new Intent(this, SMSActivity.class);
                smsIntent.putExtra("launch", 3);
                startActivity(smsIntent);
                finish();
            } else if (launchMode == 4) {//彩信
                Intent smsIntent = new Intent(this, MMSActivity.class);
                smsIntent.putExtra("launch", 4);
                startActivity(smsIntent);
                finish();
            } else if (launchMode == 5) {//即时呼叫
                Intent smsIntent = new Intent(this, InstantMeetingActivity.class);
                // The members go back to the meeting screen that opened the picker, when it names itself.
                if (getIntent().hasExtra("enterence")) {
                    smsIntent.setClassName(this, getIntent().getStringExtra("enterence"));
                }
                smsIntent.putExtra("launch", 5);
                startActivity(smsIntent);
                finish();
            } else if (launchMode == 6) {//新建消息
                Intent smsIntent = new Intent(this, IMNewMessageActivity.class);
                smsIntent.putExtra("launch", 6);
                startActivity(smsIntent);
                finish();
            } else if (launchMode == 7) {
                // Needs a network and at least one pick; the keys are joined with commas and sent
                // to queryRecords with the user id and "2", and SendGroupCallback handles the
                // reply.
                if (!NetworkStatusCheck.isNetworkConnected(this)) {
                    toastToMessage(R.string.im_warning_network_check2);
                } else {
                    HashMap<String, Object> selected = SelectionManager.getInstance()
                            .getSelectedItems();
                    if (selected != null && selected.size() > 0) {
                        ArrayList<String> ary = new ArrayList<String>();
                        ary.addAll(selected.keySet());

                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < ary.size(); i++) {
                            if (i > 0) {
                                sb.append(",");
                            }
                            sb.append(ary.get(i));
                        }

                        AccountRequester requester = new AccountRequester(this,
                                new SendGroupCallback(this));

                        requester.queryRecords(AccountManager.getInstance().getUserId(), sb.toString(), "2");
                    } else {
                        toastToMessage(R.string.please_choose_contacts);
                    }
                }
            } else if (launchMode == 8) {//邮件群发
                loadEmailContacts();
            } else if (launchMode == 9) {//短信邀请
                // Each selected key is converted with toMobile and joined with commas without a
                // trailing one; the SMS invite screen opens only when the result is non-empty, and
                // the chooser stays open.
                StringBuffer strBuffer = new StringBuffer();
                Intent smsIntent = new Intent(this, SMSInviteActivity.class);
                ArrayList<String> selectedKeys = SelectionManager.getInstance()
                        .getSelectedKeys();

                if (selectedKeys != null && selectedKeys.size() > 0) {
                    for (int i = 0; i < selectedKeys.size(); i++) {
                        String key = selectedKeys.get(i);

                        if (selectedKeys.size() - 1 != i) {
                            strBuffer.append(StringUtils2.toMobile(key) + ",");
                        } else {
                            strBuffer.append(StringUtils2.toMobile(key));
                        }
                    }
                    String invitesStr = strBuffer.toString();
                    if (!StringUtils2.isEmpty(invitesStr)) {
                        smsIntent.putExtra("mobile", invitesStr);
                        startActivity(smsIntent);
                    }
                }
            } else if (launchMode == 10) {//转发
                ArrayList<String> selectedKeys = SelectionManager.getInstance()
                        .getSelectedKeys();

                // Forwarding needs exactly one pick: one starts the message list with the content
                // and type from the launch extras, several show a toast, none does nothing.
                if (selectedKeys != null && selectedKeys.size() == 1) {
                    String key = selectedKeys.get(0);
                    if (!StringUtils2.isEmpty(key)) {
                        Intent smsIntent = new Intent(this, IMMessageListActivity.class);
                        smsIntent.putExtra("mLaunchMode", 10);
                        smsIntent.putExtra("data", key);
                        smsIntent.putExtra("contentType", contentType);
                        smsIntent.putExtra("parseMsg", sharedContent);
                        startActivity(smsIntent);
                        finish();
                    }
                } else if (selectedKeys != null && selectedKeys.size() > 1) {
                    toastToMessage(R.string.message_transmit);
                }
            } else if (launchMode == 20) {
                ArrayList<String> selectedKeys = SelectionManager.getInstance()
                        .getSelectedKeys();
                if (selectedKeys != null && selectedKeys.size() == 1) {
                    String key = selectedKeys.get(0);
                    if (!StringUtils2.isEmpty(key)) {
                        Intent smsIntent = new Intent(this, IMMessageListActivity.class);
                        smsIntent.putExtra("mLaunchMode", 20);
                        smsIntent.putExtra("data", key);
                        // Mode 20 forwards the current clipboard text, with null turned into "".
                        smsIntent.putExtra("parseMsg", StringUtils2.nullToEmpty(ClipboardUtil.getText(this)));
                        startActivity(smsIntent);
                        finish();
                    }
                } else if (selectedKeys != null && selectedKeys.size() > 1) {
                    toastToMessage(R.string.message_transmit);
                }
            } else if (launchMode == 12) {//自建群组
                if (SelectionManager.getInstance().getSelectedCount() == 0) {
                    toastToMessage(R.string.message_minselect_people);
                } else {
                    Intent smsIntent = new Intent(this, CreateGroupActivity.class);
                    smsIntent.putExtra("launch", 1);
                    startActivity(smsIntent);
                    finish();
                }
            } else if (launchMode == 15 || launchMode == 18 || launchMode == 22) {
                //第三方分享，只能选一个好友
                ArrayList<String> selectedKeys = SelectionManager.getInstance()
                        .getSelectedKeys();

                // Modes 15, 18 and 22 pass the launching intent's share extras through unchanged
                // and keep the original mode in mLaunchMode.
                if (selectedKeys != null && selectedKeys.size() == 1) {
                    String key = selectedKeys.get(0);
                    if (!StringUtils2.isEmpty(key)) {
                        Intent smsIntent = new Intent(this, IMMessageListActivity.class);
                        smsIntent.putExtra("mLaunchMode", launchMode);
                        smsIntent.putExtra("data", key);
                        smsIntent.putExtra("title", getIntent().getStringExtra("title"));
                        smsIntent.putExtra("brief", getIntent().getStringExtra("brief"));
                        smsIntent.putExtra("image_url",
                                getIntent().getStringExtra("image_url"));
                        smsIntent.putExtra("detail_url",
                                getIntent().getStringExtra("detail_url"));
                        smsIntent.putExtra("pub_account",
                                getIntent().getStringExtra("pub_account"));
                        smsIntent.putExtra("author", getIntent().getStringExtra("author"));
                        smsIntent.putExtra("share_text",
                                getIntent().getStringExtra("share_text"));
                        startActivity(smsIntent);
                        finish();
                    }
                } else if (selectedKeys != null && selectedKeys.size() > 1) {
                    toastToMessage(R.string.message_transmit);
                }
            } else if (launchMode == 13) {//聊天
                ArrayList<String> selectedKeys = SelectionManager.getInstance()
                        .getSelectedKeys();

                if (selectedKeys != null && selectedKeys.size() == 1) {
                    String key = selectedKeys.get(0);
                    if (!StringUtils2.isEmpty(key)) {
                        sendChatMessage(key);
                    }
                } else if (selectedKeys != null && selectedKeys.size() > 1) {
                    toastToMessage(R.string.message_transmit);
                }
            } else if (launchMode == 23) {//分享图片或文字
                ArrayList<String> selectedKeys = SelectionManager.getInstance()
                        .getSelectedKeys();

                if (selectedKeys != null && selectedKeys.size() == 1) {
                    String key = selectedKeys.get(0);
                    if (!StringUtils2.isEmpty(key)) {
                        // Only image/ and text/ MIME types are forwarded; any other type, or a
                        // missing one, leaves the chooser open with nothing sent.
                        if (!TextUtils.isEmpty(shareInfo.mimeType)
                                && shareInfo.mimeType.startsWith("image/")) {

                            Intent smsIntent = new Intent(this, IMMessageListActivity.class);
                            smsIntent.putExtra("mLaunchMode", 23);
                            smsIntent.putExtra("data", key);
                            smsIntent.putExtra("mimeType", shareInfo.mimeType);
                            smsIntent.putExtra("sharePic", shareInfo.imagePathList);
                            startActivity(smsIntent);
                            finish();
                        } else if (!TextUtils.isEmpty(shareInfo.mimeType)
                                && shareInfo.mimeType.startsWith("text/")) {
                            Intent smsIntent = new Intent(this, IMMessageListActivity.class);
                            smsIntent.putExtra("mLaunchMode", 23);
                            smsIntent.putExtra("data", key);
                            smsIntent.putExtra("mimeType", shareInfo.mimeType);
                            smsIntent.putExtra("shareContent",
                                    StringUtils2.nullToEmpty(shareInfo.content));

                            startActivity(smsIntent);
                            finish();
                        }
                    }
                } else if (selectedKeys != null && selectedKeys.size() > 1) {
                    toastToMessage(R.string.message_transmit);
                }
            } else if (launchMode == 16) {//公众平台图文消息转发
                ArrayList<String> selectedKeys = SelectionManager.getInstance()
                        .getSelectedKeys();

                if (selectedKeys != null && selectedKeys.size() == 1) {
                    String key = selectedKeys.get(0);
                    if (!StringUtils2.isEmpty(key)) {
                        Intent smsIntent = new Intent(this, IMMessageListActivity.class);
                        smsIntent.putExtra("mLaunchMode", 16);
                        smsIntent.putExtra("data", key);
                        smsIntent.putExtra("id", getIntent().getStringExtra("id"));
                        smsIntent.putExtra("name", getIntent().getStringExtra("name"));
                        startActivity(smsIntent);
                        finish();
                    }
                } else if (selectedKeys != null && selectedKeys.size() > 1) {
                    toastToMessage(R.string.message_imagetext_nomulti);
                }
            } else if (launchMode == 17) {//将所选联系人返回给SelectContacts
                // Builds a JSON array for SelectContacts from the selected-name map, treating each
                // key as a mobile number. The picks are returned and the chooser finishes even
                // when there are more than 20.
                HashMap<String, String> selectedNameMap = SelectionManager
                        .getInstance().getSelectedNames();
                if (selectedNameMap != null && selectedNameMap.size() >= 1) {
                    if (selectedNameMap.size() > 20) {
                        toastToMessage(R.string.no_more_than_20_receivers_selected);
                    }

                    showProgressDialog(R.string.wait, false);

                    Set<String> keySet = selectedNameMap.keySet();
                    try {
                        JSONArray jsonArray = new JSONArray();
                        Iterator<String> iterator = keySet.iterator();
                        while (iterator.hasNext()) {
                            Object next = iterator.next();
                            String mobile = next.toString();
                            if (!StringUtils2.isEmpty(mobile)) {
                                // A known member gives mobile, name, enterid, deptname, position
                                // and email, with null fields as ""; an unknown key gives only
                                // mobile and the selected name. Example: a key with no matching
                                // member yields an object with "mobile" and "name" only.
                                Member customer = personDao.findFirstByMobile(mobile);
                                JSONObject jsonObject = new JSONObject();
                                if (customer != null) {
                                    jsonObject.put("mobile", mobile);
                                    jsonObject.put("name", StringUtils2.nullToEmpty(customer.name));
                                    jsonObject.put("enterid", StringUtils2.nullToEmpty(customer.enterId));
                                    Department department = deptDao.findDepartment(customer.enterCode, customer.deptId);
                                    if (department != null) {
                                        jsonObject.put("deptname", StringUtils2.nullToEmpty(department.deptName));
                                    } else {
                                        jsonObject.put("deptname", "");
                                    }
                                    jsonObject.put("position", StringUtils2.nullToEmpty(customer.position));
                                    jsonObject.put("email", StringUtils2.nullToEmpty(customer.email));
                                    jsonArray.put(jsonObject);
                                } else {
                                    jsonObject.put("mobile", mobile);
                                    jsonObject.put("name",
                                            StringUtils2
                                                    .nullToEmpty(selectedNameMap.get(mobile)));
                                    jsonArray.put(jsonObject);
                                }
                            }
                        }

                        // The finally block hides the progress dialog and finishes whether or not
                        // building or returning the array throws, and the selection is cleared
                        // afterwards.
                        SelectContacts.getInstance(this, null).returnSelectContacts(jsonArray);
                    } catch (Exception e) {
                        Log.e(AppConstants.TAG, e.getMessage(), e);
                    } finally {
                        hideProgressDialog();
                        finish();
                    }

                    SelectionManager.getInstance().clearAll();
                } else {
                    toastToMessage(R.string.please_choose_contacts);
                }
            } else if (launchMode == 21) {
                Intent smsIntent = new Intent(this, BuyAppGrantEmpActivity.class);
                ArrayList<String> selectedKeys = SelectionManager.getInstance()
                        .getSelectedKeys();

                // One to twenty picks open BuyAppGrantEmpActivity with the selected-items map;
                // more than 20 shows a toast and keeps the chooser open.
                if (selectedKeys != null && selectedKeys.size() > 0) {
                    if (selectedKeys.size() > 20) {
                        toastToMessage(R.string.no_more_than_20_receivers_selected);
                    } else {
                        smsIntent.putExtra("launch", 21);
                        smsIntent.putExtra("members", SelectionManager.getInstance()
                                .getSelectedItems());

                        startActivity(smsIntent);
                        SelectionManager.getInstance().clearAll();
                        finish();
                    }
                } else {
                    toastToMessage(R.string.please_choose_contacts);
                }
            }
        }//end else if (R.id.selectedlist_Button_ok)
    }//end onClick

    //字母ListView的连接监听方法,需实现OnTouchingLetterChangedListener接口
    @Override
    public void onTouchingLetterChanged(String s) {

        // The list jumps only when the adapter's index has that letter. The overlay shows on every
        // touch, and the pending hide is removed before a new one is posted, so quick touches keep
        // it visible until 1500 ms after the last one.
        if (memberAdapter != null && memberAdapter.getIndexMap().get(s) != null) {
            int position = memberAdapter.getIndexMap().get(s);
            friendListView.setSelection(position);
        }
        overlayView.setText(s);
        overlayView.setVisibility(View.VISIBLE);
        dataHandler.removeCallbacks(overlayHider);
        dataHandler.postDelayed(overlayHider, 1500);
    }

    /**
     * Dispatches by list id: the department list drills down or shows members, the org menu opens
     * a company, the groups or the phone contacts, and the group list opens or picks a group.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
                            long id) {
        int adaptViewId = adapter.getId();
        if (adaptViewId == R.id.dep_listview) {
            Department deptItem = new Department();
            // When the first stack entry was left out of displayItems the clicked position is one
            // behind the stack. Example: stack ["zs", A, B] shown as [A, B]; position 1 maps to B.
            if (hasDirectPersons) {
                deptItem = deptStackMap.get(deptLevel + "").get(position
                        + 1);
            } else {
                deptItem = deptStackMap.get(deptLevel + "").get(position);
            }

            String corpId = deptItem.enterCode;
            String deptId = deptItem.deptId;
            currentDeptName = deptItem.deptName;
            // The "zs" entry stands for the current department's direct members, so it lists
            // people instead of descending.
            if ("zs".equals(deptItem.deptName)) {
                loadDeptMembers(corpId, deptItem);
                if (directPersonList == null) {
                    toastToMessage(R.string.department_no_directly_person);
                } else {
                    showEmployees(directPersonList);
                }
            } else {
                // Only child departments that the DAO's non-empty query returns count; when there
                // are none, the department's own members are shown, or a toast if there are none
                // either.
                subDeptList = deptDao.queryNonEmptyChildDepartments(corpId, deptId);
                if (subDeptList != null) {
                    deptList = subDeptList;
                    currentDeptId = deptId;
                    directPersonList = personDao.findMembersByDept(corpId, currentDeptId);
                    if (directPersonList != null) {
                        personList = directPersonList;
                    }
                    // loadDeptTree false makes loadDepartment use the deptList and personList set
                    // here instead of querying again, and inDeptView true makes it push the new
                    // level.
                    deptLevel++;
                    loadDeptTree = false;
                    inDeptView = true;
                    loadDepartment(corpId, "nochange");
                } else {
                    loadDeptMembers(corpId, deptItem);
                    if (directPersonList == null) {
                        toastToMessage(R.string.department_no_person);
                    } else {
                        showEmployees(directPersonList);
                    }
                }
            }
        } else if (adaptViewId == R.id.org_listview) {
            // section headers are not clickable
            if (!(orgAdapter.getItem(position) instanceof SectionEntry)) {
                // Opening a company hides the org menu and search bar; the mode becomes MYCOMPANY
                // only when resetAndLoad returns true, otherwise it stays NOZSDEMP for a company
                // with no departments.
                if (orgAdapter.getItem(position) instanceof ContactGroup) {
                    orgLayout.setVisibility(View.GONE);
                    searchBar.setVisibility(View.GONE);
                    ContactGroup contactGroup;
                    if (launchMode != 3) {
                        contactGroup = (ContactGroup) orgAdapter
                                .getItem(position);
                    } else {//短信
                        contactGroup = (ContactGroup) orgAdapter.getItem(position);
                    }
                    if (resetAndLoad(contactGroup.enterCode, contactGroup.name)) {
                        currentMode = ListMode.MYCOMPANY;
                    }
                }

                // Menu rows are matched by their label text against the my_group and friend
                // strings.
                if (orgAdapter.getItem(position) instanceof String[]) {
                    String menuItem = ((String[]) orgAdapter.getItem(position))[0];
                    if (getString(R.string.my_group).equals(menuItem)) {//我创建的群组

                        groupLayout.setVisibility(View.VISIBLE);
                        // The group list is rebuilt from MessageManager on each open; groupCount
                        // is read from its size.
                        groupInfos = MessageManager.getInstance().getContactGroups();

                        groupCount = groupInfos.size();
                        groupAdapter = new GroupListAdapter(this, groupInfos);
                        groupListView.setAdapter(groupAdapter);
                        currentMode = ListMode.MYGROUP;

                    } else if (getString(R.string.friend).equals(menuItem)) {//好友
                        titleView.setTitle(menuItem);
                        searchLayout.setVisibility(View.GONE);
                        orgLayout.setVisibility(View.GONE);
                        phoneContactLayout.setVisibility(View.VISIBLE);
                        titleView.setRightImgVisible(true);
                        currentMode = ListMode.PHONECONTACT;

                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.setMessageText(getString(R.string.loading));
                            progressDialog.show();
                        }
                        // An empty keyword makes PhoneSearchTask load every phone contact.
                        new Thread(new PhoneSearchTask(this, "")).start();
                    }
                }
            }
        } else if (adaptViewId == R.id.groupLV) {
            // The position indexes groupInfos directly, because the group adapter was built on
            // that same list.
            SIXmppGroupInfo groupInfo = groupInfos.get(position);
            openGroupChat(groupInfo);
        }
    }

    /**
     * In launch mode 13 the group id is posted through sendChatMessage and the chooser stays open;
     * otherwise the group chat opens, with share extras only for a mode 23 image or text share,
     * and the chooser finishes.
     */
    public void openGroupChat(SIXmppGroupInfo groupInfo) {
        Intent intent = new Intent(ContactMsgCenterActivity.this,
                IMGroupMessageListActivity.class);
        intent.putExtra("data", groupInfo.groupid);

        if (launchMode == 13) {
            chatGroupSelected = true;
            sendChatMessage(groupInfo.groupid);
        } else {
            if (launchMode == 23) {
                if (!TextUtils.isEmpty(shareInfo.mimeType)
                        && shareInfo.mimeType.startsWith("image/")) {

                    intent.putExtra("mLaunchMode", 23);
                    intent.putExtra("mimeType", shareInfo.mimeType);
                    intent.putExtra("sharePic", shareInfo.imagePathList);
                } else if (!TextUtils.isEmpty(shareInfo.mimeType)
                        && shareInfo.mimeType.startsWith("text/")) {
                    intent.putExtra("mLaunchMode", 23);
                    intent.putExtra("mimeType", shareInfo.mimeType);
                    intent.putExtra("shareContent", StringUtils2.nullToEmpty(shareInfo.content));
                }
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * Launch mode 8 lists only members that have an email; any other mode lists all of the
     * department's members.
     */
    private void loadDeptMembers(String corpId, Department deptItem) {
        if (launchMode == 8) {
            directPersonList = personDao.findMembersWithEmailByDept(corpId, deptItem.deptId);
        } else {
            directPersonList = personDao.findMembersByDept(corpId, deptItem.deptId);
        }
    }

    /**
     * The same mode 8 rule applies to phone contacts: an email search instead of the general one.
     */
    private ArrayList<PhoneBookContact> queryMemberList(String keyword) {
        if (launchMode == 8) {
            return ContactsProvider.getInstance(this).searchContactsByEmail(keyword);
        }
        return ContactsProvider.getInstance(this).searchContacts(keyword);
    }

    //邮件群发使用的方法
    private void sendByEmail(String subject) {
        // Collects the email of each selected PhoneBookContact or Member and skips other types,
        // puts them all in BCC, and uses the subject as the body too. The app chooser then opens
        // and the selection is cleared; any exception shows a toast and keeps the chooser open.
        try {
            ArrayList<String> toList = new ArrayList<String>();

            HashMap<String, Object> selectedItems = SelectionManager.getInstance()
                    .getSelectedItems();
            if (selectedItems != null) {
                Iterator<String> iter = selectedItems.keySet().iterator();
                String id;
                while (iter.hasNext()) {
                    id = iter.next();
                    Object customer = selectedItems.get(id);
                    if (customer instanceof PhoneBookContact) {
                        toList.add(((PhoneBookContact) customer).email);
                    } else if (customer instanceof Member) {
                        toList.add(((Member) customer).email);
                    }
                }
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String[] addressList = new String[toList.size()];
            toList.toArray(addressList);
            intent.putExtra(Intent.EXTRA_BCC, addressList);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, subject);

            startActivity(Intent.createChooser(intent,
                    getString(R.string.please_choose_mail_soft)));
            SelectionManager.getInstance().clearSelection();
            finish();
        } catch (Exception e) {
            toastToMessage(R.string.send_email_fail);
        }
    }

    //邮件群发使用的方法
    private void loadEmailContacts() {
        // Reuses the stored email content when it was saved less than 24 * 3600 * 1000 =
        // 86,400,000 ms ago. Example: content saved 23 hours ago is sent at once; a time of 0 or
        // below, or one 25 hours old, first fetches new content with code 3 through
        // GroupInviteCallback.
        long emailTime = MyApplication.getInstance().settings.getEmailContentTime();
        if (emailTime <= 0
                || ((System.currentTimeMillis() - emailTime) >= 24 * 3600 * 1000)) {
            AccountRequester accountRequester = new AccountRequester(this,
                    new GroupInviteCallback(this));
            accountRequester.submitWithCode(MyApplication.getInstance().settings.getAccount(), 3);
        } else {
            sendByEmail(MyApplication.getInstance().settings.getEmailContent());
        }
    }

    /**
     * These are the same two modes in which populateOrgList adds the my_group row.
     */
    private boolean isChatLaunch() {//聊天
        return launchMode == 13 || launchMode == 23;
    }

    // ---- what the chooser's helpers (DataHandler, the search tasks, the invite and send
    // actions) read and call ----

    public static DepartmentAdapter getDeptAdapter(ContactMsgCenterActivity activity) {
        return activity.deptAdapter;
    }

    public static String getGroupId(ContactMsgCenterActivity activity) {
        return activity.groupId;
    }

    public static String getJoinedSelection(ContactMsgCenterActivity activity, String separator) {
        // Joining also clears the whole selection, as in joinSelectedKeys.
        return activity.joinSelectedKeys(separator);
    }

    public static ArrayList<String> getSelectedPhones(ContactMsgCenterActivity activity) {
        return activity.collectSelectedPhones();
    }

    public static void sendEmailFor(ContactMsgCenterActivity activity, String subject) {
        activity.sendByEmail(subject);
    }

    public static MemberDao getPersonDao(ContactMsgCenterActivity activity) {
        // Makes sure the DAOs exist first, so a helper gets a usable DAO whenever it calls this.
        activity.initDataManagers();
        return activity.personDao;
    }

    public static ArrayList<PhoneBookContact> queryContacts(ContactMsgCenterActivity activity, String keyword) {
        return activity.queryMemberList(keyword);
    }

    public static boolean isChatMode(ContactMsgCenterActivity activity) {
        return activity.isChatLaunch();
    }

    public static int getLaunchMode(ContactMsgCenterActivity activity) {
        return activity.launchMode;
    }

    public static boolean isChatGroupSelected(ContactMsgCenterActivity activity) {
        return activity.chatGroupSelected;
    }

    public static ChooserSelectedListView getSelectedListView(ContactMsgCenterActivity activity) {
        return activity.selectedListView;
    }

    public static ActionSheet getCreateGroupDialog(ContactMsgCenterActivity activity) {
        return activity.createGroupDialog;
    }

    public static void validateAndSendFor(ContactMsgCenterActivity activity) {
        activity.validateAndSend();
    }

    /** What a search over the whole directory found, in the search list. */
    public void showSearchResults(ArrayList results) {
        // Shares employeeAdapter with showEmployees, so search results replace any department
        // member list. The empty-result toast comes after the list and layout are updated.
        if (employeeAdapter == null) {
            employeeAdapter = new MsgCenterSearchAdapter(getApplicationContext(), results, dataHandler);
            searchListView.setAdapter(employeeAdapter);
        } else {
            employeeAdapter.setItems(results);
            employeeAdapter.notifyDataSetChanged();
        }
        orgLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        if (results == null || results.isEmpty()) {
            toastToMessage(R.string.search_no_result);
        }
    }

    /** The phone contacts (all of them, or those a search found), with their letter index. */
    public void showPhoneContacts(ArrayList<PhoneBookContact> contacts) {
        // A new adapter is built on each call, and memberAdapter is what the letter index and the
        // select-all button read afterwards.
        memberList = contacts;
        memberAdapter = new IndexedContactAdapter(this, memberList, dataHandler);
        friendListView.setAdapter(memberAdapter);
        orgLayout.setVisibility(View.GONE);
        phoneContactLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Posted on dataHandler by onTouchingLetterChanged; it sets the overlay to GONE, while
     * createOverlay first set it INVISIBLE.
     */
    class HideOverlayTask implements Runnable {

        @Override
        public void run() {
            overlayView.setVisibility(View.GONE);
        }

    }

}
