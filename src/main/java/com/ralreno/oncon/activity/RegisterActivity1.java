package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;

import unnamed.AccountManager;
import unnamed.Analytics;
import unnamed.ApiResult;
import unnamed.AppConstants;
import unnamed.BaseAppHelper;
import unnamed.BroadcastHelper;
import unnamed.ContactManager;
import unnamed.DismissRegisterDialogListener;
import unnamed.EventIds;
import unnamed.RegisterDialogConfirmListener;
import unnamed.SendVerifyCodeDialogListener;
import unnamed.SendVerifyCodeListener;
import unnamed.StringUtils2;

/**
 * First registration step: the country code and the mobile number. "Next" asks for confirmation
 * (SendVerifyCodeListener), which checks the number and has the server send the verification
 * code; the answer (what 1 on the setting handler) opens step 2 (RegisterActivity2). One-key
 * registration (RegisterTask) binds the phone through an SMS the phone sends itself
 * (ContactManager.registerUser); its outcome comes back to the handler (6, 7) or as a login.
 * Also used to change the bound number ("isChangeMobile") and to bind a third-party account
 * ("third_party").
 */
public class RegisterActivity1 extends BaseActivity implements ContactManager.SyncListener {

    private static final int REQUEST_COUNTRY_CODE = 3018;

    public BaseAppHelper contactManager;

    public TitleView titleView;
    public TextView countryCodeText;
    public EditText phoneNumberText;
    protected TextView oneKeyRegister;

    protected AlertDialog confirmDialog;
    protected AlertDialog noticeDialog;

    /** Started from the change-mobile screen: step 2 then asks for the password as well. */
    protected boolean changeMobileMode = false;
    /** Started from a third-party sign-in that has no bound number yet. */
    protected boolean thirdParty = false;

