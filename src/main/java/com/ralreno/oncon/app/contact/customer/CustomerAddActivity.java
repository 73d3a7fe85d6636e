/*
 * Collects a new customer's details in a form and submits them off the main thread. The title's
 * right button checks the name, a phone number of at least 11 characters, the nickname and
 * connectivity, then calls submitCustomer. submitCustomer shows a progress dialog and starts
 * SubmitTask. The task builds a Customer from the trimmed fields plus gender and deptId, and sends
 * it through CustomerApi. It stores the response status and description in public fields, then
 * sends message 1 to a CustomerAddHandler built with this activity. onCreate must bind views
 * before reading extras and attaching listeners, because both use the views.
 */
package com.ralreno.oncon.app.contact.customer;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomerAddHandler;
import unnamed.EmailEditorActionListener;
import unnamed.SexCheckedChangeListener;
import unnamed.Customer;
import unnamed.CustomerApi;
import unnamed.NetworkChecker;
import unnamed.AppConstants;

public class CustomerAddActivity extends BaseActivity {

    CustomerApi customerService;
    private NetworkChecker networkUtil;
    EditText nameInput, phoneInput, overseasPhoneInput, nicknameInput, emailInput;
    RadioGroup sexGroup;
    TextView chooseDeptView;

    String enterCode, deptId, deptName;

    /**
     * The background task writes these before sending message 1. They are public, so code holding
     * the activity can read them.
     */
    public String resultStatus, resultDesc;
    /**
     * Starts as the localized male label and is copied into customer.sex when the task runs.
     */
    public String gender = MyApplication.getInstance().getString(R.string.detail_man);

    public void initPresenters() {
        networkUtil = new NetworkChecker(this);
        customerService = new CustomerApi(this);
    }

    public void initViews() {
        chooseDeptView = (TextView) findViewById(R.id.chooseBTV);
        sexGroup = (RadioGroup) findViewById(R.id.sexGroup);
        nameInput = (EditText) findViewById(R.id.name);
        phoneInput = (EditText) findViewById(R.id.mphone);
        overseasPhoneInput = (EditText) findViewById(R.id.ophone);
        nicknameInput = (EditText) findViewById(R.id.nickname);
        emailInput = (EditText) findViewById(R.id.email);
    }

    public void bindListeners() {
        emailInput.setOnEditorActionListener(new EmailEditorActionListener(this));
        sexGroup.setOnCheckedChangeListener(new SexCheckedChangeListener(this));
    }

    public void readIntentExtras() {
        // Falls back to the signed-in user's enter code when the extra is absent. The department
        // id and name default to empty strings.
        enterCode = getIntent().hasExtra("enter_code") ? getIntent().getStringExtra("enter_code") :
                MyApplication.getInstance().userInfo.getEnterCode();
        deptId = getIntent().hasExtra("dept_id") ? getIntent().getStringExtra("dept_id") : "";
        deptName = getIntent().hasExtra("dept_name") ? getIntent().getStringExtra("dept_name") :
                "";

        // Needs initViews to have run first, as onCreate arranges.
        chooseDeptView.setText(deptName);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new CustomerAddHandler(this);

    public void submitCustomer() {
        showProgressDialog(R.string.toast_enter_adding_branch, false);
        // The fields are read on the UI thread and passed in the order name, phone, email,
        // nickname. doInBackground reads them by that index.
        new SubmitTask().execute(new String[] {
                nameInput.getText().toString().trim(), phoneInput.getText().toString().trim(),
                emailInput.getText().toString().trim(), nicknameInput.getText().toString().trim()});
    }

    class SubmitTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {

                Customer customer = new Customer();
                customer.name = strings[0];
                customer.mobile = strings[1];
                customer.email = strings[2];
                customer.nickname = strings[3];
                // Gender and department id are read from the activity fields at the moment the
                // task runs.
                customer.sex = gender;
                customer.deptId = deptId;

                List<Customer> customers = new ArrayList<Customer>();
                customers.add(customer);


                JSONObject result = customerService.addCustomerInfo(customer);
                try {
                    // A null response counts as failure: status "1" with the localized failure
                    // text.
                    if (result != null) {
                        resultStatus = result.getString("status");
                        resultDesc = result.getString("resp_desc");
                    } else {
                        resultStatus = "1";
                        resultDesc = getString(R.string.enter_getenter_fail);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

                handler.sendEmptyMessage(1);

            } catch (Exception e) {
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            }
            // Always returns an empty string. onPostExecute passes it to onSubmitResult.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            onSubmitResult(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            publishProgressUpdate(values);
        }

    }

    /**
     * Empty hooks here. They are protected, so a subclass can act on the result or on progress.
     */
    protected void onSubmitResult(String result) {

    }

    protected void publishProgressUpdate(Integer... values) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_right) {
            String phoneString = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                toastToMessage(getString(R.string.empty_enter_name));
            } else if (TextUtils.isEmpty(phoneString) || phoneString.length() < 11) {
                toastToMessage(getString(R.string.empty_enter_phone));
            } else if (TextUtils.isEmpty(nicknameInput.getText().toString().trim())) {
                toastToMessage(getString(R.string.empty_nickname));
            } else {
                // Connectivity is checked only after every field passes.
                if (!networkUtil.isConnected()) {
                    toastToMessage(R.string.im_warning_network_check);
                } else {
                    submitCustomer();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the form first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initContentView(R.layout.app_contact_customer_add);
        initPresenters();
        initViews();
        readIntentExtras();
        bindListeners();
    }

}
