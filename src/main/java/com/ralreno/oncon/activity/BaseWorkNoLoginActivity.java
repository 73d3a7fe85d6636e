/*
 * Base activity for logging in with a work number and password: it checks the two fields, fills
 * the shared AccountData instance and hands it to an EnterpriseHelper to log in. The helper
 * reports back through onLogined, which turns the return code into a Message for
 * WorkNoLoginHandler. That handler either shows a failure toast or calls enterApp, which starts
 * background setup and opens the main screen. Subclasses must call initView and setValue before
 * setListener, because setListener uses both the views and loginPresenter.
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
import unnamed.NoWrapBase64Util;
import unnamed.EnterpriseHelper;
import unnamed.EventIds;
import unnamed.EventTracker;
import unnamed.LoginPresenter;
import unnamed.ReceiverUtil;
import unnamed.StringUtils3;

public class BaseWorkNoLoginActivity extends BaseActivity implements EnterpriseHelper.LoginListener{


    public View accountLine;
    public View passwordLine;
    public EditText accountEdit;
    public EditText passwordEdit;
    public AccountData accountData;

    public LoginPresenter loginPresenter;

    /**
     * The event is tracked before validation, so taps with empty fields are counted too. Input
     * that is only whitespace counts as empty because of the trim check. Each missing field shows
     * a "please enter" toast followed by the field name, and the method returns.
     */
    public final void loginWithWorkNo(String account,String pwd){
        EventTracker.trackEvent(this.getApplicationContext(), EventIds.WORK_NO_LOGIN,null,null);
        if (StringUtils3.isEmpty(account) || account.trim().length() == 0) {
            toastToMessage(getString(R.string.please_enter) + getString(R.string.work_number));
            return;
        }
        if (StringUtils3.isEmpty(pwd) || pwd.trim().length() == 0) {
            toastToMessage(getString(R.string.please_enter) + getString(R.string.password));
            return;
        }

        // The current account is cleared first so that no fields from an earlier login carry into
        // this attempt.
        accountData = AccountData.getInstance();
        accountData.clearCurrAcc();
        accountData.setLoginType("1");
        accountData.setUsername(account);
        try {
            accountData.setPassword(NoWrapBase64Util.encode(NoWrapBase64Util.encrypt(pwd.getBytes("UTF-8"))));
            accountData.setNationalNumber("0086");
        } catch (UnsupportedEncodingException e) {// 这种情况不存在吧？
            Log.error(AppConfig.TAG, e.getMessage(), e);
        }
        accountData.setPassword(pwd);
        ((EnterpriseHelper)loginPresenter).login(accountData, true,30000,"");
    }

    /**
     * The activity is held only through a WeakReference, so queued messages do not keep a closed
     * screen alive. Code 1 means failure, with optional text in obj; codes 3 and 5 both enter the
     * app.
     */
    public static class WorkNoLoginHandler extends Handler {
        public WeakReference<BaseWorkNoLoginActivity> activityRef;
        public WorkNoLoginHandler(BaseWorkNoLoginActivity activity){
            activityRef = new WeakReference<BaseWorkNoLoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseWorkNoLoginActivity activity = activityRef.get();
            // 界面已被回收时不再处理
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    String msgData=(String)msg.obj;
                    if(StringUtils3.isEmpty(msgData)){
                        // With no text from the server, the toast joins the "login" and "fail"
                        // strings with a space between them.
                        msgData = activity.getString(R.string.login) + " " + activity.getString(R.string.fail);
                    }
                    activity.toastToMessage(msgData);
                    break;
                case 3:
                    enterAppFrom(activity);
                    break;
                case 5:
                    enterAppFrom(activity);
                    break;
            }
        }
    }
    /**
     * The handler is built with the activity, so its messages are handled on the thread whose
     * Looper was current at that time.
     */
    public WorkNoLoginHandler handler = new WorkNoLoginHandler(this);

    public static void enterAppFrom(BaseWorkNoLoginActivity weakRefObj){
        weakRefObj.enterApp();
    }

    /**
     * Each optional step has its own try block, so a failure in contact sync, the service start or
     * the phone sync never stops the jump to the main screen.
     */
    public final void enterApp() {
        ReceiverUtil.clearCache();
        ReceiverUtil.initPush();
        ReceiverUtil.initLogs();
        ReceiverUtil.initNetwork();
        ReceiverUtil.initDatabase();
        try{
            // The preference key is the user name plus a suffix, so user01 reads
            // "user01_sync_personalcontact".
            if(MyApplication.getInstance().preferenceHelper.getBoolean(AccountData.getInstance().getUsername()+"_sync_personalcontact")){
                ReceiverUtil.syncPersonalContact();
            }
            Intent intent = new Intent(MyApplication.getInstance(), NewRecommendAttentionService.class);
            startService(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
        try {
            // The bound phone is synced only when a bound number exists and lasttime is exactly
            // "0".
            if(!StringUtils3.isEmpty(AccountData.getInstance().getBindphonenumber())
                    && "0".equals(AccountData.getInstance().getLasttime())){// 界面拿 邦定的手机号码
                ReceiverUtil.syncBindPhone();
            }
        } catch (Exception e) {
        }

        // The main screen is started before finish, so this login screen leaves the back stack and
        // the user lands on the main screen.
        Intent intent = ReceiverUtil.getMainIntent((Context) this);
        startActivity(intent);
        try {
            finish();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        }else if(id==R.id.login_btn){
            loginWithWorkNo(accountEdit.getText().toString(),passwordEdit.getText().toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * The cast of loginPresenter needs setValue to have run first, and the views need initView.
     * Focus swaps each underline between the workno_line_h and workno_line_n drawables.
     */
    public void setListener() {
        ((EnterpriseHelper)loginPresenter).setLoginListener(this);
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    accountLine.setBackgroundResource(R.drawable.workno_line_h);
                }else {
                    accountLine.setBackgroundResource(R.drawable.workno_line_n);
                }

            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    passwordLine.setBackgroundResource(R.drawable.workno_line_h);
                }else {
                    passwordLine.setBackgroundResource(R.drawable.workno_line_n);
                }

            }
        });
    }

    public void setValue() {
        loginPresenter = new EnterpriseHelper(this);
    }

    /**
     * This must run before setListener and before any click, or the EditText and line fields are
     * still null.
     */
    public void initView() {
        accountEdit = (EditText) findViewById(R.id.workno_et);
        passwordEdit = (EditText) findViewById(R.id.workno_pwd_et);
        TextView loginBtn = (TextView) findViewById(R.id.login_btn);
        accountLine = findViewById(R.id.workno_line);
        passwordLine = findViewById(R.id.workno_pwd_line);


    }

    @Override
    public void onLogined(String ret_code, String ret_msg,AccountData accountData) {
        Message msg = Message.obtain();
        if ("0".equals(ret_code)) {
            msg.what = 3;
        }else if ("-1".equals(ret_code)) {
            msg.what =5;
        } else {
            msg.what = 1;
            msg.obj = ret_msg;
        }
        handler.sendMessage(msg);
    }

    @Override
    public void onCheckContactsed(String ret_code, String ret_msg, String mobilestring, String resultString) {

    }

}
