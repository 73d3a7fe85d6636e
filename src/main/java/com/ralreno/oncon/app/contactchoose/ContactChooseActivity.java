/*
 * Lets the user pick people from the phone's contacts, from an organization's department tree or
 * from a keyword search, while a bar at the bottom collects the picks and its OK button is wired
 * to ContactChooseConfirmListener. Only one panel is visible at a time, and chooseMode records
 * which one, so goBack, search and the select-all button each act on the panel showing. Department
 * browsing keeps one list per depth in levelHistory and the parent id per depth in levelKeys, so
 * loadDepartment can either build a level or restore one. Selection changes travel as messages
 * through uiHandler, and helper classes reach the private fields through the static accessors at
 * the end.
 */
package com.ralreno.oncon.app.contactchoose;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.MyLetterListView;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AppConstants;
import unnamed.ContactGroupDao;
import unnamed.ContactGroup;
import unnamed.Member;
import unnamed.ContactDao;
import unnamed.DepartmentAdapter;
import unnamed.DepartmentDao;
import unnamed.Department;
import unnamed.PhoneBookContact;
import unnamed.ContactsProvider;
import unnamed.AccountInfo;
import unnamed.ChooseMessageHandler;
import unnamed.ContactChooseCategoryTitleAdapter;
import unnamed.ChooserAdapter;
import unnamed.ContactChooseConfirmListener;
import unnamed.DataRefreshHandler;
import unnamed.ContactChooseLoadRunnable;
import unnamed.OrganizationAdapter;
import unnamed.ContactChooseRefreshRunnable;
import unnamed.SearchBarListener;
import unnamed.ContactChooseSearchAdapter;
import unnamed.SectionEntry;
import unnamed.SectionAdapter;
import unnamed.StringUtils2;

/**
 * 联系人选择栏
 */
public class ContactChooseActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, MyLetterListView.OnTouchingLetterChangedListener {

    // 本地缓存业务（个人及政企的）选中人员标识集合
    private ArrayList<String> members;
    /**
     * The panel currently showing; goBack, search and the select-all button all branch on it.
     */
    private ChooseMode chooseMode = ChooseMode.GLOBAL;
    /**
     * The mode in force before a root search switched to SEARCH; the search button and resetSearch
     * put it back.
     */
    private ChooseMode lastMode = ChooseMode.GLOBAL;
    /**
     * When true, loadDepartment queries the DAOs for the child departments and members;
     * onItemClick clears it because it has already fetched them itself.
     */
    private boolean needReload;
    /**
     * When true, loadDepartment builds the list for the current level and stores it in
     * levelHistory; goBack clears it so the stored list is shown rather than rebuilt.
     */
    private boolean restoring;
    // 当前选中部门的父部门id
    private String currentDeptId;
    // 当前部门层级
    private int level;
    // 各层级的部门集合
    private HashMap<String, ArrayList<Department>> levelHistory = new HashMap<String, ArrayList<Department>>();
    /**
     * Maps each level, as a string such as "0", to the department id that was the parent at that
     * level, so goBack can restore currentDeptId.
     */
    private HashMap<String, String> levelKeys = new HashMap<String, String>();
    // 当前部门实体
    private Department currentNode;

