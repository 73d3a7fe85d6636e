/*
 * Shows and edits an enterprise's department tree. On start, and again when a child screen returns
 * result 1 or a new intent arrives while needRefresh is set, loadIntentData chooses the enterprise
 * code, checks the network and runs EnterpriseLoadTask, which looks up that enterprise in the
 * user's company list and reports through messageHandler. loadDeptTree, run off the main thread by
 * DeptLoadTask, downloads every department and employee, replaces both local stores and shows the
 * root node. The delete, modify, add-employee and import buttons store a code in pendingAction and
 * open a department picker built from the stores, and dispatchAction acts on selectedDept
 * according to that code.
 */
package com.ralreno.oncon.activity.enterprise;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ralreno.core.util.js.EditContacts;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DeptChooseDialog;
import unnamed.EditTreeHandler;
import unnamed.CancelFinishListener;
import unnamed.TreeNetworkWarningCancelListener;
import unnamed.TreeEditFinishClickListener;
import unnamed.TreeItemClickListener;
import unnamed.PopupItemClickListener;
import unnamed.EditTreeCancelListener;
import unnamed.EditTreeConfirmListener;
import unnamed.EditTreeStatusTask;
import unnamed.EnterpriseTreeAdapter;
import unnamed.SelectionManager;
import unnamed.AccountManager;
import unnamed.Enterprise;
import unnamed.RegDepartment;
import unnamed.ContactItem;
import unnamed.RegDeptDao;
import unnamed.EmployeeDbHelper;
import unnamed.EnterpriseApi;
import unnamed.NetworkChecker;
import unnamed.AppConstants;
import unnamed.StringUtils2;

public class EnterpriseEditTreeActivity extends BaseActivity {
	TitleView titleView;
    public ListView deptListView;
    Button addBranchButton;
    Button delBranchButton;
    Button modifyBranchButton;
    Button addEmployeeButton;
    Button importContactsButton;

	/**
	 * Synthetic top node built by loadDeptTree; its empNum is set to the total employee count once
	 * all employee records are read.
	 */
	private RegDepartment rootDept;
    private EnterpriseTreeAdapter treeAdapter = null;
	/**
	 * Reset to 0 at each loadDeptTree run and raised once per employee record; startTime marks the
	 * start of that run for the elapsed-time log.
	 */
	int employeeCount;
	long startTime;

    public EmployeeDbHelper employeeStore;
    public RegDeptDao deptStore;
    public EnterpriseApi enterpriseRequest;
    private NetworkChecker networkChecker;

    public String enterpriseId;
    public String cachedCode;
    public String cachedUserId;
    public RegDepartment selectedDept;
    /**
     * Departments in depth-first order, rebuilt by showDeptPicker and handed to the picker dialog.
     */
    public ArrayList<RegDepartment> flatDeptList = new ArrayList();
    /**
     * Staging lists filled from one server reply and written to the stores together; both are
     * cleared at the start of each load whose reply has status "0".
     */
    ArrayList<RegDepartment> deptList = new ArrayList();
    ArrayList<ContactItem> employeeList = new ArrayList();
    /**
     * Backing list of treeAdapter; loadDeptTree changes it only on the main thread and then
     * notifies the adapter.
     */
    public ArrayList<RegDepartment> treeItems = new ArrayList();
    /**
     * Code of the action waiting for a department choice, set by onClick: 2 delete, 3 modify, 4
     * add employee, 5 import contacts. The default 0 matches no branch in dispatchAction, so
     * nothing happens for it.
     */
    public int pendingAction = 0;

	/**
	 * Shared by all instances; cleared in onCreate and onDestroy and set by EnterpriseLoadTask
	 * when an enterprise's code equals enterpriseId. loadDeptTree does nothing while it is null.
	 */
	public static Enterprise currentEnterprise;
	/**
	 * When true, onNewIntent reloads; loadIntentData sets it back to false each time it runs.
	 */
	public static boolean needRefresh = false;
	public static EnterpriseEditTreeActivity.DisplayMode displayMode;

