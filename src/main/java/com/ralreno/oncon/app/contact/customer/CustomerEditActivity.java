/*
 * Edit form for one customer. onCreate reads the Customer and department extras, finds the views,
 * fills them from the customer and attaches SexCheckListener to the sex radio group. The title's
 * right button checks name, mobile and nickname. When all pass and the network is available,
 * saveCustomer shows a progress dialog and runs SaveCustomerTask on a new thread. The handler
 * field holds a CustomerSaveHandler made for this activity.
 */
package com.ralreno.oncon.app.contact.customer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

import unnamed.CustomerApi;
import unnamed.Customer;
import unnamed.CustomerSaveHandler;
import unnamed.NetworkChecker;
import unnamed.SaveCustomerTask;
import unnamed.SexCheckListener;

public class CustomerEditActivity extends BaseActivity {

    public CustomerApi customerApi;

    public String deptId;

    public String branchId;

    public String unusedBranchName;

    public EditText nameEdit;

    public EditText mobileEdit;

    EditText officePhoneEdit;

    public EditText nicknameEdit;

    RadioGroup sexGroup;

    TextView clientIdText;

    public EditText emailEdit;

    /**
     * Defaults to the "man" string. fillForm then overwrites it with employee.sex, and the sex
     * listener keeps it in step with the radio group.
     */
    public String sex = MyApplication.getInstance().getString(R.string.detail_man);

    TextView branchText;

    public Customer employee;

    String deptName;

    String enterCode;

    ArrayList<Customer> employees = new ArrayList<Customer>();

    private NetworkChecker networkChecker;

    /**
     * Created as the activity is constructed, so it is bound to the main thread's looper rather
     * than the save thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new CustomerSaveHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Keeps the keyboard hidden when the form first opens, even though the form starts with
        // edit fields.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        initContentView(R.layout.app_contact_customer_edit);
        initData();
        initViews();
        fillForm();
        setListeners();
    }

    public void initData() {
        networkChecker = new NetworkChecker(this);
        customerApi = new CustomerApi(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            employee = (Customer) bundle.getSerializable("employee_key");
            // Missing extras become empty strings; an empty deptName makes fillForm hide the
            // branch row.
            enterCode = getIntent().hasExtra("enter_code") ? getIntent().getStringExtra("enter_code") : "";
            deptId = getIntent().hasExtra("dept_id") ? getIntent().getStringExtra("dept_id") : "";
            deptName = getIntent().hasExtra("dept_name") ? getIntent().getStringExtra("dept_name") : "";
        }
    }

    public void initViews() {
        branchText = (TextView) findViewById(R.id.chooseBTV);
        sexGroup = (RadioGroup) findViewById(R.id.sexGroup);
        nameEdit = (EditText) findViewById(R.id.name);
        mobileEdit = (EditText) findViewById(R.id.mphone);
        officePhoneEdit = (EditText) findViewById(R.id.ophone);
        nicknameEdit = (EditText) findViewById(R.id.nickname);
        clientIdText = (TextView) findViewById(R.id.client_id);
        emailEdit = (EditText) findViewById(R.id.email);
    }

    public void setListeners() {
        sexGroup.setOnCheckedChangeListener(new SexCheckListener(this));
    }

    /**
     * The progress dialog is shown before the thread starts. SaveCustomerTask receives the
     * activity and runs off the main thread.
     */
    public void saveCustomer() {
        showProgressDialog(R.string.toast_enter_saveing_branch, false);
        new Thread(new SaveCustomerTask(this)).start();
    }

    public void fillForm() {
        if (TextUtils.isEmpty(deptName)) {
            findViewById(R.id.chooseBranchLayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.chooseBranchLayout).setVisibility(View.VISIBLE);
            branchText.setText(deptName);
        }
        nameEdit.setText(employee.name);
        mobileEdit.setText(employee.mobile);
        nicknameEdit.setText(employee.nickname);
        clientIdText.setText(employee.clientId);
        emailEdit.setText(employee.email);

        // Radio children 0 and 1 stand for man and woman. A sex matching neither string leaves
        // both buttons unchecked, while sex keeps the stored value.
        sex = employee.sex;
        // RadioButton 内容与 sex 保持一致
        if (MyApplication.getInstance().getString(R.string.detail_man).equals(sex)) {
            ((RadioButton) sexGroup.getChildAt(0)).setChecked(true);
        } else if (MyApplication.getInstance().getString(R.string.detail_woman).equals(sex)) {
            ((RadioButton) sexGroup.getChildAt(1)).setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_right) {
            // Checks run in order and stop at the first failure, each with its own toast. Saving
            // starts only when every check passes and the network is available.
            String mobile = mobileEdit.getText().toString().trim();
            // 姓名未输
            if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                toastToMessage(getString(R.string.empty_enter_name));
            } else if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
                toastToMessage(getString(R.string.empty_enter_phone));
            } else if (TextUtils.isEmpty(nicknameEdit.getText().toString().trim())) {
                toastToMessage(getString(R.string.empty_nickname));
            } else if (networkChecker.isAvailable()) {
                // 保存用户信息
                saveCustomer();
            } else {
                toastToMessage(R.string.im_warning_network_check);
            }
        }
    }
}
