/*
 * Signs a user in with a work number and password through ContactManager, then starts background
 * syncing and opens the main screen. onClick runs the login checks and fills the shared
 * AccountManager. The result comes back on onLogined, which turns the result code into a message
 * for LoginResultHandler, and that handler shows an error or calls navigateToMain on the
 * activity's thread.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.service.NewRecommendAttentionService;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import unnamed.AccountManager;
import unnamed.AppConstants;
import unnamed.Analytics;
import unnamed.BaseAppHelper;
import unnamed.NoWrapBase64Util;
import unnamed.BroadcastHelper;
import unnamed.ContactManager;
import unnamed.EventIds;
import unnamed.StringUtils2;
import unnamed.WorkNoLoginFocusListener;
import unnamed.WorkNoLoginPwdFocusListener;

public class WorkNoLoginActivity extends BaseActivity implements ContactManager.SyncListener {
    /**
     * Holds the activity only weakly, so queued messages do not keep a closed activity in memory.
     */
    static class LoginResultHandler extends Handler {
        WeakReference<WorkNoLoginActivity> activityRef;

        LoginResultHandler(WorkNoLoginActivity act) {
            activityRef = new WeakReference<WorkNoLoginActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            WorkNoLoginActivity activity = activityRef.get();
            switch(msg.what){
                // Code 1 is a failure: it shows the server message, or a "login fail" text when
                // the message is empty.
                case 1:
                    String msgStr = (String)msg.obj;
                    activity.toastToMessage(StringUtils2.isEmpty(msgStr)? activity.getString(R.string.login)+" "+ activity.getString(R.string.fail) : msgStr);
                    break;
                // Codes 3 and 5 both lead to the main screen.
                case 3:
                    activity.navigateToMain();
                    break;
                case 5:
                    activity.navigateToMain();
                    break;
                default:
                    break;
            }
        }
    }

    private EditText pwdEt;
    private EditText workNoEt;
    private TextView loginBtn;
    private AccountManager userAccount;
    private View pwdLine,workNoLine;

    public static View getAccountLine(WorkNoLoginActivity activity) {
        return activity.workNoLine;
    }

    public static View getPasswordLine(WorkNoLoginActivity activity) {
        return activity.pwdLine;
    }

    /**
     * Declared as BaseAppHelper but always holds a ContactManager, hence the casts where it is
     * used.
     */
    private BaseAppHelper loginContract;

    /**
     * Created during construction, so messages are handled on the thread that builds the activity,
     * which is the main thread.
     */
    LoginResultHandler loginHandler = new LoginResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views must exist before listeners are attached, and the controller
        // must exist before bindListeners casts it.
        this.setContentLayout();
        this.initViews();
        this.initController();
        this.bindListeners();
    }

    public void setContentLayout() {
        this.setContentView(R.layout.activity_workno_login);
    }

    private void initViews() {
        this.workNoEt = (EditText)findViewById(R.id.workno_et);
        this.pwdEt = (EditText)findViewById(R.id.workno_pwd_et);
        this.loginBtn = (TextView)this.findViewById(R.id.login_btn);
        this.workNoLine = this.findViewById(R.id.workno_line);
        this.pwdLine = this.findViewById(R.id.workno_pwd_line);
    }

    private void initController() {
        this.loginContract = new ContactManager(this);
    }

    private void bindListeners() {
        ((ContactManager) this.loginContract).setListener((ContactManager.SyncListener) this);
        this.workNoEt.setOnFocusChangeListener(new WorkNoLoginFocusListener(this));
        this.pwdEt.setOnFocusChangeListener(new WorkNoLoginPwdFocusListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.login_btn) {
            this.login(this.workNoEt.getText().toString(), this.pwdEt.getText().toString());
        } else if (id == R.id.common_title_TV_left) {
            this.finish();
        }
    }

    private void login(String name, String pwd) {
        Analytics.logEvent(this.getApplicationContext(), EventIds.WORKNO_LOGIN, null,null);
        // A blank or whitespace-only entry stops here with a prompt, before the shared account is
        // touched.
        if (StringUtils2.isEmpty(name) || name.trim().length() == 0) {
            this.toastToMessage(this.getString(R.string.please_enter)+this.getString(R.string.work_number));
            return;
        }
        if (StringUtils2.isEmpty(pwd) || pwd.trim().length() == 0) {
            this.toastToMessage(this.getString(R.string.please_enter)+this.getString(R.string.password));
            return;
        }
        this.userAccount = AccountManager.getInstance();
        // The app-wide account is reset first, so no earlier session's fields remain in the new
        // attempt.
        this.userAccount.reset();
        this.userAccount.setLoginType("1");
        this.userAccount.setUsername(name);
        try {
            byte[] enc = NoWrapBase64Util.encode(pwd.getBytes("UTF-8"));
            userAccount.setPassword(NoWrapBase64Util.toText(enc));
            userAccount.setCountryCode("0086");
        } catch (UnsupportedEncodingException e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        this.userAccount.setPassword(pwd);

        ((ContactManager) this.loginContract).login(this.userAccount, true, 30000);
    }

    @Override
    public void onLogined(String resultCode, String message,
                          AccountManager account) {
        Message msg = Message.obtain();
        // "0" maps to 3 and "-1" to 5, which both open the main screen; any other code maps to 1
        // and carries the server message.
        if ("0".equals(resultCode)) {
            msg.what = 3;
        } else if ("-1".equals(resultCode)) {
            msg.what = 5;
        } else {
            msg.what = 1;
            msg.obj = message;
        }
        this.loginHandler.sendMessage(msg);
    }

    @Override
    public void onCheckContactsed(String resultCode, String timestamp, String photoTimestamp, String outurl) {

    }

    private void navigateToMain() {
        // Receivers and the periodic sync are started before the main screen, so they are already
        // running when it opens.
        BroadcastHelper.registerReceivers(this);
        BroadcastHelper.initSync();
        BroadcastHelper.startSyncTimer();

        try {
            // The personal contact sync setting is stored per user, under the username followed by
            // "_sync_personalcontact".
            if(MyApplication.getInstance().appConfig.isSyncEnabled(AccountManager.getInstance().getUsername()+"_sync_personalcontact")){
                BroadcastHelper.startContactSync();
            }

            Intent intent = new Intent(MyApplication.getInstance(),NewRecommendAttentionService.class);
            startService(intent);
        }catch(Exception e){
            e.printStackTrace();
        }

        try{
            // Runs a one-time contact sync only when a mobile number is known and the login status
            // is "0"; errors are ignored so the main screen still opens.
            if(!StringUtils2.isEmpty(AccountManager.getInstance().getMobile()) && "0".equals(AccountManager.getInstance().getLoginStatus())) {
                BroadcastHelper.startContactSyncOnce();
            }
        }catch(Exception e){
        }

        this.startActivity(BroadcastHelper.getMainIntent(this));

        // Closing this screen takes it out of the back stack, so going back from the main screen
        // does not return here.
        try{
            this.finish();
        }catch(Exception e){
        }
    }
}
