/*
 * Lists one department's customers and sub-departments and lets the user open either. loadData
 * reads the department extras, starts LoadDataTask, which runs parseResponse off the main thread,
 * and binds OrgAdapter to the shared items list. parseResponse refills items from customerApi and
 * reports the outcome to OrgHandler with code 1000 or 1003. Tapping a department opens another
 * OrgActivity, tapping a customer opens CustomerDetailActivity, and the add button opens
 * CustomerAddActivity. A result of 1 from any of them reloads the list and marks this screen
 * modified, so the change passes up the stack on exit.
 */
package com.ralreno.oncon.app.contact.customer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.CancelListener;
import unnamed.ConfirmListener;
import unnamed.CustomerApi;
import unnamed.Customer;
import unnamed.NetworkChecker;
import unnamed.OrgAdapter;
import unnamed.OrgHandler;
import unnamed.SelectedDept;

public class OrgActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;

    private OrgAdapter adapter = null;

    /**
     * Raw list holding Customer and SelectedDept objects in mixed order. onItemClick tells
     * them apart with instanceof.
     */
    private ArrayList items = new ArrayList();

    CustomerApi customerApi;

    /**
     * Number of customers in the last parsed response; it is reset to 0 at the start of each
     * parse.
     */
    int customerCount;

    /**
     * Set when a child screen returns 1; finishWithResult then returns result 1 to this screen's
     * own caller.
     */
    boolean modified = false;

    public String enterCode;

    public String deptId, deptName;

    public AlertDialog dialog;

    private NetworkChecker networkChecker;

    public static OrgAdapter getAdapter(OrgActivity activity) {
        return activity.adapter;
    }

    public static OrgAdapter setAdapter(OrgActivity activity, OrgAdapter adp) {
        activity.adapter = adp;
        return adp;
    }

    public static ArrayList getItems(OrgActivity activity) {
        return activity.items;
    }

    public static ListView getListView(OrgActivity activity) {
        return activity.listView;
    }

    /**
     * OrgHandler receives 1000 after a successful load, 1003 on any failure, and 1005 from the
     * authority check.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new OrgHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContentView(R.layout.app_contact_customer_org_tree);
        initData();
        initViews();
        loadData();
        setListeners();
    }

    public void initData() {
        customerApi = new CustomerApi(this);

        networkChecker = new NetworkChecker(this);

    }

    public void initViews() {
        listView = (ListView) findViewById(R.id.list);

        // The dialog is built once and reused for the offline message; ConfirmListener and
        // CancelListener are given this activity.
        dialog = new AlertDialog.Builder(this).setTitle(R.string.memo).setPositiveButton(R.string.confirm, new ConfirmListener(this))
                .setOnCancelListener(new CancelListener(this)).create();
    }

    public void setListeners() {
        listView.setOnItemClickListener(this);
    }

    public void loadData() {

        // The extras are read again on each loadData. enter_code falls back to the user cache,
        // while dept_id and dept_name fall back to empty strings.
        enterCode = getIntent().hasExtra("enter_code") ? getIntent().getStringExtra("enter_code") : MyApplication.getInstance().userCache.getEnterCode();
        deptId = getIntent().hasExtra("dept_id") ? getIntent().getStringExtra("dept_id") : "";
        deptName = getIntent().hasExtra("dept_name") ? getIntent().getStringExtra("dept_name") : "";

        // Online, a progress dialog is shown and the load runs in the background. Offline, the
        // error dialog is shown unless it is already visible, and nothing is loaded.
        if (networkChecker.isAvailable()) {
            showProgressDialog(R.string.toast_fresh_customer, false);
            new LoadDataTask().execute();
        } else if (dialog != null && dialog.isShowing() == false) {
            dialog.setMessage(getString(R.string.enter_error_servernoresponse));
            dialog.show();
        }

        // Each call builds a new adapter over the same items list, so it shows whatever
        // parseResponse puts there. It also carries the department values read above.
        adapter = new OrgAdapter(this, items);
        adapter.deptName = deptName;
        adapter.deptId = deptId;
        adapter.enterCode = enterCode;
        listView.setAdapter(adapter);

    }

    public void parseResponse() {
        // Runs on the LoadDataTask background thread. Status "0" means success; a null response,
        // any other status or a JSON error sends 1003. items is cleared before parsing begins, so
        // an exception partway through leaves it partly filled.
        customerCount = 0;

        JSONObject response = customerApi.listCustomerDept(deptId);
        if (response != null) {
            try {
                if ("0".equals(response.getString("status"))) {
                    items.clear();

                    JSONObject result = response;

                    // node_id, when present, replaces deptId. The customers below, the add button
                    // and the customer detail screens then use the id the server returned.
                    if (result.has("node_id")) {
                        deptId = result.getString("node_id");
                    }
                    JSONArray ja = result.getJSONArray("custs");
                    JSONObject json;
                    for (int i = 0; i < ja.length(); i++) {
                        customerCount += 1;
                        Customer employee = new Customer();
                        json = ja.getJSONObject(i);
                        // Missing customer keys become empty strings. Each customer also gets the
                        // current deptId and enterCode.
                        employee.clientId = json.has("client_id") ? json.getString("client_id") : "";
                        employee.name = json.has("client_name") ? json.getString("client_name") : "";
                        employee.nickname = json.has("client_nickname") ? json.getString("client_nickname") : "";
                        employee.sex = json.has("client_sex") ? json.getString("client_sex") : "";
                        employee.mobile = json.has("mphone") ? json.getString("mphone") : "";
                        employee.email = json.has("email") ? json.getString("email") : "";
                        employee.deptId = deptId;
                        employee.privType = json.has("priv_type") ? json.getString("priv_type") : "";

                        employee.enterCode = enterCode;
                        items.add(employee);
                    }

                    // Departments are added after all customers. Here getString throws on a
                    // missing key, which ends in 1003. dept_name is stored in deptCode and dept_id
                    // in deptName, and onItemClick reads them back the same way.
                    ja = result.getJSONArray("depts");
                    for (int i = 0; i < ja.length(); i++) {
                        json = ja.getJSONObject(i);
                        SelectedDept employee = new SelectedDept();
                        employee.deptCode = json.getString("dept_name");
                        employee.deptName = json.getString("dept_id");
                        employee.deptId = enterCode;
                        items.add(employee);
                    }

                    // The handler is told only after items is complete.
                    handler.sendEmptyMessage(1000);

                } else {
                    handler.sendEmptyMessage(1003);
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(1003);
            }
        } else {
            handler.sendEmptyMessage(1003);
        }

    }

    class LoadDataTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... args) {

            // The result string is always empty and onPostExecute does nothing; the outcome
            // reaches the UI only through the handler messages.
            String result = "";
            try {
                parseResponse();
            } catch (Exception e) {
                Log.e(AppConstants.TAG, e.getMessage(), e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }
    }

    public class AuthorityCheckTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... args) {

            String result = "";
            try {
                checkAuthority();
            } catch (Exception e) {
                Log.e(AppConstants.TAG, e.getMessage(), e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        private void checkAuthority() {
            JSONObject response = customerApi.getOperateAuthority(deptId, "1");
            if (response != null) {
                try {
                    // 1005 is sent only when status is "0" and authority is "M" in any letter
                    // case. Anything else, including a JSON error, sends nothing.
                    if ("0".equals(response.getString("status")) && "M".equalsIgnoreCase(response.getString("authority"))) {
                        handler.sendEmptyMessage(1005);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        super.onClick(view);
        int id = view.getId();
        if (id == R.id.common_title_TV_left) {
            finishWithResult();
        } else if (id == R.id.common_title_TV_right) {

            // The add screen gets the current department, including a deptId that node_id may have
            // replaced.
            Intent intent = new Intent(this, CustomerAddActivity.class);
            intent.putExtra("enter_code", enterCode);
            intent.putExtra("dept_id", deptId);
            intent.putExtra("dept_name", deptName);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Result 1 reloads the list from the server and marks this screen modified, so it passes
        // result 1 on when it closes.
        if (resultCode == 1) {
            modified = true;
            loadData();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items directly, so the adapter's rows have to stay in the same order as
        // items.
        Object obj = items.get(position);
        if (obj instanceof SelectedDept) {
            // A department opens a nested OrgActivity for the same enterprise. The nested screen's
            // result 1 also lands in onActivityResult here and triggers a reload.
            Intent intent = new Intent(this, OrgActivity.class);
            intent.putExtra("enter_code", enterCode);
            intent.putExtra("dept_id", ((SelectedDept) obj).deptName);
            intent.putExtra("dept_name", ((SelectedDept) obj).deptCode);
            startActivityForResult(intent, 100);
        } else if (obj instanceof Customer) {

            Intent intent = new Intent(this, CustomerDetailActivity.class);

            intent.putExtra("employee_key", (Customer) obj);
            intent.putExtra("enter_code", enterCode);
            intent.putExtra("dept_id", deptId);
            intent.putExtra("dept_name", deptName);
            startActivityForResult(intent, 100);

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back goes through finishWithResult so the modified flag reaches the caller, and
        // returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void finishWithResult() {
        if (modified) {
            setResult(1);

        }
        finish();
    }

}
