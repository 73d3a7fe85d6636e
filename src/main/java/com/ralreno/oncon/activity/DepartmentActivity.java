/*
 * Shows an enterprise's organization tree one level at a time in a list, going down into a tapped
 * department and back up again. loadDepartments queries the child departments and direct members
 * of parentId. It caches the list for the current level in itemsByLevel and the parent id in
 * parentIdByLevel, then copies the cached list into listData, which backs the adapter. onItemClick
 * raises level and reloads with needReload false, while goBack, the back button and the back key
 * lower level and redisplay the cached list with needCache false. A leading entry named "zs"
 * stands for the current department's own members and opens MemberActivity; the title bar's right
 * button opens enterprise management at the root or the department's group chat below it.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DepartmentItemClickListener;
import unnamed.DepartmentListCallback;
import unnamed.DepartmentAdapter;
import unnamed.MessageManager;
import unnamed.AccountManager;
import unnamed.Department;
import unnamed.Member;
import unnamed.GuideStateManager;
import unnamed.ListItem;
import unnamed.DeptRoomDao;
import unnamed.DepartmentDao;
import unnamed.ContactDao;
import unnamed.AccountRequester;
import unnamed.RoomAlertDialog;
import unnamed.TopCenterPopup;
import unnamed.Analytics;
import unnamed.EventIds;
import unnamed.AppConstants;
import unnamed.StringUtils2;

/**
 * 组织架构
 */
