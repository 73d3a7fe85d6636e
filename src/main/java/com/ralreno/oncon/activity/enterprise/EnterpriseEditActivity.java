/*
 * Menu screen for one department. It shows the name of the department passed as "key_dept" and
 * offers adding a department, editing it, adding an employee, importing from contacts, and
 * deleting it. The first four pass the same department on under "key_dept". Delete checks the
 * network first and asks for confirmation in a dialog. deleteBranch shows a progress dialog and
 * runs EnterpriseDeleteTask on a new thread. Opening the screen also sets
 * EnterpriseEditTreeActivity's static displayMode to LISTITEM.
 */
package com.ralreno.oncon.activity.enterprise;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;

import unnamed.AccountManager;
import unnamed.DeptDeleteCancelListener;
import unnamed.DeptDeleteNetworkCancelListener;
import unnamed.ConfirmClickListener;
import unnamed.RegDepartment;
import unnamed.EmployeeDbHelper;
import unnamed.EnterpriseDeleteTask;
import unnamed.EnterpriseApi;
import unnamed.EnterpriseEditFinishClickListener;
import unnamed.NetworkChecker;
import unnamed.RegDeptDao;
import unnamed.SelectionManager;

public class EnterpriseEditActivity extends BaseActivity {
    
    public EnterpriseApi branchHelper;
    EmployeeDbHelper deptRepository;
    String parentId = "";
    String deptName = "";
    public String deptCode = "";
    String deptIdValue = "";
    
    Button addBranchButton;
    Button delBranchButton;
    Button modifyBranchButton;
    Button addEmployeeButton;
    Button importContactsButton;
    TextView deptNameText;
    TitleView titleView;
    
    
    
    
    //数据
    public RegDepartment dept;

    private NetworkChecker employeeManager;

    /**
     * respDesc and respStatus are public and are not assigned in this class.
     */
    public String respDesc;
    public String respStatus;

	RegDeptDao branchRepository;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout must run before initViews, because initViews reads deptIdValue, which
        // initLayout sets, and needs the content view in place.
        initData();
        initLayout();
        initViews();
        initExtra();
        initListeners();
    }
    
    public void initLayout(){
        setContentView(R.layout.enter_edit);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            dept = (RegDepartment)bundle.getSerializable("key_dept");
        }
        // The guard covers only these fields; the code below reads the fields, so a
        // missing "key_dept" leaves them empty.
        if(dept!=null){
            parentId = dept.enterCode;
            deptName = dept.name;
            deptCode = dept.id;
            // deptIdValue holds dept.parentId, which initViews tests to decide whether editing and
            // deleting are allowed.
            deptIdValue = dept.parentId;
        }
        deptNameText = (TextView)findViewById(R.id.dept_name);
        deptNameText.setText(deptName);
        // This writes a static field of another class, so the change remains for any later reader
        // of EnterpriseEditTreeActivity.displayMode, not just this screen.
        EnterpriseEditTreeActivity.displayMode = EnterpriseEditTreeActivity.DisplayMode.LISTITEM;
    }
    
    public void initData(){
        branchHelper = new EnterpriseApi(this);
        employeeManager = new NetworkChecker(this);
        branchRepository = new RegDeptDao(AccountManager.getInstance().getDbName());
        deptRepository = new EmployeeDbHelper(AccountManager.getInstance().getDbName());
    }
    
    public void initViews(){
        addBranchButton = (Button)findViewById(R.id.addBranch);
        delBranchButton = (Button)findViewById(R.id.delBranch);
        modifyBranchButton = (Button)findViewById(R.id.modifyBranch);
        addEmployeeButton = (Button)findViewById(R.id.addEmployee);
        importContactsButton = (Button)findViewById(R.id.importFromContacts);
        titleView = (TitleView)findViewById(R.id.dept_edit_title);
        addBranchButton.setOnClickListener(this);
        delBranchButton.setOnClickListener(this);
        modifyBranchButton.setOnClickListener(this);
        addEmployeeButton.setOnClickListener(this);
        importContactsButton.setOnClickListener(this);
        // When deptIdValue is "", including when no department was passed, the modify and delete
        // buttons are greyed out and disabled, so their onClick branches cannot run.
        if("".equals(deptIdValue)){
            modifyBranchButton.setTextColor(getResources().getColor(R.color.grey));
            delBranchButton.setTextColor(getResources().getColor(R.color.grey));
            modifyBranchButton.setEnabled(false);
            delBranchButton.setEnabled(false);
        }
    }
    
    public void initListeners(){
        titleView.setLeftImageOnClickListener(new EnterpriseEditFinishClickListener(this));
    }
    
    public void initExtra(){}

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.addBranch){
            //增加部门
            Intent addIntent = new Intent(EnterpriseEditActivity.this, EnterpriseDeptAddActivity.class);
            addIntent.putExtra("key_dept", dept);
            startActivity(addIntent);
        }else if(id == R.id.modifyBranch){
            //修改部门
            Intent editIntent = new Intent(EnterpriseEditActivity.this, EnterpriseDeptEditActivity.class);
            editIntent.putExtra("key_dept", dept);
            startActivity(editIntent);
        }else if(id == R.id.importFromContacts){
            //手机导入
            SelectionManager.getInstance().clearSelection();
            Intent chooseIntent = new Intent(EnterpriseEditActivity.this, EnterpriseImportContactActivity.class);
            chooseIntent.putExtra("key_dept", dept);
            startActivity(chooseIntent);
        }else if(id == R.id.addEmployee){
            //添加员工
            Intent addIntent = new Intent(EnterpriseEditActivity.this, EmployeeAddActivity.class);
            addIntent.putExtra("key_dept", dept);
            startActivity(addIntent);
        }else if(id == R.id.delBranch){
            //删除部门
            if (employeeManager.isConnected()) {
                new AlertDialog.Builder(EnterpriseEditActivity.this)
                .setTitle(getString(R.string.memo))
                .setMessage(
                        String.format(getString(R.string.enter_deldept_confirm),
                                ("\"" + dept.name + "\"")))
                .setPositiveButton(getString(R.string.confirm),
                        new ConfirmClickListener(this))
                .setNegativeButton(getString(R.string.cancel),
                        new DeptDeleteCancelListener(this))
                .show();
            } else {
                // The offline dialog has only a confirm button, handled by
                // DeptDeleteNetworkCancelListener.
                new AlertDialog.Builder(EnterpriseEditActivity.this)
                .setTitle(getString(R.string.memo))
                .setMessage(
                        getString(R.string.im_warning_network_check))
                .setPositiveButton(getString(R.string.confirm),
                        new DeptDeleteNetworkCancelListener(this)).show();
            }
        }
    }

    
    /**
     * The progress dialog is shown before the delete thread starts, so the task runs off the UI
     * thread while the dialog is up.
     */
    public void deleteBranch() {
        showProgressDialog(R.string.toast_enter_deling_branch,false);
        new Thread(new EnterpriseDeleteTask(this)).start();
    }
}
