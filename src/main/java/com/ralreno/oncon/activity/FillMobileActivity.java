/*
 * Second step of a work-number login. The work name and password come from the launching intent,
 * and the user adds a mobile number and optionally a country code. login fills the shared
 * AccountData and passes it to EnterpriseHelper, which answers through onLogined. That answer
 * becomes a FillMobileHandler message. Status "0" or "-1" starts syncData, which prepares local
 * data on a worker thread, opens the home screen and finishes; any other status shows a toast.
 * onCreate must create the controller before setListeners casts it to register this activity.
 */
package com.ralreno.oncon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.service.NewRecommendAttentionService;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import unnamed.AppConfig;
import unnamed.BaseController;
import unnamed.NoWrapBase64Util;
import unnamed.EnterpriseHelper;
import unnamed.EventIds;
import unnamed.EventTracker;
import unnamed.ReceiverUtil;
import unnamed.StringUtils;

public class FillMobileActivity extends BaseActivity implements EnterpriseHelper.OnLoginListener {

    public BaseController controller;
    public EditText mobileEdit;
    public AccountData accountData;
    /**
     * Created along with the activity, so it is bound to the main looper, and it holds the
     * activity only weakly.
     */
    public FillMobileHandler handler = new FillMobileHandler(this);
    /**
     * Its displayed text is the source of the country code sent with the login; results from
     * CountryCodeActivity update it.
     */
    public TextView countryText;

    public void initContentView() {
        setContentView(R.layout.activity_fill_mobile);
    }

    public void initController() {
        controller = new EnterpriseHelper(this);
    }

    public void initViews() {
        mobileEdit = (EditText) findViewById(R.id.mobile_ET);
        countryText = (TextView) findViewById(R.id.coutry_TV);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 3018 is the request code used when the country text opens CountryCodeActivity. The
            // result intent must carry extras, and only the key_country_code entry is read.
            case 3018:
                if(resultCode == RESULT_OK) {

                    Bundle result = data.getExtras();
                    if (result.containsKey("key_country_code")) {
                        countryText.setText(result.getString("key_country_code"));
                    }

                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();

        } else if (id == R.id.next) {
            // Work name and password come from intent extras, and login rejects them when they are
            // missing or blank; the typed mobile number is passed on as it is.
            if (getIntent() != null) {
                    login(getIntent().getStringExtra("workName"),
                            getIntent().getStringExtra("password"),

                            mobileEdit.getText().toString());
            }

        } else if (id == R.id.coutry_TV) {
            Intent intent = new Intent(FillMobileActivity.this,CountryCodeActivity.class);
            startActivityForResult(intent, 3018);

        }
    }

    public void setValues() {
    }