    // 是否不存在直属人员
    private boolean noDirectPersons;
    /**
     * Used only to post the delayed ContactChooseRefreshRunnable after the department adapter is emptied.
     */
    public Handler refreshHandler = new DataRefreshHandler(this);
    /**
     * Receives the select and deselect messages (3009, 3010, 3027, 3028) posted by the select-all
     * button and runs the overlay-hiding task.
     */
    public Handler uiHandler = new ChooseMessageHandler(this);
    // 层次关系的部门集合
    private ArrayList<Department> currentItems = new ArrayList<Department>();
    /**
     * The list depAdapter shows: the level's entries, minus the leading direct-members node when
     * that node yields no members. The same instance is cleared and refilled each time, and
     * getSearchItems hands it out.
     */
    private ArrayList<Department> displayItems = new ArrayList<Department>();
    /**
     * Lists people in searchListView, both for root search results and for a department's members.
     */
    private ContactChooseSearchAdapter employeeAdapter;
    private SearchBar searchBar;
    private ListView orgListView;
    private ListView searchListView;
    private ListView depListView;
    private TitleView titleView;
    private LinearLayout searchLayout;
    private LinearLayout orgLayout;
    private LinearLayout enterpriseLayout;
    private RelativeLayout phoneContactLayout;
    /**
     * Untyped because it mixes the member search results with PhoneBookContact matches.
     */
    private ArrayList searchResults;
    private ContactGroupDao contactLoader;
    private DepartmentDao departmentManager;
    private ContactDao employeeManager;
    private ArrayList<Department> departments;
    private ArrayList<Department> nextDepartments;
    private ArrayList<Department> levelList;
    private ArrayList pendingList = new ArrayList();
    /**
     * Root list with one section per source: a personal row for phone contacts and a row per
     * contact group; section headers come back from getItem as SectionEntry.
     */
    private SectionAdapter orgAdapter = new ContactChooseCategoryTitleAdapter(
            this);
    private MyLetterListView letterListView;
    private PerContactListView perContactListView;
    private ChooserSelectedListView selectedListView;
    private ArrayList<ContactGroup> categories;
    private DepartmentAdapter depAdapter;
    private TextView overlayText;
    private ArrayList<Member> members_temp;
    private ArrayList<Member> employees;
    private ChooserAdapter contactAdapter;
    private List<PhoneBookContact> selectedList;
    private String keyword = "";
    private HideOverlayTask hideOverlayTask;

    /**
     * GLOBAL is the root list, PHONECONTACT the phone contacts, MYCOMPANY the department tree,
     * SEARCH root search results, EMPLOYEE a department's members opened from the tree, and
     * NOZSDEMP members shown at once because the organization's top level has no child
     * departments.
     */
    public enum ChooseMode {
        GLOBAL, PHONECONTACT, MYCOMPANY, SEARCH, PHONESERACH, EMPLOYEE, NOZSDEMP
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before bindViews because bindViews seeds the selected bar from members; bindViews
        // in turn creates the DAOs that initOrgList queries, so this call order matters.
        loadPreselectedMembers();
        setContentView(R.layout.app_contact_choose);
        bindSearchViews();
        bindViews();
        initOrgList();
        bindItemClickListeners();
        createOverlay();
    }

    public void loadPreselectedMembers() {
        // Preselected ids arrive as a serializable list under "members"; without the extra,
        // members is an empty list and bindViews adds nobody.
        if (getIntent().hasExtra("members")) {

            members = (ArrayList<String>) getIntent().getSerializableExtra(
                    "members");
        } else {
            members = new ArrayList<String>();
        }
    }

    private void bindSearchViews() {
        searchListView = (ListView) findViewById(R.id.search_lv);
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchBar.searchListener = new SearchBarListener(this);
    }


    public void bindViews() {

        titleView = (TitleView) findViewById(R.id.contact_title);
        titleView.setRightImgVisible(false);

        orgLayout = (LinearLayout) findViewById(R.id.orgLayout);
        // 机构列表
        orgListView = (ListView) findViewById(R.id.org_listview);
        // A cache color hint of 0 (transparent) stops the list from drawing a solid background
        // while it scrolls.
        orgListView.setCacheColorHint(0);
        initLoaders();

        // 企业列表布局
        enterpriseLayout = (LinearLayout) findViewById(R.id.enterpriseLayout);
        // 企业列表
        depListView = (ListView) findViewById(R.id.dep_listview);

        // 搜索结果
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);

        // 电话联系人
        phoneContactLayout = (RelativeLayout) findViewById(R.id.phoneContactLayout);
        perContactListView = (PerContactListView) findViewById(R.id.friend_LV);
        letterListView = (MyLetterListView) findViewById(R.id.friend_MLLV);
        letterListView.setOnTouchingLetterChangedListener(this);


        // 选择列表栏
        selectedListView = (ChooserSelectedListView) findViewById(R.id.im_contactchooser_selectedlist);
        selectedListView.getmOKButton().setOnClickListener(
                new ContactChooseConfirmListener(this));

