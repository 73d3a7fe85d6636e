/*
 * Form screen for adding an employee to a department passed in by the starting intent. onCreate
 * first builds the services and reads the department, then inflates the form and attaches
 * listeners for the email enter key, the gender radio group and the department picker. Pressing
 * the right title button validates the name and mobile and, when the network is up, shows a
 * progress dialog and runs SaveEmployeeTask on a new thread. The form fields and result fields are
 * public, and this activity is passed to every handler, listener and task it creates.
 */
package com.ralreno.oncon.activity.enterprise;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.ContactItem;
import unnamed.RegDepartment;
import unnamed.DeptChooseDialog;
import unnamed.DeptItemClickListener;
import unnamed.EmployeeAddEnterListener;
import unnamed.EmployeeAddHandler;
import unnamed.EnterpriseApi;
import unnamed.GenderChangeListener;
import unnamed.NetworkChecker;
import unnamed.OpenDeptDialogListener;
import unnamed.RegDeptDao;
import unnamed.SaveEmployeeTask;

public class EmployeeAddActivity extends BaseActivity {

    public EditText nameEdit, mobileEdit, idEdit, emailEdit;
    public RegDepartment department;
    public TextView branchText;
    RelativeLayout chooseBranchLayout;
    RadioGroup sexGroup;
    public String sexValue = "1";

    public EnterpriseApi helper;

    private NetworkChecker networkChecker;

    /**
     * Cleared by addEmployee before each save thread starts, so every attempt begins with an empty
     * list.
     */
    public ArrayList<ContactItem> employees = new ArrayList<ContactItem>();
    public ArrayList<RegDepartment> branches = new ArrayList<RegDepartment>();

    public DeptChooseDialog branchAdapter;

    private RegDeptDao branchService;

    /**
     * Activity中的Handler
     */
    public Handler handler = new EmployeeAddHandler(this);

    public AdapterView.OnItemClickListener itemClickListener = new DeptItemClickListener(this);

    public String branchId, branchName;
    /** Result of the last save: the server status and its description. */
    public String status, respDesc;

    /**
     * Static accessor for the private branchService, which has no other getter.
     */
    public static RegDeptDao getBranchService(EmployeeAddActivity activity) {
        return activity.branchService;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // initData must run first because it reads the department that initViews shows in
        // branchText.
        initData();
        initViews();
        initAdapters();
        initExtras();
        initListeners();
    }

    public void initViews() {
        setContentView(R.layout.employee_add);

        branchText = (TextView) findViewById(R.id.chooseBTV);
        chooseBranchLayout = (RelativeLayout) findViewById(R.id.chooseBranchLayout);
        sexGroup = (RadioGroup) findViewById(R.id.sexGroup);
        nameEdit = (EditText) findViewById(R.id.empName);
        mobileEdit = (EditText) findViewById(R.id.empMobile);
        idEdit = (EditText) findViewById(R.id.empId);
        emailEdit = (EditText) findViewById(R.id.empEmail);
        // Requires the intent to carry a RegDepartment under "key_dept"; with no extras,
        // department stays null and its name cannot be read here.
        branchText.setText(department.name);
    }

    public void initData() {
        networkChecker = new NetworkChecker(this);
        helper = new EnterpriseApi(this);
        branchService = new RegDeptDao(AccountManager.getInstance().getAccountId());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            department = (RegDepartment) extras.getSerializable("key_dept");
        }
    }

    public void initAdapters() {

    }

    public void initListeners() {
        emailEdit.setOnEditorActionListener(new EmployeeAddEnterListener(this));

        sexGroup.setOnCheckedChangeListener(new GenderChangeListener(this));

        chooseBranchLayout.setOnClickListener(new OpenDeptDialogListener(this));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // 标题栏
            case R.id.common_title_TV_left:
                finish();
                break;
            case R.id.common_title_TV_right:
                // Checks run in this order: empty name, then a mobile that is empty or under 11
                // characters (for example "1380013", 7 characters after trimming), then the
                // network. Only the first failing check is reported.
                String mobile = mobileEdit.getText().toString().trim();
                if ("".equals(nameEdit.getText().toString().trim())) {
                    toastToMessage(getString(R.string.empty_enter_name));
                } else if ("".equals(mobile) || mobile.length() < 11) {
                    toastToMessage(getString(R.string.empty_enter_phone));
                } else if (networkChecker.isAvailable()) {
                    addEmployee();
                } else {
                    toastToMessage(R.string.im_warning_network_check);
                }
                break;
        }
    }

    public void addEmployee() {
        showProgressDialog(R.string.toast_enter_adding_branch, false);
        employees.clear();
        // The save runs off the UI thread while the progress dialog is shown.
        new Thread(new SaveEmployeeTask(this)).start();
    }

    public void initExtras() {
    }
}