    public void setListeners() {
        ((EnterpriseHelper) controller).setOnLoginListener((EnterpriseHelper.OnLoginListener)this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller comes first because setListeners casts it to EnterpriseHelper to register
        // this activity as its login listener.
        initController();
        initContentView();
        initViews();
        setValues();
        setListeners();
    }

    public final void login(String workname, String password, String mobile) {
        // Tracked before validation, so an attempt with empty fields is still counted.
        EventTracker.trackEvent(getApplicationContext(), EventIds.ENTERPRISE_LOGIN, null);
        // A value of only spaces counts as empty: "  " trims to length 0 and shows the prompt.
        if (StringUtils.isEmpty(workname)||workname.trim().length()==0) {
            toastToMessage(getString(R.string.please_enter)+getString(R.string.work_number));
            return;
        }
        if (StringUtils.isEmpty(password)||password.trim().length()==0) {
            toastToMessage(getString(R.string.please_enter)+getString(R.string.password));
            return;
        }

        accountData =  AccountData.getInstance();
        // login fills the shared instance in place, and syncData later reads the same object back
        // through getInstance.
        accountData.clearCurrAcc();

        accountData.setLoginType("1");
        accountData.setWorkName(workname);
        accountData.setUsername(mobile);

        try {
            // 密码加密
            accountData.setPassword(NoWrapBase64Util.encode(NoWrapBase64Util
                    .encrypt(password.getBytes("UTF-8"))));
            // The country code is taken from what countryText shows ("+852" is stored as
            // "00852"); 0086 while none has been picked.
            String countryCode = countryText.getText().toString().replace("+", "00");
            accountData.setNationalNumber(StringUtils.isEmpty(countryCode) ? "0086" : countryCode);
        } catch (UnsupportedEncodingException e1) {
            // If UTF-8 were unavailable, the error is only logged and the login call below still
            // runs with the fields set so far.
            Log.error(AppConfig.LOG_TAG, e1.getMessage(), e1);
        }
        ((EnterpriseHelper) controller).login(accountData, true, 30000, "");

    }

    @Override
    public void onLogined(String status, String statusTxt, AccountData accountData) {
        Message m = Message.obtain();
        // Status "0" maps to what 1 and "-1" to what 2, and both lead to syncData. Any other
        // status becomes what 3 and carries its text to be shown as a toast.
        if ("0".equals(status)) {
            m.what = 1;
        } else if ("-1".equals(status)) {
            m.what = 2;
        }else {
            m.what = 3;
            m.obj = statusTxt;
        }
        // Posting through the handler means the reply is acted on from the main looper, whichever
        // thread calls onLogined.
        handler.sendMessage(m);

    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.trackPage(this.getApplicationContext(), EventIds.PAGE_PAUSE, null,null);
    }


    @Override
    public void onResume() {
        super.onResume();
        EventTracker.setCurrentPage(EventIds.FILL_MOBILE_PAGE);
        EventTracker.trackPage(this.getApplicationContext(), EventIds.PAGE_RESUME, null,null);
    }

    public final void syncData() {
        // The dialog shown next cannot be cancelled; it is closed only by message 4 from the
        // worker thread.
        ReceiverUtil.beginSync();
        showProgressDialog(R.string.prepare_data, false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // These prepare steps run in this order on the worker thread, before any contact
                // syncing.
                ReceiverUtil.prepareAccount();
                ReceiverUtil.prepareContacts();
                ReceiverUtil.prepareGroups();
                ReceiverUtil.prepareConversations();
                ReceiverUtil.prepareSettings();
                ReceiverUtil.prepareApps();
                try {
                    // Personal contacts are synced only when the per-user flag, keyed by username
                    // plus "_sync_personalcontact", is true. Errors here are printed and do not
                    // stop the home screen from opening.
                    if (MyApplication.getInstance().settings
                            .getBoolean(AccountData.getInstance().getUsername()
                                    + "_sync_personalcontact")) {
                        ReceiverUtil.syncPersonalContacts();
                    }
                    startService(new Intent(MyApplication.getInstance(),
                            NewRecommendAttentionService.class));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // With a bound phone number, a lasttime of "0" uploads local contacts, and any
                    // other lasttime syncs them instead. With no bound number neither runs, and
                    // any errors are ignored.
                    if (!StringUtils.isEmpty(
                            AccountData.getInstance().getBindphonenumber())
                            &&"0".equals(AccountData.getInstance().getLasttime())) {
                        ReceiverUtil.uploadLocalContacts();
                    } else if (!StringUtils.isEmpty(
                            AccountData.getInstance().getBindphonenumber())
                            ) {
                        //本地通讯录操作
                        ReceiverUtil.syncLocalContacts(false,false);
                    }

                } catch (Exception e) {
                }

                // The home screen is started from the worker thread; message 4 then closes the
                // progress dialog on the main thread and this screen finishes.
                Intent intent = ReceiverUtil.getHomeIntent((Context) FillMobileActivity.this);
                FillMobileActivity.this.startActivity(intent);
                try {
                    handler.obtainMessage(4).sendToTarget();
                    FillMobileActivity.this.finish();
                } catch (Exception e) {
                }
            }
        }).start();
    }



    /**
     * Acts on login replies on the main thread: 1 and 2 start syncData, 3 shows a toast, 4 hides
     * the progress dialog, and any other value is ignored.
     */
    public static class FillMobileHandler extends Handler {
        public WeakReference<FillMobileActivity> activityRef;

        public FillMobileHandler(FillMobileActivity activity) {
            activityRef = new WeakReference<FillMobileActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FillMobileActivity fillMobileActivity = activityRef.get();
            switch (msg.what) {
                case 1:
                    fillMobileActivity.syncData();
                    break;

                case 2:

                    fillMobileActivity.syncData();

                    break;
                case 3:
                    String tempStatusTxt = (String) msg.obj;
                    // An empty status text falls back to the login and fail strings joined by a
                    // space.
                    if (StringUtils.isEmpty(tempStatusTxt)) {
                        tempStatusTxt = fillMobileActivity.getString(R.string.login)+" "
                                + fillMobileActivity.getString(R.string.fail);
                    }
                    fillMobileActivity.toastToMessage(tempStatusTxt);
                    break;
                case 4:
                    fillMobileActivity.hideProgressDialog();
                    break;

            }
        }
    }

    /**
     * Required by OnLoginListener; this screen does nothing with it.
     */
    @Override
    public void onCheckContactsed(String sResult, String sErrMsg,
                                  String createGroupId, String workName) {
    }

}