    private boolean openScanFlag = true;
    private String enterNum = "";
    
	static {
		displayMode = EnterpriseEditTreeActivity.DisplayMode.MAIN;
	}
	
	public static enum DisplayMode
	{
		LISTITEM, MAIN;

	}

    public AlertDialog networkWarningDialog;
    public DeptChooseDialog deptPickerDialog;

    /**
     * Passed to the picker dialog only when that dialog is first created.
     */
    AdapterView.OnItemClickListener itemClickListener = new PopupItemClickListener(this);

	
    public Handler messageHandler = new EditTreeHandler(this);
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static, so it is cleared here to drop an enterprise left by an earlier instance before
		// the new load can set it.
		currentEnterprise = null;

        initHelpers();
        initLayout();
        initViews();
        loadIntentData();
        initListeners();
	}

    protected void onDestroy() {
        super.onDestroy();
        currentEnterprise = null;
    }

	public void initLayout() {
        setContentView(R.layout.enter_tree);
    }

    public void initHelpers() {
        // Both stores open the database named by the current account, so the cached tree belongs
        // to the signed-in user.
        this.deptStore = new RegDeptDao(
			AccountManager
				.getInstance()
				.getDbName());
        this.employeeStore = new EmployeeDbHelper(
			AccountManager
				.getInstance()
				.getDbName());
        this.enterpriseRequest = new EnterpriseApi(this);
        this.networkChecker = new NetworkChecker(this);
    }

    public void initViews() {
        addBranchButton = (Button)findViewById(R.id.addBranch);
        delBranchButton = (Button)findViewById(R.id.delBranch);
        modifyBranchButton = (Button)findViewById(R.id.modifyBranch);
        addEmployeeButton = (Button)findViewById(R.id.addEmployee);
        importContactsButton = (Button)findViewById(R.id.importFromContacts);
        deptListView = (ListView)findViewById(R.id.treeList);
        titleView = (TitleView)findViewById(R.id.edit_title);
        // The adapter is built over treeItems, so later updates change that list in place and
        // notify the adapter instead of creating a new one.
        this.treeAdapter = new EnterpriseTreeAdapter(this, R.layout.enter_edit_item, treeItems);
        deptListView.setAdapter(this.treeAdapter);
        this.networkWarningDialog = new AlertDialog.Builder(this).setTitle(R.string.memo)
				.setPositiveButton(R.string.confirm, new TreeNetworkWarningCancelListener(this))
				.setOnCancelListener(new CancelFinishListener(this))
				.create();
    }

    public void initListeners() {
        addBranchButton.setOnClickListener(this);
        delBranchButton.setOnClickListener(this);
        modifyBranchButton.setOnClickListener(this);
        addEmployeeButton.setOnClickListener(this);
        importContactsButton.setOnClickListener(this);
        titleView.setLeftImageOnClickListener(new TreeEditFinishClickListener(this));
        deptListView.setOnItemClickListener(new TreeItemClickListener(this));
    }

    public void loadIntentData() {
        // dealCode defaults to true when the extra is absent; only an explicit false leads to the
        // returnOpenScan call below.
        this.openScanFlag = getIntent().hasExtra("dealCode")?getIntent().getBooleanExtra("dealCode", true):true;
        enterNum = getIntent().hasExtra("enterNum")?getIntent().getStringExtra("enterNum"):"";
        if(!openScanFlag) {
        	EditContacts.getInstance(this,null).returnOpenScan();
        }
        // An empty or missing enterNum falls back to the enterprise code of the signed-in account.
        if(StringUtils2.isEmpty(enterNum)){
         	this.enterpriseId = MyApplication.getInstance().accountData.getEnterCode();
        }else {
        	enterpriseId = enterNum;
        }
        // Three outcomes: with a network, a progress dialog is shown and the company list is
        // fetched in the background; without one, the warning dialog is shown unless it is already
        // up; if that dialog is null or already showing, a toast appears and the screen closes.
        if(this.networkChecker.isNetworkAvailable()) {
            showProgressDialog(R.string.toast_enter_fresh_enter, false);
            (new EnterpriseLoadTask()).execute(new String[0]);
        } else if(this.networkWarningDialog != null && !this.networkWarningDialog.isShowing()) {
            this.networkWarningDialog.setMessage(this.getString(R.string.im_warning_network_check));
            this.networkWarningDialog.show();
        } else {
            this.toastToMessage(R.string.im_warning_network_check);
            this.finish();
        }

        // Reset after every reload attempt, whatever the network outcome, so a later onNewIntent
        // reloads only if needRefresh is set again.
        needRefresh = false;
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads only when needRefresh is true; otherwise the new intent's extras are not read.
        if(needRefresh) {
            this.loadIntentData();
        }

    }

    /**
     * Fetches the user's company list off the main thread and reports to messageHandler; onResult
     * and onProgress are empty, so the handler message is the only result this task delivers.
     */
    class EnterpriseLoadTask extends AsyncTask<String, Integer, String> {
        EnterpriseLoadTask() {
        }

        protected String runInBackground(String... params) {
            try {
                // An exception thrown by the request itself is only logged, and in that case no
                // message reaches the handler.
                this.getEnterpriseData();
            } catch (Exception e) {
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            }

            return "";
        }

        private void getEnterpriseData() {
            JSONObject result = EnterpriseEditTreeActivity.this.enterpriseRequest.listCompany(AccountManager.getInstance().getUsername());
            this.analyzeEnterpriseData(result);
        }

        private void analyzeEnterpriseData(JSONObject jsonObject) {
            if(jsonObject != null) {

                try {
                    // Only status "0" leads to 2002, which is sent even when data is absent or no
                    // entry matches; any other status and any JSON error send 2001, and a null
                    // reply sends 2003.
                    if("0".equals(jsonObject.getString("status"))) {
                        if(jsonObject.has("data")) {
                            JSONArray dataArray = jsonObject.getJSONArray("data");

                            for(int index = 0; index < dataArray.length(); ++index) {
                                JSONObject item = dataArray.getJSONObject(index);
                                Enterprise enterprise = new Enterprise(item.getString("enter_name"), item.getString("enter_code"), item.getString("review_status"));
                                enterprise.contactEmail = item.getString("contact_email");
                                enterprise.contactFax = item.getString("contact_fax");
                                enterprise.contactMobile = item.getString("contact_mobile");
                                enterprise.contactName = item.getString("contact_name");
                                enterprise.createTime = item.getString("create_time");
                                enterprise.creator = item.getString("creator");
                                enterprise.address = item.getString("enter_address");
                                // is_primary "1" is read as true, and any other value as false.
                                enterprise.isPrimary = "1".equals(item.getString("is_primary"))?true:false;
                                enterprise.remark = item.getString("remark");
                                enterprise.reviewStatus = item.getString("review_status");
                                enterprise.authority = item.getString("authority");
                                enterprise.picMd5="";
                                enterprise.picPath="";
                                // Stops at the first enterprise whose code equals enterpriseId; if
                                // none matches, currentEnterprise keeps the value it already had.
                                if(enterprise.code.equals(EnterpriseEditTreeActivity.this.enterpriseId)) {
                                    EnterpriseEditTreeActivity.currentEnterprise = enterprise;
                                    break;
                                }
                            }
                        }

                        EnterpriseEditTreeActivity.this.messageHandler.sendEmptyMessage(2002);
                    } else {
                        EnterpriseEditTreeActivity.this.messageHandler.sendEmptyMessage(2001);
                    }
                } catch (Exception e) {
                    EnterpriseEditTreeActivity.this.messageHandler.sendEmptyMessage(2001);
                }
            } else {
                EnterpriseEditTreeActivity.this.messageHandler.sendEmptyMessage(2003);
            }

        }

        protected void onProgress(Integer... values) {
        }

        protected void onResult(String result) {
        }

        /**
         * These AsyncTask callbacks only forward to runInBackground, onResult and onProgress.
         */
        protected String doInBackground(String... params) {
            return this.runInBackground(params);
        }

        protected void onPostExecute(String result) {
            this.onResult(result);
        }

        protected void onProgressUpdate(Integer... values) {
            this.onProgress(values);
        }
    }

    /**
     * Background wrapper around loadDeptTree. The displayed tree is emptied and given the new root
     * on the main thread, where the list view reads it, so the rebuilt list does not repeat nodes.
     */
    public class DeptLoadTask extends AsyncTask<String, Integer, String> {
        public DeptLoadTask() {
        }

        protected String runInBackground(String... params) {
            try {
                this.loadDepts();
            } catch (Exception e) {
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            }

            return "";
        }

        private void loadDepts() {
            EnterpriseEditTreeActivity.this.loadDeptTree();
        }

        protected void onProgress(Integer... values) {
        }

        protected void onResult(String result) {
        }

        protected String doInBackground(String... params) {
            return this.runInBackground(params);
        }

        protected void onPostExecute(String result) {
            this.onResult(result);
        }

        protected void onProgressUpdate(Integer... values) {
            this.onProgress(values);
        }
    }

    /**
     * Downloads every department (data1) and employee (data2) of enterpriseId, resets the
     * displayed tree to the root and replaces both local stores. It blocks on the network and
     * posts its list change with runOnUiThread, so it is meant for a worker thread such as
     * DeptLoadTask. Nothing happens while currentEnterprise is null. A null reply sends 1003, a
     * status "0" reply sends 1000 after the stores are rewritten, and any exception while parsing
     * or storing also sends 1000.
     */
    public void loadDeptTree() {
        this.startTime = System.currentTimeMillis();
        this.employeeCount = 0;
        if(currentEnterprise != null) {
            JSONObject result = this.enterpriseRequest.getAllDeptEmp(this.enterpriseId, AccountManager.getInstance().getUsername());
            if(result != null) {
                try {
                    if("0".equals(result.getString("status"))) {
                        String name;

                        ContactItem employee;
                        this.deptList.clear();
                        this.employeeList.clear();
                        // The synthetic root uses id "0" and level 0, and is the node that
                        // findByDeptId(enterpriseId, "0") later returns. It is the only node added to
                        // treeItems here.
                        this.rootDept = new RegDepartment("0", this.enterpriseId, currentEnterprise.name, "", 0, false, true, 1);
                        // The adapter's list is changed only on the main thread; this block can
                        // run after the loops below have started, and it touches nothing but
                        // treeItems and the adapter.
                        this.runOnUiThread(() -> {
                            this.treeItems.clear();
                            this.treeItems.add(this.rootDept);
                            this.treeAdapter.notifyDataSetChanged();
                        });
                        this.deptList.add(this.rootDept);
                        JSONArray dataArray = result.getJSONArray("data1");

                        int index;
                        JSONObject item;
                        for(index = 0; index < dataArray.length(); ++index) {
                            item = dataArray.getJSONObject(index);
                            name = item.getString("dept_name");
                            String deptId = item.getString("dept_id");
                            String level = item.getString("level");
                            String parentId = item.getString("dept_pid");
                            String sortNoText = item.getString("sort_no");
                            int sortNo = 0;

                            // A sort_no that does not parse becomes 0 and the department still
                            // loads, whereas a level that does not parse throws and ends the whole
                            // load through the outer catch.
                            try {
                                sortNo = Integer.parseInt(sortNoText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String empNum = item.getString("emp_num");
                            RegDepartment dept = new RegDepartment(deptId, this.enterpriseId, name, parentId, Integer.parseInt(level), false, true, sortNo);
                            // An empty emp_num is stored as "0", so the field is never left empty.
                            if("".equals(empNum)) {
                                dept.empNum = "0";
                            } else {
                                dept.empNum = empNum;
                            }

                            this.deptList.add(dept);
                        }

                        dataArray = result.getJSONArray("data2");

                        for(index = 0; index < dataArray.length(); ++index) {
                            // Each data2 record adds one, so the root's empNum ends up as the
                            // total of all employees; for example, 12 records give "12".
                            ++this.employeeCount;
                            item = dataArray.getJSONObject(index);
                            name = item.getString("emp_name");
                            String empDeptId = item.getString("dept_id");
                            String sex = item.getString("emp_sex");
                            String empLevel = item.getString("level");
                            String position = item.getString("emp_position");
                            String empId = item.getString("emp_id");
                            String mobile = item.getString("emp_mobile");
                            String empSortNoText = item.getString("sort_no");
                            String email = item.getString("emp_email");
                            String enterId = item.getString("enter_id");
                            int empSortNo = 0;

                            try {
                                empSortNo = Integer.parseInt(empSortNoText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            employee = new ContactItem(empId, this.enterpriseId, name, false, empDeptId, Integer.parseInt(empLevel), false, mobile, empSortNo);
                            // Android's org.json getString returns the text "null" for a JSON
                            // null, so that text is turned into an empty position; email gets the
                            // same treatment below, while the other fields are kept as read.
                            if("null".equals(position)) {
                                employee.position = "";
                            } else {
                                employee.position = position;
                            }

                            if("null".equals(email)) {
                                employee.email = "";
                            } else {
                                employee.email = email;
                            }

                            employee.enterId = enterId;
                            employee.sex = sex;
                            this.employeeList.add(employee);
                        }

                        this.rootDept.empNum = "" + this.employeeCount;
                        // The stores are emptied and refilled only after both arrays have been
                        // read, so a parse failure above leaves the previously cached tree in
                        // place.
                        this.deptStore.clear();
                        this.employeeStore.deleteAll();
                        this.deptStore.insertAll(this.deptList);
                        this.employeeStore.insertEmployees(this.employeeList);
                        // Resets the selection to the stored root node, id "0", as read back from
                        // the store.
                        this.selectedDept = this.deptStore.findByDeptId(this.enterpriseId, "0");
                        this.messageHandler.sendEmptyMessage(1000);
                        // Logs how many milliseconds passed since startTime, covering both the
                        // download and the store write.
                        Log.d("jdoe", " 入库时间毫秒：" + (System.currentTimeMillis() - this.startTime));
                    }
                } catch (Exception e) {
                    this.messageHandler.sendEmptyMessage(1000);
                }
            } else {
                this.messageHandler.sendEmptyMessage(1003);
            }
        }
    }

    /**
     * Appends treeItem and then, depth first, each child the store lists under its id, so every
     * department comes directly before its own subtree. For root 0 with children A and B, where A
     * has child A1, the list becomes 0, A, A1, B. A null argument adds nothing.
     */
    public void addDeptRecursively(RegDepartment treeItem) {
        if(treeItem != null) {
            this.flatDeptList.add(treeItem);
            Iterator iterator = this.deptStore.findByEnterCodeAndPid(this.enterpriseId, treeItem.id).iterator();

            while(iterator.hasNext()) {
                RegDepartment child = (RegDepartment)iterator.next();
                this.addDeptRecursively(child);
            }
        }

    }

    /**
     * Rebuilds the flat list from the stored root on every call, so the picker reflects the last
     * load; the dialog is created once and is given the new list on later calls. With no stored
     * root the list stays empty and only a toast is shown.
     */
    public void showDeptPicker() {
        this.flatDeptList.clear();
        this.addDeptRecursively(this.deptStore.findByDeptId(this.enterpriseId, "0"));
        if(this.flatDeptList.size() > 0) {
            if(this.deptPickerDialog != null) {
                this.deptPickerDialog.setDepts(this.flatDeptList);
            } else {
                this.deptPickerDialog = new DeptChooseDialog(this, this.flatDeptList, this.itemClickListener);
            }

            this.deptPickerDialog.show();
        } else {
            this.toastToMessage(R.string.no_branch_4_choose);
        }

    }

    /**
     * Acts on selectedDept according to pendingAction. Code 2 asks for confirmation first, quoting
     * the department name; codes 3, 4 and 5 open the matching screen with the department under
     * key_dept and request code 100, and onActivityResult reloads when that screen returns result
     * 1.
     */
    public void dispatchAction() {
        if(this.pendingAction == 2) {
            (new AlertDialog.Builder(this))
				.setTitle(this.getString(R.string.memo))
				.setMessage(String.format(this.getString(R.string.enter_deldept_confirm), new Object[]{"\"" + this.selectedDept.name + "\""}))
				.setPositiveButton(this.getString(R.string.confirm), new EditTreeConfirmListener(this))
                .setNegativeButton(this.getString(R.string.cancel), new EditTreeCancelListener(this))
				.show();
        } else if(this.pendingAction == 3) {
            Intent intent = new Intent(this, EnterpriseDeptEditActivity.class);
            intent.putExtra("key_dept", this.selectedDept);
            this.startActivityForResult(intent, 100);
        } else if(this.pendingAction == 4) {
            Intent intent = new Intent(this, EmployeeAddActivity.class);
            intent.putExtra("key_dept", this.selectedDept);
            this.startActivityForResult(intent, 100);
        } else if(this.pendingAction == 5) {  //一键导入
            // The shared contact selection is emptied before the import screen opens, so earlier
            // choices do not carry over.
            SelectionManager.getInstance().clearSelection();
            Intent intent = new Intent(this, EnterpriseImportContactActivity.class);
            intent.putExtra("key_dept", this.selectedDept);
            this.startActivityForResult(intent, 100);
        }

    }

    public void deleteBranch() {
        // Requires a network; the delete itself runs in EditTreeStatusTask on a new thread while a
        // progress dialog is shown.
        if(this.networkChecker.isNetworkAvailable()) {
            this.showProgressDialog(R.string.toast_enter_deling_branch, false);
            (new Thread(new EditTreeStatusTask(this))).start();
        } else {
            this.toastToMessage(R.string.im_warning_network_check);
        }

    }

    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if(id == R.id.addBranch) {
            // Adding a branch skips the picker and always passes the stored root; if no tree is
            // stored yet, only a toast is shown.
            this.selectedDept = this.deptStore.findByDeptId(this.enterpriseId, "0");
            if(this.selectedDept != null) {
                Intent intent = new Intent(this, EnterpriseDeptAddActivity.class);
                intent.putExtra("key_dept", this.selectedDept);
                this.startActivityForResult(intent, 100);
            } else {
                this.toastToMessage(R.string.no_branch_4_choose);
            }
        } else if(id == R.id.delBranch) {
            // The remaining buttons only record their action code and open the picker; the action
            // itself runs later through dispatchAction.
            this.pendingAction = 2;
            this.showDeptPicker();
        } else if(id == R.id.modifyBranch) {
            this.pendingAction = 3;
            this.showDeptPicker();
        } else if(id == R.id.addEmployee) {
            this.pendingAction = 4;
            this.showDeptPicker();
        }else if(id == R.id.importFromContacts) {   //一键导入
            this.pendingAction = 5;
            this.showDeptPicker();
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from a child screen triggers a full reload; any other result leaves
        // the tree as it is.
        if(resultCode == 1) {
            this.loadIntentData();
        }

    }

	/**
	 * Static accessors for the private adapter that take the activity as an argument; the setter
	 * returns the value it stored.
	 */
	public static EnterpriseTreeAdapter getTreeAdapter(EnterpriseEditTreeActivity enterpriseEditTreeActivity) {
		return enterpriseEditTreeActivity.treeAdapter;
	}

	public static EnterpriseTreeAdapter setTreeAdapter(EnterpriseEditTreeActivity enterpriseEditTreeActivity,EnterpriseTreeAdapter treeAdapter) {
		enterpriseEditTreeActivity.treeAdapter = treeAdapter;
		return enterpriseEditTreeActivity.treeAdapter;
	}
}