public class DepartmentActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * Title saved before opening MemberActivity; onResume puts it back on the title bar when it is
     * non-empty.
     */
    private String centerTitle = "";
    private TitleView titleView;
    private TopCenterPopup titleMenu;

    private ListView listView;
    private DepartmentDao departmentQuery;
    private ContactDao memberQuery;
    private DeptRoomDao groupIdQuery;

    /**
     * Departments of the level being shown; goBack reloads it from itemsByLevel before
     * redisplaying.
     */
    private ArrayList<Department> currentDepartments;
    private ArrayList<Department> childDepartments;
    private ArrayList<Department> visibleItems;

    /**
     * Id of the department whose children are shown; "0" marks the enterprise root, which also
     * selects the close-team icon and the enterprise management entry on the right button.
     */
    private String parentId = "0";

    private DepartmentAdapter adapter;
    private String enterCode;
    private String enterName;

    /**
     * Keyed by the level as a string ("0", "1", ...); each value is the ArrayList<Department>
     * built for that level, read back with an unchecked cast.
     */
    private HashMap<String, Object> itemsByLevel = new HashMap<String, Object>();
    private int level = 0;
    private HashMap<String, String> parentIdByLevel = new HashMap<String, String>();
    /**
     * needReload false tells loadDepartments to use currentDepartments as already set by the
     * caller instead of querying; needCache false tells it to redisplay the cached level without
     * rebuilding it.
     */
    private boolean needReload = true;
    private boolean needCache = true;

    /**
     * The same list object is handed to the adapter once and then cleared and refilled, so
     * notifyDataSetChanged sees the new rows.
     */
    ArrayList<Department> listData;
    /**
     * True when listData omits the "zs" entry at index 0 of the cached list, so a list position
     * must be shifted by one to find its Department.
     */
    private boolean hasSelfItem = true;
    private ArrayList<Member> directMembers;		// 部门的成员
    private ArrayList<Member> clickedMembers;     //点击部门的成员
    /**
     * Synthetic entry with deptName "zs" whose deptId is the current parentId and whose
     * memberCount is the number of direct members.
     */
    private Department selfItem;

    /**
     * Handles clicks on the items of the title popup menu.
     */
    AdapterView.OnItemClickListener itemClickListener = new DepartmentItemClickListener(this);
    private DepartmentHandler handler = new DepartmentHandler();

    /**
     * Static accessors let classes outside this one reach private state: goBack, the popup, the
     * room DAO and the handler.
     */
    public static void callGoBack(DepartmentActivity activity) {
        activity.goBack();
    }

    public static TopCenterPopup getTitleMenu(DepartmentActivity activity) {
        return activity.titleMenu;
    }

    public static DeptRoomDao getGroupIdQuery(DepartmentActivity activity) {
        return activity.groupIdQuery;
    }

    public static DepartmentHandler getHandler(DepartmentActivity activity) {
        return activity.handler;
    }

	/**
	 * Message 0 carries a room id string in obj: empty shows a dialog prompting creation, a group
	 * already known to MessageManager opens its chat, otherwise the no_exit_room dialog is shown.
	 * Message 1 shows a toast.
	 */
	public class DepartmentHandler extends Handler {

        private DepartmentHandler() {}

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String data = (String) msg.obj;
                    if (StringUtils2.isEmpty(data)) {
                        RoomAlertDialog dialog = new RoomAlertDialog(DepartmentActivity.this, getResources().getString(R.string.no_circle_or_create),1, R.style.CircleSpaceDialog, data, AccountManager.getInstance().getUserId());
                        dialog.show();
                    } else if (MessageManager.getInstance().isGroupExist(data)) {
                        Intent intent = new Intent(DepartmentActivity.this, IMGroupMessageListActivity.class);
                        intent.putExtra("data", data);
                        startActivity(intent);

                    } else {
                        RoomAlertDialog dialog = new RoomAlertDialog(DepartmentActivity.this, getResources().getString(R.string.no_exit_room), 0, R.style.CircleSpaceDialog, data, AccountManager.getInstance().getUserId());
                        dialog.show();

                    }
                    break;
                case 1:// 弹出创建企业圈提示
                    toastToMessage(R.string.dep_circle);
                    break;
            }
        }
    }

    /**
     * Order matters: the views and extras must exist before loadDepartments reads enterCode and
     * fills listView, and titleView must exist before initTitleMenu wires its center layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initViews();
        loadDepartments();
        bindListeners();
        initTitleMenu();
    }

    public void initContentView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_department);
    }

    public void initViews() {
        listView = findViewById(R.id.dep_listview);
        titleView = findViewById(R.id.department_title);
        if (MyApplication.getInstance().settings.isEnterpriseManageEnabled()) {
            titleView.setRightImg(R.drawable.ic_close_team);
        } else {
            titleView.setRightImgVisible(false);
        }
        // The launching intent must carry extras; a missing or empty org_enter_code makes
        // loadDepartments skip its queries.
        Bundle bundle = getIntent().getExtras();
        enterCode = bundle.getString("org_enter_code");
        enterName = bundle.getString("org_enter_name");
        titleView.setTitle(enterName);
        groupIdQuery = new DeptRoomDao(AccountManager.getInstance().getAccountName());
    }

    /**
     * 加载组织架构列表数据
     */
    public void loadDepartments() {
        // DAOs are created lazily with the current account name; the queries run only when
        // enterCode is non-empty, otherwise the fields keep their previous values.
        if (needReload) {
            if (departmentQuery == null) {
                departmentQuery = new DepartmentDao(AccountManager.getInstance().getAccountName());
            }
            if (memberQuery == null) {
                memberQuery = new ContactDao(AccountManager.getInstance().getAccountName());
            }
            // 查询父节点对应的部门和下属员工
            if (!TextUtils.isEmpty(enterCode)) {
                currentDepartments = departmentQuery.queryChildDepartments(enterCode, parentId);
                directMembers = memberQuery.getMembers(enterCode, parentId);
            }

        }
        // Builds the list for the current level: with direct members it is the "zs" entry followed
        // by the children, e.g. 3 members and children A and B give [zs(3), A, B].
        if (needCache) {
            if (directMembers != null) {
                parentIdByLevel.put("" + level, parentId);
                selfItem = new Department();
                selfItem.deptId = parentIdByLevel.get("" + level);

                // 显示部门的属性
                selfItem.deptName = "zs";
                selfItem.enterCode = enterCode;
                selfItem.memberCount = "" + directMembers.size();

                visibleItems = new ArrayList<Department>();
                visibleItems.add(selfItem);
                if (currentDepartments != null) {
                    visibleItems.addAll(currentDepartments);
                } else {
                    // 有下属员工但没有子部门时，打开MemberActivity显示部门成员
                    Intent intent = new Intent();
                    intent.setClass(this, MemberActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("dep_enter_code", enterCode);
                    bundle.putString("dep_dep_id", "" + level);
                    bundle.putString("parent", parentId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    this.finish();
                }
            } else {
                // Without direct members the child list itself is cached, with no "zs" entry.
                if (currentDepartments != null) {
                    visibleItems = currentDepartments;
                    parentIdByLevel.put("" + level, parentId);
                }
            }

            if (visibleItems != null) {
                itemsByLevel.put("" + level, visibleItems);
            }
        }
        // Display step: copies the cached list of the current level into listData; needReload is
        // set back to true so the next call queries again unless a caller clears it.
        if (itemsByLevel != null && itemsByLevel.size() > 0) {
            needReload = true;
            if (listData == null) {
                listData = new ArrayList<Department>();
            } else {
                listData.clear();
            }
            ArrayList<Department> tmpList = (ArrayList<Department>) itemsByLevel.get("" + level);

            // Reading index 0 requires a non-empty cached list for this level.
            Department tmpObj = tmpList.get(0);
            //第一个元素是代表部门
            if ("zs".equals(tmpObj.deptName)) {
                memberQuery = new ContactDao(AccountManager.getInstance().getAccountName());
                clickedMembers = memberQuery.getMembers(enterCode, tmpObj.deptId);//获取点击列表成员
                if (clickedMembers == null) {
                    //若列表成员为空
                    for (int i = 1; i < tmpList.size(); i++) {//则不加载展开view
                        listData.add(tmpList.get(i));
                        hasSelfItem = true;
                    }
                } else {
                    listData.addAll(tmpList);
                    hasSelfItem = false;
                }
            } else {
                listData.addAll(tmpList);
                hasSelfItem = false;
            }
            // The adapter is built once around listData; later calls only notify it.
            if (adapter == null) {
                adapter = new DepartmentAdapter(this, listData);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }

    public void bindListeners() {
        listView.setOnItemClickListener(this);
    }

    /**
     * Builds the center popup with a go-up item and an organization item, and shows the dot image
     * next to the title.
     */
    private void initTitleMenu() {
        ArrayList<ListItem> itemList = new ArrayList<ListItem>();
        ListItem listItem = new ListItem();
        listItem.title = getResources().getString(R.string.org_go_up);
        itemList.add(listItem);
        listItem = new ListItem();
        listItem.title = getResources().getString(R.string.tab_organization);
        itemList.add(listItem);
        titleMenu = new TopCenterPopup(this);
        titleMenu.addItems(itemList);
        ImageView image = findViewById(R.id.common_title_IV_center);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(R.drawable.new_dot);
        titleMenu.setItemClickListener(itemClickListener);
        // Clicks on the title's center layout are routed to onClick.
        titleView.centerLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!StringUtils2.isEmpty(centerTitle)){
            titleView.setTitle(centerTitle);
        }
    }

    /**
     * Empties both level maps and every department and member list held by this activity.
     */
    public void clearData() {
        if (itemsByLevel != null) {
            itemsByLevel.clear();
        }
        if (parentIdByLevel != null) {
            parentIdByLevel.clear();
        }
        if (currentDepartments != null) {
            currentDepartments.clear();
        }
        if (childDepartments != null) {
            childDepartments.clear();
        }
        if (visibleItems != null) {
            visibleItems.clear();
        }
        if (directMembers != null) {
            directMembers.clear();
        }

        if (clickedMembers != null) {
            clickedMembers.clear();
        }
    }

    /**
     * At level 0 closes the screen; otherwise moves one level up, restoring parentId and
     * currentDepartments from the maps, and needCache false makes loadDepartments only redisplay
     * the cached list for the lower level.
     */
    private void goBack() {
        if (level == 0) {
            finish();
            itemsByLevel.clear();
            parentIdByLevel.clear();
        } else {
            level--;
            needCache = false;
            currentDepartments = (ArrayList<Department>) itemsByLevel.get("" + level);
            parentId = parentIdByLevel.get("" + level);
            if (!"0".equals(parentId)) {
                titleView.setRightImg(R.drawable.ic_add_circle_space);
            }else {
                titleView.setRightImg(R.drawable.ic_close_team);
            }
            loadDepartments();

            // The title becomes the name of the department now shown, or the enterprise name when
            // the lookup finds none, as at the root.
            Department org = departmentQuery.findDepartment(enterCode, parentId);
            if (org != null && !StringUtils2.isEmpty(org.deptName)){
                titleView.setTitle(org.deptName);
            }else {
                titleView.setTitle(enterName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        if (id == R.id.common_title_TV_left) { // 返回上级
            goBack();
        } else if (id == R.id.dep_go_back) { // 返回上级
            if (level == 0) {
                finish();
                itemsByLevel.clear();
                parentIdByLevel.clear();
            } else {
                level--;
                needCache = false;
                currentDepartments = (ArrayList<Department>) itemsByLevel.get("" + level);
                parentId = parentIdByLevel.get("" + level);
                this.loadDepartments();
            }
        } else if (id == R.id.dep_go_home) { // 回主页
            // Go home: logs an event, empties all caches and closes.
            Analytics.onEvent(getApplicationContext(), EventIds.ORG_GO_HOME, null, null);
            clearData();
            this.finish();
        } else if (id == R.id.common_title_TV_center_linear) { // title menu
            titleMenu.showAt(v);
        } else if (id == R.id.common_title_TV_right) {				// 新增按钮
            // At the root the right button opens enterprise management in a WebView; below it, it
            // opens the group of department parentId.
            if ("0".equals(parentId)) {//组织架构 0
                // 企业管理入口
                Intent myIntent = new Intent(this, WebViewActivity.class);
                myIntent.putExtra("url", AppConstants.ENTERPRISE_MANAGE_URL);
                myIntent.putExtra("manageentercode", enterCode);
                startActivity(myIntent);

            } else {
                // 部门群入口
                String result = groupIdQuery.findRoomId(parentId, enterCode);
                // No stored room id: asks the server through submitRequest with old department "0"
                // and new department parentId.
                if (StringUtils2.isEmpty(result)) {
                    this.submitRequest(enterCode, "0", parentId);
                } else {
                    if (MessageManager.getInstance().isGroupExist(result)) {
                        Intent intent = new Intent(this, IMGroupMessageListActivity.class);
                        intent.putExtra("data", result);
                        startActivity(intent);
                    } else {
                        RoomAlertDialog dialog = new RoomAlertDialog(DepartmentActivity.this, getResources().getString(R.string.no_exit_room), 0, R.style.CircleSpaceDialog, result, AccountManager.getInstance().getUserId());
                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * The back key is consumed and climbs one level; other keys return false without calling
     * super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int viewId = parent.getId();

        Department org;
        if (viewId == R.id.dep_listview) {
            org = new Department();
            // Maps the list position to the cached list: with hasSelfItem the hidden "zs" entry is
            // skipped, so position 0 reads index 1.
            if (hasSelfItem) {
                org = ((ArrayList<Department>) itemsByLevel.get("" + level)).get(position + 1);
            } else {
                org = ((ArrayList<Department>) itemsByLevel.get("" + level)).get(position);
            }
            // enterCode is replaced by the tapped department's code and used by every query below
            // and by later calls.
            enterCode = org.enterCode;
            String depId = org.deptId;

            if (departmentQuery == null) {
                departmentQuery = new DepartmentDao(AccountManager.getInstance().getAccountName());
            }
            if (memberQuery == null) {
                memberQuery = new ContactDao(AccountManager.getInstance().getAccountName());
            }

            if ("zs".equals(org.deptName)) {
                // 点击代表部门本身的条目，查询该部门的直接成员
                clickedMembers = memberQuery.getMembers(enterCode, org.deptId);
                if (clickedMembers == null) {
                    // 该部门没有直接成员
                    toastToMessage(R.string.department_no_directly_person);
                    return;
                } else {
                    // 显示用，保存旧的Title
                    centerTitle = titleView.getCenterValue();
                    // 有直接成员时打开MemberActivity
                    Intent intent = new Intent();
                    intent.setClass(this, MemberActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("dep_enter_code", enterCode);
                    bundle.putString("dep_dep_id", depId);
                    // parent is "0" for the "zs" entry, while a leaf department passes its own id.
                    bundle.putString("parent", "0");

                    bundle.putString("dep_name", org.deptName);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                // Only child departments that are not empty are returned here; a non-null result
                // moves down one level.
                childDepartments = departmentQuery.queryNonEmptyChildDepartments(enterCode, depId);
                if (childDepartments != null) {
                    currentDepartments = childDepartments;
                    parentId = depId;

                    // 更新当前部门的直接成员
                    clickedMembers = memberQuery.getMembers(enterCode, parentId);
                    // A null result leaves directMembers from the previous level; the display step
                    // re-queries the "zs" entry and hides it if it has no members.
                    if (clickedMembers != null){
                        directMembers = clickedMembers;
                    }

                    // needReload false keeps loadDepartments from querying again over the child
                    // list set above; needCache true caches it as the new level.
                    level += 1;
                    needReload = false;
                    needCache = true;
                    loadDepartments();

                    if (!"0".equals(parentId)) {
                        titleView.setRightImg(R.drawable.ic_add_circle_space);
                        // The guide is shown once: the flag is cleared before the guide activity
                        // starts.
                        if (GuideStateManager.getInstance().shouldShowDepartmentGuide()) {
                            GuideStateManager.getInstance().setShowDepartmentGuide(false);
                            Intent intent = new Intent(this, NewFuncGuideActivity.class);
                            intent.putExtra("from", 1);
                            startActivity(intent);
                        }
                    }else {
                        titleView.setRightImg(R.drawable.ic_close_team);
                    }
                } else {
                    // Leaf department with no child departments: opens its members, or shows a
                    // toast when it has none.
                    clickedMembers = memberQuery.getMembers(enterCode, org.deptId);
                    if (clickedMembers == null) {
                        // 若该部门既没有子部门也没有成员
                        toastToMessage(R.string.department_no_person);
                        return;
                    } else {
                        // 显示用，保存旧的Title
                        centerTitle = titleView.getCenterValue();
                        Intent intent = new Intent();
                        intent.setClass(this, MemberActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("dep_enter_code", enterCode);
                        bundle.putString("dep_dep_id", depId);
                        bundle.putString("parent", depId);

                        bundle.putString("dep_name", org.deptName);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
            // Every branch that does not return early sets the title to the tapped entry's name;
            // after MemberActivity closes, onResume restores centerTitle.
            titleView.setTitle(org.deptName);
        }
    }

    /**
     * Sends a form with the enterprise code, the current user id and the old and new department
     * ids; DepartmentListCallback handles the reply with this activity and enterCode. Any
     * exception is caught and not rethrown.
     */
    public void submitRequest(String enterCode, String oldDepId, String newDepId) {
        try {
            DepartmentListCallback callback = new DepartmentListCallback(DepartmentActivity.this, enterCode);
            AccountRequester client = new AccountRequester(this, callback);
            client.sendForm(enterCode, AccountManager.getInstance().getUserId(), oldDepId, newDepId);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
