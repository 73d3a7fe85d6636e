/*
 * Screen for choosing a transfer type. onCreate sets the layout, looks up the option rows and then
 * asks the server for the user's transfer status. The query runs on a background thread while a
 * non-cancelable progress dialog is shown. Its result is applied on the UI thread: the status
 * strings are stored in fields, and the company row is made visible only when opStatus is "1". A
 * failed query hides the dialog and shows the server's message in a long toast.
 */
package com.ralreno.oncon.activity.transfer;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;

import org.json.JSONObject;

import unnamed.ApiResult;
import unnamed.JsonException;
import unnamed.TransferApi;

/**
 * 转账类型选择界面
 */

public class TransferTypeActivity extends BaseActivity {

    /**
     * Kept as a field because checkUserStatus makes this row visible after the query returns.
     */
    public RelativeLayout companyLayout;
    /**
     * Filled from the query result. Each is "" when its key is absent, and null until a successful
     * result has been applied.
     */
    public String userStatus;
    public String custStatus;
    public String opStatus;
    public String clientId;
    public String orgClientId;

    public void initContentView() {
        setContentView(R.layout.activity_transfer_type);
    }

    public void initView() {
        companyLayout = (RelativeLayout) this.findViewById(R.id.transfer_company_RL);

        RelativeLayout personalLayout = (RelativeLayout) this.findViewById(R.id.transfer_personal_RL);

        RelativeLayout alipayLayout = (RelativeLayout) this.findViewById(R.id.transfer_alipay_RL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initView();

        // Runs after initView, so companyLayout has already been looked up when the result
        // arrives.
        checkUserStatus();
    }

    public void checkUserStatus() {
        try {
            showProgressDialog(R.string.wait, false);
            // The network call runs off the UI thread. Every change to views goes back through
            // runOnUiThread, because views may only be touched on the main thread.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    final TransferApi mTransferApi = new TransferApi(TransferTypeActivity.this);
                    final ApiResult result = mTransferApi.queryStatus(MyApplication.getInstance().userInfo.getUserId());

                    // Only the code "0" counts as success. Any other code, including null, takes
                    // the toast branch.
                    if ("0".equals(result.getCode())) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                hideProgressDialog();

                                try {
                                    // Expects the data to be a JSONObject. A different type or a
                                    // JSON error is caught below and only printed, and the dialog
                                    // has already been hidden.
                                    JSONObject jsonObject = (JSONObject) result.getData();
                                    userStatus = jsonObject.has("userStatus") ? jsonObject.getString("userStatus") : "";
                                    custStatus = jsonObject.has("custStatus") ? jsonObject.getString("custStatus") : "";
                                    opStatus = jsonObject.has("opStatus") ? jsonObject.getString("opStatus") : "";
                                    clientId = jsonObject.has("clientId") ? jsonObject.getString("clientId") : "";
                                    orgClientId = jsonObject.has("orgClientId") ? jsonObject.getString("orgClientId") : "";

                                    // Only the exact string "1" shows the row. Any other value
                                    // leaves the visibility set by the layout.
                                    if ("1".equals(opStatus))
                                        companyLayout.setVisibility(View.VISIBLE);

                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                hideProgressDialog();
                                Toast.makeText(TransferTypeActivity.this,
                                        result.getMessage()
                                        ,
                                        Toast.LENGTH_LONG)
                                        .show();
                            }
                        });
                    }
                }
            };
            thread.start();

        } catch (JsonException e) {
            e.printStackTrace();
        }
    }
}