        // Each preselected id is wrapped in a Member that carries only memberId and is added to
        // the selected bar.
        if (members != null && members.size() > 0) {
            for (String imid : members) {
                Member chatMessage = new Member();
                chatMessage.memberId = imid;
                selectedListView.addMember(imid, chatMessage, contactAdapter);
            }
        }

    }

    /**
     * 初始化并绑定数据库管理对象
     */
    public void initLoaders() {
        // Each DAO is built once for the current account; the null checks let repeated calls keep
        // the existing instances.
        if (contactLoader == null) {
            contactLoader = new ContactGroupDao(AccountManager.getInstance().getAccount());
        }

        if (departmentManager == null) {
            departmentManager = new DepartmentDao(AccountManager.getInstance().getAccount());
        }

        if (employeeManager == null) {
            employeeManager = new ContactDao(AccountManager.getInstance().getAccount());
        }


    }

    /**
     * 加载部门
     *
     * @param parentId 机构id
     * @param newTitle 头部
     */
    public boolean loadDepartment(String parentId, String newTitle) {
        // "nochange" is the title sentinel passed when descending or going back, so the
        // organization name stays in the title.
        if (!"nochange".equals(newTitle)) {
            titleView.setTitle(newTitle);
        }

        // With needReload set, departments holds the non-empty children of currentDeptId within
        // the organization parentId, and employees the people placed directly in that department.
        if (needReload) {
            departments = departmentManager.queryNonEmptyChildDepartments(
                    parentId, currentDeptId);
            employees = employeeManager.findMembersByDept(parentId, currentDeptId);
        }

        // Builds this level's list: a synthetic node of type "zs" standing for the direct members
        // of currentDeptId, followed by the child departments. For example, 3 direct members and
        // departments A and B give [zs (memberCount "3"), A, B], stored under the current level.
        if (restoring) {
            if (employees != null) {
                levelKeys.put("" + level, currentDeptId);
                currentNode = new Department();
                currentNode.deptId = levelKeys.get("" + level);
                currentNode.type = "zs";
                currentNode.enterCode = parentId;
                currentNode.parentId = currentDeptId;
                currentNode.memberCount = employees.size() + "";
                levelList = new ArrayList<Department>();
                levelList.add(currentNode);

                // With direct members but no child departments there is no tree to show, so the
                // members open at once in NOZSDEMP mode and false tells resetAndLoad's caller not
                // to enter MYCOMPANY.
                if (departments != null) {
                    levelList.addAll(departments);
                } else {
                    // 展示成员
                    enterpriseLayout.setVisibility(View.GONE);
                    employeeAdapter = new ContactChooseSearchAdapter(getApplicationContext(),
                            employees, uiHandler);
                    employeeAdapter.setSelectedMembers(selectedListView.getMembers());
                    searchListView.setAdapter(employeeAdapter);
                    searchLayout.setVisibility(View.VISIBLE);
                    titleView.setRightImgVisible(true);
                    chooseMode = ChooseMode.NOZSDEMP;
                    return false;
                }

            } else if (departments != null) {
                levelList = departments;
                levelKeys.put("" + level, currentDeptId);
            }

            if (levelList != null) {
                levelHistory.put("" + level, levelList);
            }
        }
        // Shows whatever is stored for the current level, whether just built or restored by
        // goBack; needReload is set again so the next call queries the DAOs unless a caller clears
        // it.
        if (levelHistory != null && levelHistory.size() > 0) {
            needReload = true;

            if (currentItems != null && currentItems.size() > 0) {
                currentItems.clear();
            }
            if (displayItems != null && displayItems.size() > 0) {
                displayItems.clear();
            }
            currentItems.addAll(levelHistory.get("" + level));
            Department dep = new Department();
            if (currentItems != null && currentItems.size() > 0) {
                dep = currentItems.get(0);
            }
            // The direct-members node is checked again: if its department now yields no members
            // the node is left off screen and noDirectPersons tells onItemClick to shift positions
            // by one.
            if ("zs".equals(dep.type)) {
                members_temp = employeeManager.findMembersByDept(parentId, dep.deptId);
                if (members_temp == null) {
                    for (int i = 1; i < currentItems.size(); i++) {
                        displayItems.add(currentItems.get(i));
                        noDirectPersons = true;
                    }
                } else {
                    displayItems.addAll(currentItems);
                    noDirectPersons = false;
                }
            } else {
                displayItems.addAll(currentItems);
                noDirectPersons = false;
            }

            for (int i = 0; i < displayItems.size(); i++) {
                if (displayItems.get(i) == null) {
                    displayItems.remove(i);
                }
            }

            // The adapter is created once and bound to the displayItems instance, which is
            // refilled rather than replaced.
            if (depAdapter == null) {
                depAdapter = new DepartmentAdapter(this, displayItems);
                depListView.setAdapter(depAdapter);
            } else {
                // The existing adapter is emptied first, and displayItems is presumably reattached
                // by ContactChooseRefreshRunnable about 50 ms later.
                depAdapter.setDepartments(null);
                depAdapter.notifyDataSetChanged();
                refreshHandler.postDelayed(new ContactChooseRefreshRunnable(
                        ContactChooseActivity.this), 50);
            }

        }
        return true;
    }

    /**
     * 展示机构列表
     */
    public void initOrgList() {
        if (contactLoader == null) {
            // 初始化数据管理器
            contactLoader = new ContactGroupDao(AccountManager.getInstance().getAccount());
        }

        categories = contactLoader.queryAll();
        ArrayList ones = new ArrayList();
        ArrayList cates = new ArrayList();

        // The personal section appears only when the phone has contacts; its single row is a
        // String[] of the label and the count, e.g. the friend label with "120" for 120 contacts,
        // and onItemClick matches that row by its label.
        List<PhoneBookContact> list = queryContacts(keyword);
        int total = list == null ? 0 : list.size();
        if (total > 0) {
            ones.add(new String[]{getString(R.string.friend), total + ""});
        }
        if (ones.size() > 0) {
            orgAdapter.addSection(
                    getResources().getString(R.string.personal_title),
                    new OrganizationAdapter(this, ones));
        }

        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                try {
                    // Only groups with a positive member count are listed; a count that does not
                    // parse as an integer throws, and that group is skipped.
                    if (Integer.parseInt(categories.get(i).memberCount) > 0) {
                        cates.add(categories.get(i));

                    }
                } catch (Exception e) {

                }
            }

            if (cates.size() > 0) {
                orgAdapter.addSection(
                        getResources().getString(R.string.category_title),
                        new OrganizationAdapter(this, cates));
            }

        }

        orgListView.setAdapter(orgAdapter);
    }

    public void bindItemClickListeners() {
        depListView.setOnItemClickListener(this);
        orgListView.setOnItemClickListener(this);
    }


    public boolean resetAndLoad(final String id, final String title) {

        // Starts a fresh organization at level 0 under root parent "0", forcing both the DAO query
        // and the recording of the level. The result is loadDepartment's, where false means the
        // members were shown directly.
        currentDeptId = "0";
        level = 0;
        clearState();
        currentNode = null;
        needReload = true;
        restoring = true;
        noDirectPersons = true;
        enterpriseLayout.setVisibility(View.VISIBLE);
        return loadDepartment(id, title);
    }

    public void createOverlay() {
        // The letter overlay is its own window above the activity, sized to its content and
        // neither touchable nor focusable, so touches reach the lists below. It starts invisible
        // and onDestroy removes it.
        hideOverlayTask = new HideOverlayTask();
        overlayText = (TextView) LayoutInflater.from(this).inflate(
                R.layout.overlay, null);
        overlayText.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, lp);
    }

    public void showRootView() {
        searchBar.setVisibility(View.VISIBLE);
        orgLayout.setVisibility(View.VISIBLE);
        chooseMode = ChooseMode.GLOBAL;
        titleView.setTitle(getString(R.string.chooser_contact_title));
    }

    public void goBack() {
        titleView.setRightImgVisible(false);
        // Back moves up one step of whichever panel is showing: members return to the tree,
        // directly shown members and search results return to the root, and the root closes the
        // screen.
        if (chooseMode == ChooseMode.EMPLOYEE) {
            searchLayout.setVisibility(View.GONE);
            enterpriseLayout.setVisibility(View.VISIBLE);
            chooseMode = ChooseMode.MYCOMPANY;
        } else if (chooseMode == ChooseMode.NOZSDEMP) {
            searchLayout.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
            orgLayout.setVisibility(View.VISIBLE);
            chooseMode = ChooseMode.GLOBAL;
            titleView.setTitle(getString(R.string.chooser_contact_title));
        } else if (chooseMode == ChooseMode.SEARCH) {
            if (!TextUtils.isEmpty(searchBar.searchEdit.getText().toString())) {
                searchBar.searchEdit.setText("");
            }
            searchLayout.setVisibility(View.GONE);

            showRootView();
        } else if (chooseMode == ChooseMode.PHONECONTACT) {
            phoneContactLayout.setVisibility(View.GONE);
            showRootView();
        } else if (chooseMode == ChooseMode.GLOBAL) {
            ContactChooseActivity.this.finish();
        } else if (chooseMode == ChooseMode.MYCOMPANY) {

            // At the top level the tree is left and its history dropped; deeper down, the previous
            // level is restored from levelHistory and levelKeys without being recorded again,
            // using the organization code of its first stored entry.
            if (level == 0) {
                enterpriseLayout.setVisibility(View.GONE);
                searchBar.setVisibility(View.VISIBLE);
                showRootView();

                levelHistory.clear();
                levelKeys.clear();
            } else {
                level--;
                restoring = false;
                departments = levelHistory.get("" + level);
                currentDeptId = levelKeys.get("" + level);
                loadDepartment(departments.get(0).enterCode, "nochange");
            }
        }
    }

    public void showEmployees(ArrayList list) {
        // The selected members are set only when the adapter is first created; later calls swap
        // the items in and refresh. EMPLOYEE mode makes back return to the tree.
        if (employeeAdapter == null) {
            employeeAdapter = new ContactChooseSearchAdapter(getApplicationContext(),
                    list, uiHandler);
            employeeAdapter.setSelectedMembers(selectedListView.getMembers());
            searchListView.setAdapter(employeeAdapter);
        } else {
            employeeAdapter.setItems(list);
            employeeAdapter.notifyDataSetChanged();
        }
        AppConstants.number02 = 1;
        titleView.setRightImgVisible(true);
        searchLayout.setVisibility(View.VISIBLE);
        chooseMode = ChooseMode.EMPLOYEE;
    }

    public void clearState() {
        // Clears in place rather than reassigning, so any other holder of these lists,
        // levelHistory included, sees them empty; used before opening a new organization and on
        // destroy.
        if (levelHistory != null) {
            levelHistory.clear();
        }

        if (levelKeys != null) {
            levelKeys.clear();
        }

        if (departments != null) {
            departments.clear();
        }
        if (nextDepartments != null) {
            nextDepartments.clear();
        }

        if (pendingList != null) {
            pendingList.clear();
        }
        if (levelList != null) {
            levelList.clear();
        }

        if (employees != null) {
            employees.clear();
        }
        if (members_temp != null) {
            members_temp.clear();
        }

    }

    /**
     * 按当前状态搜索，并记录搜索前的状态，用于从搜索结果返回。
     */
    private void search() {
        // The keyword is normalized by StringUtils2 before any query.
        final String searchWord = StringUtils2.normalize(searchBar.searchEdit
                .getText().toString());

        switch (chooseMode) {
            // From the root, member search results and matching phone contacts are combined into
            // one list; an empty keyword or an empty result only shows a toast.
            case GLOBAL:
                if (StringUtils2.isEmpty(searchWord)) {
                    toastToMessage(R.string.no_search_word);
                    break;
                }
                searchResults = new ContactDao(AccountManager.getInstance().getAccount()).searchMembers(searchWord);

                List<PhoneBookContact> friends = queryContacts(searchWord);

                if (searchResults == null) {
                    searchResults = new ArrayList();
                }
                if (friends != null && friends.size() > 0) {
                    searchResults.addAll(friends);
                }
                if (searchResults != null && searchResults.size() > 0) {
                    employeeAdapter = new ContactChooseSearchAdapter(
                            getApplicationContext(), searchResults, uiHandler);
                    employeeAdapter.setSelectedMembers(selectedListView
                            .getMembers());
                    searchListView.setAdapter(employeeAdapter);
                    AppConstants.number02 = 1;
                    titleView.setRightImgVisible(true);
                    searchLayout.setVisibility(View.VISIBLE);
                    orgLayout.setVisibility(View.GONE);
                } else {
                    toastToMessage(R.string.no_search_data);
                }
                break;
            // In the phone contact panel the search only refills the contact adapter with the
            // matches.
            case PHONECONTACT:
                contactAdapter.setList(queryContacts(searchWord));
                contactAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        // From the root this runs even after an empty-word or no-result toast, so the mode becomes
        // SEARCH anyway. The search button restores lastMode first so that searches can be repeated.
        if (chooseMode == ChooseMode.GLOBAL) {
            lastMode = chooseMode;
            chooseMode = ChooseMode.SEARCH;
        }
    }


    /**
     * Hides the letter overlay; onTouchingLetterChanged reposts it so it runs 1500 ms after the
     * last letter change.
     */
    class HideOverlayTask implements Runnable {
        private HideOverlayTask() {
        }

        @Override
        public void run() {
            overlayText.setVisibility(View.GONE);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to goBack so it walks up the panels and levels, and only in
        // root mode does that finish the activity. Other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the overlay window added in createOverlay before the activity goes away.
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(overlayText);

        clearState();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The left title button acts the same as the back key.
            case R.id.common_title_TV_left:
                goBack();
                break;
            // The right title button toggles between select-all and deselect-all, depending on its
            // current text. Select posts 3009 with each item. Deselect posts 3010 with its
            // memberId. One 3028 or 3027 follows to finish. Employee results take priority over
            // phone contacts, except while the phone contact list is shown.
            case R.id.common_title_TV_right:
                ArrayList list = null;
                List<PhoneBookContact> contactItems = null;
                if (employeeAdapter != null && chooseMode != ChooseMode.PHONECONTACT) {
                    list = employeeAdapter.getItems();
                }
                if (contactAdapter != null) {
                    contactItems = contactAdapter.getList();
                }
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        Message message = Message.obtain();
                        String memberId = "";
                        // The id is read from whichever of the three item types this is; deselect
                        // posts only that id.
                        if (list.get(i) instanceof Member) {
                            memberId = ((Member) list.get(i)).memberId;
                        } else if (list.get(i) instanceof PhoneBookContact) {
                            memberId = ((PhoneBookContact) list.get(i)).memberId;
                        } else if (list.get(i) instanceof AccountInfo) {
                            memberId = ((AccountInfo) list.get(i)).memberId;
                        }

                        if (getResources()
                                .getString(R.string.all_chooser_contact)
                                .equals(titleView.getRightView().getText()
                                        .toString())) {
                            message.what = 3009;
                            message.obj = list.get(i);
                        } else {
                            message.what = 3010;
                            message.obj = memberId;
                        }
                        uiHandler.sendMessage(message);
                    }
                    if (getResources().getString(R.string.all_chooser_contact)
                            .equals(titleView.getRightView().getText()
                                    .toString())) {
                        uiHandler.sendEmptyMessage(3028);
                    } else {
                        uiHandler.sendEmptyMessage(3027);
                    }

                    employeeAdapter.notifyDataSetChanged();
                } else if (contactItems != null && contactItems.size() > 0) {
                    for (int i = 0; i < contactItems.size(); i++) {
                        Message message = Message.obtain();
                        String memberId = "";
                        if (contactItems.get(i) instanceof PhoneBookContact) {
                            memberId = contactItems.get(i).memberId;
                        }

                        if (getResources()
                                .getString(R.string.all_chooser_contact)
                                .equals(titleView.getRightView().getText()
                                        .toString())) {
                            message.what = 3009;
                            message.obj = contactItems.get(i);
                        } else {
                            message.what = 3010;
                            message.obj = memberId;
                        }
                        uiHandler.sendMessage(message);
                    }
                    if (getResources().getString(R.string.all_chooser_contact)
                            .equals(titleView.getRightView().getText()
                                    .toString())) {
                        uiHandler.sendEmptyMessage(3028);
                    } else {
                        uiHandler.sendEmptyMessage(3027);
                    }

                    contactAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.search_button:
                if (ChooseMode.SEARCH == chooseMode) {
                    chooseMode = lastMode;
                }
                search();
                break;
        }
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // The contact adapter's index maps a letter to a row position; a letter without an entry
        // leaves the list where it is but still shows in the overlay.
        if (contactAdapter != null && contactAdapter.getIndexMap().get(letter) != null) {
            int position = contactAdapter.getIndexMap().get(letter);
            perContactListView.setSelection(position);
        }
        overlayText.setText(letter);
        overlayText.setVisibility(View.VISIBLE);
        // Removing the pending hide before reposting restarts the 1500 ms timer on each letter
        // change.
        uiHandler.removeCallbacks(hideOverlayTask);
        uiHandler.postDelayed(hideOverlayTask, 1500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (parent.getId()) {
            // Positions shift by one when noDirectPersons is set because the direct-members node
            // is in levelHistory but not on screen: with [zs, A, B] stored and zs hidden, position
            // 0 is A at index 1.
            case R.id.dep_listview:
                Department department = new Department();
                if (noDirectPersons) {
                    department = levelHistory.get("" + level)
                            .get(position + 1);
                } else {
                    department = levelHistory.get("" + level).get(position);
                }
                // deptId holds the entry's enterCode and deptName its deptId; the DAOs take them
                // in that order.
                String deptId = department.enterCode, deptName = department.deptId;
                // The direct-members node opens its people, or shows a toast when there are none.
                if ("zs".equals(department.type)) {
                    loadDirectMembers(deptId, department);
                    if (members_temp == null) {
                        toastToMessage(R.string.department_no_directly_person);
                    } else {
                        showEmployees(members_temp);
                    }
                } else {
                    // A department with children is entered: its children and direct members are
                    // fetched here, so needReload is cleared to keep loadDepartment from querying
                    // again, and restoring makes it record the new list under the incremented
                    // level.
                    nextDepartments = departmentManager
                            .queryChildDepartments(deptId, deptName);
                    if (nextDepartments != null) {
                        departments = nextDepartments;
                        currentDeptId = deptName;

                        members_temp = employeeManager.findMembersByDept(deptId, currentDeptId);
                        if (members_temp != null) {
                            employees = members_temp;
                        }
                        level++;
                        needReload = false;
                        restoring = true;
                        loadDepartment(deptId, "nochange");
                    } else {
                        loadDirectMembers(deptId, department);
                        if (members_temp == null) {
                            toastToMessage(R.string.department_no_person);
                        } else {
                            showEmployees(members_temp);
                        }
                    }
                }
                break;

            case R.id.org_listview:
                // Section header rows are ignored.
                if (!(orgAdapter.getItem(position) instanceof SectionEntry)) {
                    // A contact group opens its department tree; MYCOMPANY is set only when
                    // loadDepartment returned true, since otherwise it has already switched to
                    // NOZSDEMP.
                    if (orgAdapter.getItem(position) instanceof ContactGroup) {
                        orgLayout.setVisibility(View.GONE);
                        searchBar.setVisibility(View.GONE);
                        ContactGroup card = (ContactGroup) orgAdapter.getItem(position);
                        if (resetAndLoad(card.enterCode, card.name)) {
                            // 机构状态
                            chooseMode = ChooseMode.MYCOMPANY;
                        }
                    }
                    if (orgAdapter.getItem(position) instanceof String[]) {
                        String[] mArr = (String[]) orgAdapter.getItem(position);
                        String names = mArr[0];
                        // The personal row opens the phone contacts; ContactChooseLoadRunnable
                        // runs on a new thread, and the progress dialog from BaseActivity is shown
                        // before it starts.
                        if (getString(R.string.friend).equals(names)) {
                            titleView.setTitle(names);
                            searchLayout.setVisibility(View.GONE);
                            orgLayout.setVisibility(View.GONE);
                            phoneContactLayout.setVisibility(View.VISIBLE);
                            titleView.setRightImgVisible(true);
                            chooseMode = ChooseMode.PHONECONTACT;
                            if (progressDialog != null
                                    && !progressDialog.isShowing()) {
                                progressDialog.setMessage(getString(R.string.loading));
                                progressDialog.show();
                            }
                            new Thread(new ContactChooseLoadRunnable(
                                    ContactChooseActivity.this)).start();
                        }
                    }
                }
                break;
        }

    }

    /**
     * Stores the result in members_temp, which the callers then test for null to tell a department
     * without people.
     */
    private void loadDirectMembers(String departmentId,
                                   Department department) {
        members_temp = employeeManager.findMembersByDept(departmentId, department.deptId);
    }


    /**
     * Searches the phone's contacts through the ContactsProvider singleton.
     */
    private ArrayList<PhoneBookContact> queryContacts(String keyword) {
        ArrayList<PhoneBookContact> list = ContactsProvider.getInstance(this)
                .searchContacts(keyword);
        return list;
    }

    /**
     * Clearing the search box in a contact list brings the whole phone contact list back.
     */
    public void resetSearch() {
        // Only undoes a root search mode and refills the phone contact panel; other modes are left
        // as they are.
        if (chooseMode == ChooseMode.SEARCH) {
            chooseMode = lastMode;
        }
        if (chooseMode == ChooseMode.PHONECONTACT && contactAdapter != null) {
            contactAdapter.setList(queryContacts(""));
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static accessors for the handlers, listeners and tasks of this screen.
     */
    public static ChooserSelectedListView getSelectedMembers(ContactChooseActivity activity) {
        return activity.selectedListView;
    }

    public static ChooserAdapter getChooserAdapter(ContactChooseActivity activity) {
        return activity.contactAdapter;
    }

    /**
     * Installs the phone contact adapter; until this runs contactAdapter is null, which the letter
     * index, select-all and resetSearch check for.
     */
    public static ChooserAdapter setAdapter(ContactChooseActivity activity, ChooserAdapter adapter) {
        activity.contactAdapter = adapter;
        return adapter;
    }

    /** The adapter of the member results, where select-all adds from. */
    public static ContactChooseSearchAdapter getContactAdapter(ContactChooseActivity activity) {
        return activity.employeeAdapter;
    }

    /** The phone contact list. */
    public static PerContactListView getListView(ContactChooseActivity activity) {
        return activity.perContactListView;
    }

    /** The title, whose right button selects or deselects all. */
    public static TitleView getSelectAllBar(ContactChooseActivity activity) {
        return activity.titleView;
    }

    public static DepartmentAdapter getSearchResultAdapter(ContactChooseActivity activity) {
        return activity.depAdapter;
    }

    public static ArrayList<Department> getSearchItems(ContactChooseActivity activity) {
        return activity.displayItems;
    }

    public static ChooseMode getMode(ContactChooseActivity activity) {
        return activity.chooseMode;
    }

    /** The phone contacts that match the current keyword. */
    public static ArrayList<PhoneBookContact> getAllMembers(ContactChooseActivity activity) {
        return activity.queryContacts(activity.keyword);
    }

    /**
     * The contact list the chooser shows: the phone contacts as read, already in sort-key order
     * (ChooserAdapter builds its letter index on that order).
     */
    public static List<PhoneBookContact> buildContactList(ContactChooseActivity activity, List<PhoneBookContact> contacts) {
        return contacts;
    }

    public static List<PhoneBookContact> setMembers(ContactChooseActivity activity, List<PhoneBookContact> contacts) {
        activity.selectedList = contacts;
        return contacts;
    }

    public static List<PhoneBookContact> getContactList(ContactChooseActivity activity) {
        return activity.selectedList;
    }

    /** The contacts that the last search in the contact list found. */
    public static List<PhoneBookContact> getSearchMembers(ContactChooseActivity activity) {
        // Falls back to the list stored by setMembers while no contact adapter is installed.
        return activity.contactAdapter != null ? activity.contactAdapter.getList() : activity.selectedList;
    }

    /**
     * Gives other classes a way to run the private search with the current mode and keyword.
     */
    public static void doSearch(ContactChooseActivity activity) {
        activity.search();
    }
}
