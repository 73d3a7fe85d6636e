/*
 * Shows a screen where the user confirms or rejects a QR-code login. onCreate inflates the layout,
 * styles the title bar's left view, and reads the code's id from the launching intent. The confirm
 * and cancel buttons each start a ConfirmTask with a different action value. The task sends the
 * stored id and that value through the service client off the main thread. When it finishes, it
 * shows a toast and closes the screen.
 */
package com.ralreno.oncon.app.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;

import unnamed.OnconServiceClient;
import unnamed.ApiResult;

public class QrcodeLoginConfirmActivity extends BaseActivity {

    public TitleView titleView;

    public String qrcodeId;

    public void initViews() {
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setBG(R.color.transparent);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.leftView.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dp15);
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp15);
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp20);
        titleView.leftView.setLayoutParams(layoutParams);
    }

    public void setListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContentView(R.layout.app_user_qrcode_login_confirm);


        initController();

        initViews();

        setValues();

        setListeners();
    }

    public void initController() {

    }

    public void setValues() {
        // Falls back to an empty string when the intent has no qrcodeID extra, so a missing extra
        // is sent as an empty id.
        qrcodeId = getIntent().hasExtra("qrcodeID") ? getIntent().getStringExtra("qrcodeID") : "";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_title_TV_left) {
            finish();
        } else if (v.getId() == R.id.confirm) {
            showProgressDialog(R.string.wait, true);
            // The progress dialog shown here is hidden again in onPostExecute once the request
            // returns.
            new ConfirmTask().execute("1");
        } else if (v.getId() == R.id.cancel) {
            // Cancel sends "2" through the same task but shows no progress dialog first.
            new ConfirmTask().execute("2");
        }
    }

    public class ConfirmTask extends AsyncTask<String, Void, ApiResult> {

        @Override
        public ApiResult doInBackground(String... params) {
            // Runs on a worker thread and reads the outer activity's qrcodeId, which setValues
            // fills during onCreate.
            ApiResult result = new OnconServiceClient(QrcodeLoginConfirmActivity.this).confirmQrcodeLogin(qrcodeId, params[0]);
            return result;
        }

        @Override
        public void onPostExecute(ApiResult apiResult) {
            hideProgressDialog();
            // Status "0" counts as success; any other status shows the server's message instead.
            if ("0".equals(apiResult.getStatus())) {
                toastToMessage(R.string.success);
            } else {
                toastToMessage(apiResult.getMessage());
            }
            // Runs in both branches, so one response closes the screen whatever its outcome.
            finish();
        }
    }
}
