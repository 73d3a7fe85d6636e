/*
 * Runs the SMS verification step of registration. It reads the mobile number and mode flags from
 * the launching intent, lets the user type a four-digit code or have one filled in from an
 * incoming SMS, and sends the code to one of four check paths chosen by those flags. Login results
 * come back as Messages to a handler that holds the activity only weakly. That handler shows
 * toasts, opens one of the prebuilt dialogs, or moves on to the home or main screen. Call
 * initPresenter before bindView or any login, and initViews before readIntentExtras or any message
 * that opens a dialog.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AccountRequester;
import unnamed.Analytics;
import unnamed.ApiClientWrapper;
import unnamed.ApiResult;
import unnamed.AppConstants;
import unnamed.BaseAppHelper;
import unnamed.BroadcastHelper;
import unnamed.ContactManager;
import unnamed.EventIds;
import unnamed.RegisterAgreeListener;
import unnamed.RegisterCancelListener;
import unnamed.RegisterConfirmListener;
import unnamed.RegisterDeclineListener;
import unnamed.RegisterDismissListener;
import unnamed.RegisterErrorDismissListener;
import unnamed.RegisterExitDismissListener;
import unnamed.RegisterExitListener;
import unnamed.RegisterLoginCallback;
import unnamed.RegisterNoticeDismissListener;
import unnamed.RegisterRefreshRunnable;
import unnamed.RegisterRequestRunnable;
import unnamed.RegisterResponseHandler;
import unnamed.RegisterResultListener;
import unnamed.StringUtils2;

public class BaseRegisterActivity2 extends BaseActivity implements ContactManager.SyncListener {

    public BaseAppHelper presenter;
    /**
     * Created when the activity is constructed, so it runs on that thread's looper; posting
     * Messages to it is how results from other threads reach the UI.
     */
    public RegisterHandler handler = new RegisterHandler(this);

    protected TextView mobileText;
    protected TextView safeMemo;
    protected EditText checkCodeInput;
    protected TextView resendText, resendMemoText;
    protected LinearLayout contentLayout, oneKeyRegisterLayout;
    protected View bottomView;

    protected EditText passwordInput;

    protected AlertDialog continueRegDialog, notRegDialog, expireDialog, exitDialog;

    protected String countryCode;
    /**
     * password starts empty and is filled from the server's JSON in handler case 9; startLogin
     * then sends it with fullMobile.
     */
    public String mobile, internationalCode, password;
    protected String fullMobile;
    /**
     * autoLogin chooses between goToHomeAndFinish and openMainActivity after a successful login.
     * syncEnabled is checked only on the "0" login result.
     */
    public boolean autoLogin = false, syncEnabled = false;

    /**
     * Makes sure only the first code found in an incoming SMS reaches the input; onCreate resets
     * it to false.
     */
    protected boolean smsCodeFilled;
    protected SmsContentObserver smsObserver;

    /**
     * 是否忘记密码页面发起的注册
     */
    protected boolean findMode = false;
    /**
     * 是否修改手机号页面发起的注册
     */
    protected boolean changeMobileMode = false;

    /**
     * startLogin copies both into the shared account; this class never assigns them.
     */
    protected String extraParam1, extraParam2;

    protected AccountManager loginInfo;

    /**
     * Chooses the AccountRequester check path in submitCode and is passed through to registerUser.
     */
    protected boolean thirdParty = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getIntent() != null) {
            // Both flags stay false when the intent has no such extras; changeMobileMode is read
            // later, in readIntentExtras.
            findMode = getIntent().getBooleanExtra("isfind", false);
            thirdParty = getIntent().getBooleanExtra("third_party", false);
        }
        smsCodeFilled = false;
    }

    public void initPresenter() {
        presenter = new ContactManager(this);
    }

    protected void registerSmsObserver() {
        smsObserver = new SmsContentObserver(new Handler());
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
    }

    public class SmsContentObserver extends ContentObserver {
        public final BaseRegisterActivity2 activity = BaseRegisterActivity2.this;

        private Cursor cursor = null;

        public SmsContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            // Any failure while reading the inbox, such as a denied SMS permission, is swallowed,
            // so auto-fill simply does not happen.
            try {
                // Only the first row of the inbox sorted by "date desc" is read. The code
                // therefore always comes from the newest inbox message, whatever change fired the
                // callback.
                cursor = managedQuery(Uri.parse("content://sms/inbox"), new String[]{
                        "_id", "address", "body"
                }, null, null, "date desc");
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String smsContent = cursor.getString(cursor.getColumnIndex("body"));// 短信内容
                    String code = extractVerifyCode(smsContent);
                    // The flag is set before unregistering, so a callback that is already queued
                    // cannot overwrite a code the user may have started to edit.
                    if (!TextUtils.isEmpty(code) && !smsCodeFilled) {
                        smsCodeFilled = true;
                        getContentResolver().unregisterContentObserver(smsObserver);
                        checkCodeInput.setText(code);
                        Analytics.trackEvent(getApplicationContext(), EventIds.SMS_CODE_FILLED, null, null);

                        Handler handler = new Handler();
                        handler.postDelayed(new RegisterRefreshRunnable(this), 500);
                    }
                }
            } catch (Throwable e) {
            } finally {
                try {
                    // Below API 14 the cursor is closed here. On later levels it is left to the
                    // activity, which manages cursors returned by managedQuery.
                    if ((Build.VERSION.SDK_INT < 14) && (cursor != null)) {
                        cursor.close();
                    }
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Returns the last run of exactly four digits that has no digit on either side, or "" when
     * there is none. For "code 1234, ref 567890" the result is "1234", because the lookarounds
     * reject every four-digit window inside 567890. For "1234 then 5678" the result is "5678",
     * since the loop keeps the last match.
     */
    public static String extractVerifyCode(String content) {
        Pattern pattern = Pattern.compile("(?<![0-9])([0-9]{4})(?![0-9])");
        Matcher m = pattern.matcher(content);
        String patternStr = "";
        while (m.find()) {
            patternStr = m.group();
        }
        return patternStr;
    }

    /**
     * Static entry points that let helper classes call the private submitCode and startLogin.
     */
    public static void submitCodeFor(BaseRegisterActivity2 activity) {
        activity.submitCode();
    }

    public static void startLoginFor(BaseRegisterActivity2 activity) {
        activity.startLogin();
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a finished activity in memory.
     * onLogined posts codes 1, 3 and 5.
     */
    public static class RegisterHandler extends Handler {

        WeakReference<BaseRegisterActivity2> activityRef;

        protected RegisterHandler(BaseRegisterActivity2 activity) {
            activityRef = new WeakReference<BaseRegisterActivity2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any exception is reported to analytics and logged instead of reaching the looper.
            // This includes a null activity after it has been collected and a missing JSON field.
            try {
                BaseRegisterActivity2 activity = activityRef.get();
                switch (msg.what) {
                    case 1:
                        String data = (String) msg.obj;
                        if (StringUtils2.isEmpty(data)) {
                            // An empty failure text is replaced by two string resources joined by
                            // a space.
                            data = activity.getString(R.string.login) + " " + activity.getString(R.string.fail);
                        }
                        activity.toastToMessage(data);
                        break;
                    case 3:
                        // Only code 3 (login result "0") turns contact sync back on, and only when
                        // syncEnabled is set. Code 5 navigates the same way but leaves sync alone.
                        if (activity.syncEnabled) {
                            MyApplication.getInstance().contactSync.setEnabled(true);
                        }
                        if (activity.autoLogin) {
                            activity.goToHomeAndFinish();
                        } else {
                            activity.openMainActivity();
                        }
                        break;
                    case 5:
                        if (activity.autoLogin) {
                            activity.goToHomeAndFinish();
                        } else {
                            activity.openMainActivity();
                        }
                        break;
                    case 6:
                        activity.toastToMessage(activity.getString(R.string.one_login_socket_exception));
                        break;
                    case 7:
                        activity.toastToMessage(activity.getString(R.string.onekey_register_fail));
                        break;
                    case 9:
                        ApiResult requestData = (ApiResult) msg.obj;
                        // Status "0" shows notRegDialog and "5" shows continueRegDialog; both then
                        // store the server's password. Any other status shows expireDialog. The
                        // isShowing checks stop repeated messages from stacking up copies of a
                        // dialog.
                        if ("0".equals(requestData.getStatus())) {
                            Analytics.trackEvent(activity, EventIds.NOT_REGISTERED, null, null);
                            if (!activity.notRegDialog.isShowing()) {
                                activity.notRegDialog.setMessage(activity.getString(R.string.not_reg_memo, activity.getString(R.string.app_name)));
                                activity.notRegDialog.show();
                            }
                            JSONObject jsonObject = (JSONObject) requestData.getData();
                            // If "password" is missing, getString throws and the catch below logs
                            // it, after the dialog is already on screen.
                            activity.password = jsonObject.getString("password");
                        } else if ("5".equals(requestData.getStatus())) {
                            if (!activity.continueRegDialog.isShowing()) {
                                activity.continueRegDialog.setMessage(activity.getString(R.string.reg_memo, activity.getString(R.string.app_name)));
                                activity.continueRegDialog.show();
                            }
                            JSONObject jsonObject = (JSONObject) requestData.getData();
                            activity.password = jsonObject.getString("password");
                        } else {
                            if (!activity.expireDialog.isShowing()) {
                                activity.expireDialog.show();
                            }
                        }
                        break;
                    case 11:
                        activity.hideProgressDialog();
                        ApiResult result = (ApiResult) msg.obj;
                        activity.toastToMessage(result.getMessage());
                        // reloginDialog is built in initViews, and its only button is handled by
                        // RegisterExitListener.
                        activity.reloginDialog.show();
                        break;
                    case 12:
                        activity.hideProgressDialog();
                        result = (ApiResult) msg.obj;
                        // This case ignores the result's message and shows the generic failure
                        // string.
                        activity.toastToMessage(R.string.fail);
                        break;
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                        activity.hideProgressDialog();
                        result = (ApiResult) msg.obj;
                        activity.toastToMessage(result.getMessage());
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Analytics.reportError(activityRef.get(), e);
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Builds every dialog once so the handler and the back-key path can reuse them through
     * isShowing. It must run before any message that shows a dialog.
     */
    public void initViews() {
        mobileText = (TextView) findViewById(R.id.mobile_TV);

        checkCodeInput = (EditText) findViewById(R.id.check_code_ET);
        resendText = (TextView) findViewById(R.id.resend);
        resendMemoText = (TextView) findViewById(R.id.resend_memo);

        oneKeyRegisterLayout = (LinearLayout) findViewById(R.id.onekey_register_ll);

        safeMemo = (TextView) findViewById(R.id.safe_memo);
        safeMemo.setText(getString(R.string.comfirm_user_id, getString(R.string.app_name)));

        expireDialog = new AlertDialog.Builder(this).setMessage(R.string.verifycode_expire)
                .setPositiveButton(R.string.dialog_cancel, new RegisterDismissListener(this)).create();
        notRegDialog = new AlertDialog.Builder(this).setPositiveButton(R.string.good, new RegisterConfirmListener(this))
                .setNegativeButton(R.string.cancel, new RegisterErrorDismissListener(this)).create();
        continueRegDialog = new AlertDialog.Builder(this).setPositiveButton(R.string.continue_reg, new RegisterDeclineListener(this))
                .setNeutralButton(R.string.direct_login, new RegisterAgreeListener(this))
                .setNegativeButton(R.string.cancel, new RegisterNoticeDismissListener(this)).create();
        exitDialog = new AlertDialog.Builder(this).setMessage(R.string.cancel_and_return)
                .setPositiveButton(R.string.waitfor, new RegisterExitDismissListener(this))
                .setNegativeButton(R.string.dialog_bak, new RegisterCancelListener(this))
                .create();
        reloginDialog = new AlertDialog.Builder(this).setMessage(R.string.relogin_yx)
                .setNegativeButton(R.string.confirm, new RegisterExitListener(this))
                .create();
    }

    public void bindView() {
        ((ContactManager) presenter).setListener(this);
    }

    public void readIntentExtras() {
        countryCode = getIntent().getStringExtra("coutryCode");
        mobile = getIntent().getStringExtra("mobile");
        changeMobileMode = getIntent().getBooleanExtra("isChangeMobile", false);

        mobileText.setText(countryCode + " " + mobile);
        // Turns the leading "+" into "00": "+86" becomes "0086" and "+852" becomes "00852". A null
        // countryCode throws here.
        internationalCode = countryCode.replace("+", "00");

        // Only the 0086 prefix is dropped. For example, "+86" with 12345678 gives "12345678",
        // while "+852" with 12345678 gives "0085212345678".
        fullMobile = "0086".equals(internationalCode) ? mobile : internationalCode + mobile;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.common_title_TV_left) {
            Analytics.trackEvent(getApplicationContext(), EventIds.REGISTER2_BACK, null, null);
            showExitDialog();
        } else if (i == R.id.common_title_TV_right) {
            Analytics.trackEvent(getApplicationContext(), EventIds.REGISTER2_SUBMIT, null, null);
            submitCode();
        } else if (i == R.id.onekey_register) {
            // Clears autoLogin so that a successful one-key registration opens the main activity
            // instead of finishing to home.
            autoLogin = false;
            ((ContactManager) presenter).registerUser(AccountManager.getInstance(), true, thirdParty, new RegisterResultListener(this));
        }
    }

    /**
     * 验证验证码是否正确
     */
    private void submitCode() {

        String code = checkCodeInput.getText().toString().trim();
        if (StringUtils2.isEmpty(code)) {
            toastToMessage(R.string.please_enter_verifycode);
            return;
        }

        // The modes are checked in order: change-mobile, then find, then third-party, then the
        // default. Only the first flag that is set is used. The find path sends internationalCode
        // + mobile, which always carries the prefix; the last two paths send fullMobile.
        if (changeMobileMode) {
            // initViews does not look up passwordInput, so change-mobile mode needs it assigned
            // before a submit.
            String newPwd = passwordInput.getText().toString();
            submitToServer(code, newPwd);
        } else if (findMode) {
            ((ContactManager) presenter).verifyCode(internationalCode + mobile, code);
        } else if (thirdParty) {
            new AccountRequester(this, new RegisterLoginCallback(this)).checkCode(fullMobile, code);
        } else {
            new ApiClientWrapper(this, new RegisterResponseHandler(this)).checkCode(fullMobile, code);
        }

    }

    private void submitToServer(String verifyCode, String string) {
        showProgressDialog(R.string.wait, false);
        // The progress dialog stays up until a handler case that calls hideProgressDialog runs;
        // the request itself runs on a new thread.
        new Thread(new RegisterRequestRunnable(this, verifyCode, string)).start();
    }

    private void startLogin() {
        loginInfo = AccountManager.getInstance();
        // The shared singleton is reset first so that no fields from an earlier account carry
        // over. password is still null if handler case 9 never ran.
        loginInfo.reset();
        loginInfo.setAccount(fullMobile);
        loginInfo.setPassword(password);
        loginInfo.setExtraParam1(extraParam1);
        loginInfo.setExtraParam2(extraParam2);

        ((ContactManager) presenter).login(loginInfo, autoLogin, 30000);
    }

    private void goToHomeAndFinish() {
        BroadcastHelper.prepare();
        BroadcastHelper.refresh();
        startActivity(BroadcastHelper.getHomeIntent(this));
        // Finishing after starting home removes the verification screen from the back stack.
        finish();
    }

    private void openMainActivity() {
        try {
            // The target class name comes from MyApplication at run time. If the class is not
            // found, only a stack trace is printed and this screen stays open.
            startActivity(new Intent(this, Class.forName(MyApplication.mainActivityClass)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogined(String code, String msg, AccountManager account) {
        // Maps the login code to a message: "0" becomes 3, "-1" becomes 5, and anything else
        // becomes 1 with msg attached. Posting moves the UI work onto the handler's thread.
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
    public void onCheckContactsed(String code, String msg, String fromSelf, String fromFriend) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下返回键弹出退出确认框
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and asks for confirmation instead of closing the screen.
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showExitDialog() {
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackPage(EventIds.REGISTER2_PAGE);
        Analytics.trackEvent(getApplicationContext(), EventIds.REGISTER2_RESUME, null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.trackEvent(getApplicationContext(), EventIds.REGISTER2_PAUSE, null, null);
    }

    protected AlertDialog reloginDialog;

    /** Drops the Weibo sign-ins of the account that exits (as SettingActivity does). */
    public void removeWeiboAuthors() {
        mShareAPI.deleteOauth(this, com.umeng.socialize.bean.SHARE_MEDIA.SINA, null);
        mShareAPI.deleteOauth(this, com.umeng.socialize.bean.SHARE_MEDIA.TENCENT, null);
    }

    public interface LoginResultListener {

        void onLoginResult(String code, String msg, AccountManager account);

    }

}
