/*
 * Screen for adding a department. It reads the department passed as "key_dept", shows that
 * department's name as the starting parent choice, and loads every department with the same
 * enterCode into a DeptChooseDialog for picking another parent. Clicks on the parent row and on
 * the two title images go to listener objects built with this activity, and a DeptAddHandler is
 * created with it too. Most fields are public, so that code can read and change the inputs and the
 * chosen parent.
 */
package com.ralreno.oncon.activity.enterprise;

import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.RegDepartment;
import unnamed.DeptAddHandler;
import unnamed.DeptChooseDialog;
import unnamed.DeptAddBranchItemClickListener;
import unnamed.DeptAddSaveListener;
import unnamed.DropdownToggleListener;
import unnamed.EnterpriseApi;
import unnamed.DeptAddFinishClickListener;
import unnamed.NetworkChecker;
import unnamed.RegDeptDao;

public class EnterpriseDeptAddActivity extends BaseActivity {

    public EnterpriseApi deptManager;
    TitleView titleView;

    //上级部门选择
    RelativeLayout chooseBranchLayout;
    public TextView chooseBranchText;
    /**
     * selectedName and selectedId are not assigned in this class.
     */
    public String selectedName;
    public String selectedId;
    public DeptChooseDialog branchAdapter;
    public ArrayList<RegDepartment> branchList = new ArrayList<RegDepartment>();

    public Handler handler = new DeptAddHandler(this);

    public EditText nameEdit;
    public EditText sortEdit;
    public RegDepartment dept;
    RegDeptDao branchRepository;

    /**
     * This listener is created when the field is initialised, so it already exists when initViews
     * passes it to the DeptChooseDialog.
     */
    AdapterView.OnItemClickListener itemClickListener = new DeptAddBranchItemClickListener(
            this);

    public NetworkChecker branchManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must come before initViews, because initViews uses dept and branchRepository,
        // both set in initData.
        initData();
        initLayout();
        initViews();
        initExtra();
        initListeners();
    }

    public void initLayout() {
        setContentView(R.layout.enter_dept_add);
    }

    public void initData() {
        // Despite the name, branchManager holds a NetworkChecker.
        branchManager = new NetworkChecker(this);
        deptManager = new EnterpriseApi(this);
        branchRepository = new RegDeptDao(AccountManager.getInstance().getDbName());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dept = (RegDepartment) bundle.getSerializable("key_dept");
        }
    }

    public void initViews() {
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        sortEdit = (EditText) findViewById(R.id.sortEdit);
        titleView = (TitleView) findViewById(R.id.dept_add_title);
        chooseBranchLayout = (RelativeLayout) findViewById(R.id.chooseBranchLayout);
        chooseBranchText = (TextView) findViewById(R.id.chooseBTV);
        chooseBranchText.setText(dept.name);
        // This replaces the empty list from the field initialiser with the departments stored for
        // dept.enterCode.
        branchList = branchRepository.findByEnterCode(dept.enterCode);
        branchAdapter = new DeptChooseDialog(this, branchList, itemClickListener);
    }

    public void initListeners() {
        chooseBranchLayout.setOnClickListener(new DropdownToggleListener(this));
        titleView.setLeftImageOnClickListener(new DeptAddFinishClickListener(this));
        titleView.setRightImageOnClickListener(new DeptAddSaveListener(this));
    }

    public void initExtra() {
    }
}