    private final RegisterHandler handler = new RegisterHandler(this);
    private final SettingHandler settingHandler = new SettingHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);
        if (getIntent() != null) {
            changeMobileMode = getIntent().getBooleanExtra("isChangeMobile", false);
            thirdParty = getIntent().getBooleanExtra("third_party", false);
        }
        contactManager = new ContactManager(this);
        ((ContactManager) contactManager).setListener(this);

        titleView = (TitleView) findViewById(R.id.title);
        countryCodeText = (TextView) findViewById(R.id.coutryTV);
        phoneNumberText = (EditText) findViewById(R.id.mobile_ET);
        oneKeyRegister = (TextView) findViewById(R.id.onekey_register);

        titleView.setLeftImageOnClickListener(this);
        titleView.setRightImageOnClickListener(this);
        countryCodeText.setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
        oneKeyRegister.setOnClickListener(this);
        // Changing the number or binding a third-party account needs a number typed in.
        findViewById(R.id.onekey_register_ll).setVisibility(changeMobileMode ? View.GONE : View.VISIBLE);
        if (changeMobileMode) {
            titleView.setTitle(getString(R.string.change_mobile));
        }

        AccountManager current = AccountManager.getCurrent();
        String country = current != null ? current.getCountryCode() : null;
        countryCodeText.setText(StringUtils2.isEmpty(country) ? AppConstants.DEFAULT_COUNTRY_CODE
                : country.replace("00", "+"));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.coutryTV) {
            startActivityForResult(new Intent(this, CountryCodeActivity.class), REQUEST_COUNTRY_CODE);
        } else if (id == R.id.next_btn || id == R.id.common_title_TV_right) {
            Analytics.trackEvent(getApplicationContext(), EventIds.REGISTER_CLICK, null, null);
            confirmNumber();
        } else if (id == R.id.onekey_register) {
            new RegisterTask(this).run();
        }
    }

    /** Checks the number typed in, then asks whether the code may be sent to it. */
    private void confirmNumber() {
        String phone = phoneNumberText.getText().toString().trim();
        if (StringUtils2.isEmpty(phone)) {
            toastToMessage(getString(R.string.please_enter) + getString(R.string.mobile));
            return;
        }
        if (!phone.matches("[0-9]+")) {
            noticeDialog = new AlertDialog.Builder(this).setMessage(R.string.phonenum_format_error)
                    .setPositiveButton(R.string.confirm, new RegisterDialogConfirmListener(this)).create();
            noticeDialog.show();
            return;
        }
        confirmDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.register_confirm_number)
                .setMessage(countryCodeText.getText().toString().trim() + " " + phone)
                .setPositiveButton(R.string.confirm, new SendVerifyCodeListener(this))
                .setNegativeButton(R.string.cancel, new RegisterDialogConfirmListener(this))
                .create();
        confirmDialog.show();
    }

    /** The number was accepted and the code sent: step 2 takes the code. */
    void openStep2() {
        Intent intent = new Intent(this, RegisterActivity2.class);
        intent.putExtra("coutryCode", countryCodeText.getText().toString().trim());
        intent.putExtra("mobile", phoneNumberText.getText().toString().trim());
        intent.putExtra("isChangeMobile", changeMobileMode);
        intent.putExtra("third_party", thirdParty);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            if (bundle.containsKey("key_country_code")) {
                countryCodeText.setText(bundle.getString("key_country_code"));
            }
        }
    }

    public static Handler getHandler(RegisterActivity1 activity) {
        return activity.handler;
    }

    public static Handler getSettingHandler(RegisterActivity1 activity) {
        return activity.settingHandler;
    }

    /** Whether the phone's own number is bound for a third-party account (then it logs in through the bind). */
    public static boolean getAccountMsisdn(RegisterActivity1 activity) {
        return activity.thirdParty;
    }

    @Override
    public void onLogined(String code, String msg, AccountManager account) {
        Message obtain = Message.obtain();
        if ("0".equals(code)) {
            obtain.what = 3;
        } else if ("-1".equals(code)) {
            obtain.what = 5;
        } else {
            obtain.what = 1;
            obtain.obj = msg;
        }
        handler.sendMessage(obtain);
    }

    @Override
    public void onCheckContactsed(String status, String sendnum, String filesize, String filedir) {
    }

    /**
     * One-key registration: asks whether the phone may send the registration SMS, then binds
     * (SendVerifyCodeDialogListener) or leaves it (DismissRegisterDialogListener).
     */
    public static class RegisterTask implements Runnable {

        public final RegisterActivity1 activity;

        public RegisterTask(RegisterActivity1 activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.onekey_register)
                    .setMessage(R.string.tip_send_sms)
                    .setPositiveButton(R.string.confirm, new SendVerifyCodeDialogListener(this, activity))
                    .setNegativeButton(R.string.cancel, new DismissRegisterDialogListener(this))
                    .show();
        }
    }

    /** Results of the one-key registration and of the login that follows it. */
    static class RegisterHandler extends Handler {

        final WeakReference<RegisterActivity1> activityRef;

        RegisterHandler(RegisterActivity1 activity) {
            activityRef = new WeakReference<RegisterActivity1>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterActivity1 activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    if (StringUtils2.isEmpty(data)) {
                        data = activity.getString(R.string.login) + " " + activity.getString(R.string.fail);
                    }
                    activity.toastToMessage(data);
                    break;
                case 3:
                case 5:
                    BroadcastHelper.registerReceivers(activity);
                    try {
                        activity.startActivity(new Intent(activity, Class.forName(MyApplication.mainActivityClass)));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    activity.finish();
                    break;
                case 6:
                    activity.toastToMessage(activity.getString(R.string.one_login_socket_exception));
                    break;
                case 7:
                    activity.toastToMessage(activity.getString(R.string.onekey_register_fail));
                    break;
                default:
                    break;
            }
        }
    }

    /** The answer to the number check (what 1, an ApiResult): "0" opens step 2, else the server's message. */
    static class SettingHandler extends Handler {

        final WeakReference<RegisterActivity1> activityRef;

        SettingHandler(RegisterActivity1 activity) {
            activityRef = new WeakReference<RegisterActivity1>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterActivity1 activity = activityRef.get();
            if (activity == null || msg.what != 1) {
                return;
            }
            ApiResult result = (ApiResult) msg.obj;
            if ("0".equals(result.getStatus())) {
                activity.openStep2();
            } else if (!StringUtils2.isEmpty(result.getMessage())) {
                activity.toastToMessage(result.getMessage());
            } else {
                activity.toastToMessage(R.string.send_verifycode_fail);
            }
        }
    }
}
