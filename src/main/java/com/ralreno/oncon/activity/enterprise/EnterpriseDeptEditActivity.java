/*
 * Screen for editing an existing department. The department from "key_dept" fills the name and
 * sort fields, and its parent is looked up in the local department table by enterCode and parentId
 * to label the parent row. Choosing a parent and the two title images are handled by listener
 * objects built with this activity, and a DeptEditHandler is created with it as well. Here the
 * view binding and prefilling happen in initLayout, which uses the repository created in initData.
 */
package com.ralreno.oncon.activity.enterprise;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import unnamed.DeptChooseDialog;
import unnamed.DeptEditHandler;
import unnamed.DeptSelectListener;
import unnamed.DeptParentPickListener;
import unnamed.DeptEditFinishClickListener;
import unnamed.DeptSaveListener;
import unnamed.EnterpriseApi;
import unnamed.NetworkChecker;
import unnamed.RegDeptDao;

public class EnterpriseDeptEditActivity extends BaseActivity {

    public EnterpriseApi branchHelper;
    TitleView titleView;

    //上级部门选择
    ArrayList<String> branchPath = new ArrayList<String>();
    RelativeLayout chooseBranchLayout;
    public String selectedId;
    public String selectedName;
    public DeptChooseDialog branchAdapter;
    public TextView chooseBranchText;
    public ArrayList<RegDepartment> branchList = new ArrayList<RegDepartment>();
    public Handler handler = new DeptEditHandler(this);
    public EditText nameEdit;
    public EditText sortEdit;
    public RegDepartment dept;

    public String deptId;
    public RegDepartment parentDept;

    public AdapterView.OnItemClickListener itemClickListener = new DeptSelectListener(
            this);

    /**
     * Despite its name, employeeManager is a NetworkChecker, which outside code reaches through
     * getEmployeeManager.
     */
    private NetworkChecker employeeManager;

	private RegDeptDao branchRepository;

    /**
     * These static accessors let code outside the class reach the private repository and network
     * checker.
     */
    public static RegDeptDao getBranchRepository(EnterpriseDeptEditActivity activity) {
        return activity.branchRepository;
    }

    public static NetworkChecker getEmployeeManager(EnterpriseDeptEditActivity activity) {
        return activity.employeeManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must stay first, because initLayout calls branchRepository.findByDeptId.
        initData();

        initLayout();

        initViews();

        initExtra();

        initListeners();
    }

    public void initLayout() {
        setContentView(R.layout.enter_dept_edit);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            dept = (RegDepartment)bundle.getSerializable("key_dept");
            // deptId copies the id, so later code can use it without going back to dept.
            deptId = dept.id;
            // The parent is looked up in the local database by the department's enterCode and
            // parentId; a miss leaves parentDept null.
            parentDept = branchRepository.findByDeptId(dept.enterCode,dept.parentId);
        }
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        sortEdit = (EditText) findViewById(R.id.sortEdit);
        nameEdit.setText(dept.name);
        // A sort number of 0 leaves the field empty, while 5, for example, is shown as "5".
        if(dept.sortNo!=0){
            sortEdit.setText(""+dept.sortNo);
        }
        chooseBranchLayout = (RelativeLayout) findViewById(R.id.chooseBranchLayout);
        chooseBranchText = (TextView)findViewById(R.id.chooseBTV);
        // Without a found parent, the row keeps whatever text the layout gives it.
        if(parentDept!=null){
            chooseBranchText.setText(parentDept.name);
        }
    }

    public void initData() {
        branchHelper = new EnterpriseApi(this);
        employeeManager = new NetworkChecker(this);
        branchRepository = new RegDeptDao(AccountManager.getInstance().getDbName());

    }

    public void initViews() {
        titleView = (TitleView)findViewById(R.id.dept_edit_title);
    }

    /**
     * Clicks are forwarded to BaseActivity, and no view id is handled here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }



    public void initListeners() {
        chooseBranchLayout.setOnClickListener(new DeptParentPickListener(this));
        titleView.setLeftImageOnClickListener(new DeptEditFinishClickListener(this));
        titleView.setRightImageOnClickListener(new DeptSaveListener(this));

    }

    public void initExtra() {
    }
}
