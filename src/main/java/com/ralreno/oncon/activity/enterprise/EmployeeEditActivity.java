/*
 * Form screen for editing or deleting an employee passed in by the intent. initData loads the
 * employee and looks up its department in the local RegDeptDao. initViews fills the form from
 * both, and initAdapter lists every department of the same enterprise for the department picker
 * dialog. Saving validates the name and mobile in the same order as the add screen and, when
 * online, runs EmployeeSaveTask on a new thread. deleteEmployee runs RefreshEmployeeTask the same
 * way, and each task and listener receives this activity.
 */
package com.ralreno.oncon.activity.enterprise;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.ContactItem;
import unnamed.RegDepartment;
import unnamed.DeleteEmployeeClickListener;
import unnamed.DeptChooseDialog;
import unnamed.EditDeptPickListener;
import unnamed.EditGenderChangeListener;
import unnamed.EditOpenDeptDialogListener;
import unnamed.EmployeeEditHandler;
import unnamed.EmployeeSaveTask;
import unnamed.EnterpriseApi;
import unnamed.NetworkChecker;
import unnamed.RefreshEmployeeTask;
import unnamed.RegDeptDao;

public class EmployeeEditActivity extends BaseActivity {

    public EditText nameEdit, mobileEdit, idEdit, emailEdit;
    RelativeLayout chooseBranchLayout;
    RadioGroup sexGroup;
    Button deleteButton;
    public TextView branchText;

    public ContactItem employee;
    public RegDepartment department;

    public EnterpriseApi helper;

    private NetworkChecker networkChecker;

    /**
     * Overwritten in initViews with the employee's stored code, so this default only holds before
     * that runs.
     */
    public String sexValue = "1";

    ArrayList<ContactItem> employees = new ArrayList<ContactItem>();
    public ArrayList<RegDepartment> branches = new ArrayList<RegDepartment>();

    public DeptChooseDialog branchAdapter;

    public Handler handler = new EmployeeEditHandler(this);

    /**
     * Built at field initialization, before onCreate, so it already exists when initAdapter hands
     * it to the dialog.
     */
    AdapterView.OnItemClickListener itemClickListener = new EditDeptPickListener(this);

    private RegDeptDao branchService;
    public String branchId, branchName;
    /** Description returned with the last save or delete (the status goes into branchName). */
    public String respDesc;

    /**
     * Static accessor for the private network checker.
     */
    public static NetworkChecker getNetworkChecker(EmployeeEditActivity activity) {
        return activity.networkChecker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Order matters: initData supplies employee and department, initViews reads both, and
        // initAdapter needs department.enterCode.
        initData();
        initViews();
        initAdapter();
        initExtras();
        initListeners();
    }

    public void initViews() {
        setContentView(R.layout.employee_edit);

        branchText = (TextView) findViewById(R.id.chooseBTV);
        chooseBranchLayout = (RelativeLayout) findViewById(R.id.chooseBranchLayout);
        sexGroup = (RadioGroup) findViewById(R.id.sexGroup);
        nameEdit = (EditText) findViewById(R.id.empName);
        mobileEdit = (EditText) findViewById(R.id.empMobile);
        idEdit = (EditText) findViewById(R.id.empId);
        emailEdit = (EditText) findViewById(R.id.empEmail);
        deleteButton = (Button) findViewById(R.id.delButton);

        branchText.setText(department.name);

        nameEdit.setText(employee.name);
        mobileEdit.setText(employee.mobile);

        // An employee number of 0 counts as unset and leaves the field empty.
        if (employee.sortNo != 0) {
            idEdit.setText(employee.sortNo + "");
        }

        emailEdit.setText(employee.email);
        sexValue = employee.sex;
        // The radio buttons are in reverse order of the codes: "0" checks the second child and "1"
        // the first. Any other code leaves the selection untouched, while sexValue still keeps the
        // code.
        if ("0".equals(employee.sex)) {
            ((RadioButton) sexGroup.getChildAt(1)).setChecked(true);
        } else if ("1".equals(employee.sex)) {
            ((RadioButton) sexGroup.getChildAt(0)).setChecked(true);
        }

        Log.d("steven", "employee:" + employee);

    }

    public void initData() {
        networkChecker = new NetworkChecker(this);
        helper = new EnterpriseApi(this);
        branchService = new RegDeptDao(AccountManager.getInstance().getAccountId());

        Bundle extras = getIntent().getExtras();
        // Requires "employee_key"; without extras, employee and department stay null and initViews
        // cannot fill the form.
        if (extras != null) {
            employee = (ContactItem) extras.getSerializable("employee_key");
            // The department is taken from the local store by the employee's enterCode and deptId,
            // not from the intent.
            department = branchService.findByDeptId(employee.enterCode, employee.deptId);
        }
    }

    public void initAdapter() {
        // Replaces the empty list from the field initializer with every department of the
        // employee's enterprise.
        branches = branchService.findByEnterCode(department.enterCode);

        branchAdapter = new DeptChooseDialog(this, branches, itemClickListener);
    }

    public void initListeners() {
        deleteButton.setOnClickListener(new DeleteEmployeeClickListener(this));

        sexGroup.setOnCheckedChangeListener(new EditGenderChangeListener(this));

        chooseBranchLayout.setOnClickListener(new EditOpenDeptDialogListener(this));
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
                // characters after trimming (so "1380013" is rejected), then the network. Only the
                // first failing check is reported.
                String mobile = mobileEdit.getText().toString().trim();
                if ("".equals(nameEdit.getText().toString().trim())) {
                    toastToMessage(getString(R.string.empty_enter_name));
                } else if ("".equals(mobile) || mobile.length() < 11) {
                    toastToMessage(getString(R.string.empty_enter_phone));
                } else if (networkChecker.isAvailable()) {
                    saveEmployee();
                } else {
                    toastToMessage(R.string.im_warning_network_check);
                }
                break;
        }
    }

    public void deleteEmployee() {
        showProgressDialog(R.string.toast_enter_deling_branch, false);
        // The delete work runs on a new thread while the progress dialog is shown.
        new Thread(new RefreshEmployeeTask(this)).start();
    }

    public void saveEmployee() {
        showProgressDialog(R.string.toast_enter_saveing_branch, false);
        // The save runs on a new thread, and EmployeeSaveTask is given this activity.
        new Thread(new EmployeeSaveTask(this)).start();
    }

    public void initExtras() {
    }
}
