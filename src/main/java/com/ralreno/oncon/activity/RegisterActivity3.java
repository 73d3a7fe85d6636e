package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.ralreno.oncon.R;

import java.lang.ref.WeakReference;

import unnamed.AccountManager;
import unnamed.AccountRequester;
import unnamed.RegisterActivity3SaveCallback;
import unnamed.RegisterActivity3SuccessCallback;
import unnamed.StringUtils2;

/**
 * Third registration step on its layout (BaseRegisterActivity3): the nickname and an e-mail
 * address are sent to the server side by side (RegisterActivity3SuccessCallback and
 * RegisterActivity3SaveCallback); once both have answered, the account logs in again
 * (submitChanges) and step 4 opens. A refused nickname shows the modify-fail dialog.
 */
public class RegisterActivity3 extends BaseRegisterActivity3 {

    /** The nickname request, and the e-mail request, are still running. */
    public volatile boolean nameSubmitting = false, valueSubmitting = false;

    /** The mobile number the nickname is stored under. */
    public String contactList;

    protected EditText emailInput;

    public Handler successHandler = new StepHandler(this);
    /**
     * One handler serves both outcomes. They are told apart by what.
     */
    public Handler failureHandler = successHandler;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_register3);
        initPresenter();
        initViews();
        bindListeners();
        loadAccountName();
        contactList = StringUtils2.formatMobile(AccountManager.getInstance().getMobile());
        emailInput = (EditText) findViewById(R.id.email_ET);
        titleView.setLeftImageOnClickListener(this);
        titleView.setRightImageOnClickListener(this);
        headImage.setOnClickListener(this);
        findViewById(R.id.info_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(android.view.View view) {
        if (view.getId() == R.id.common_title_TV_right) {
            submitInfo();
            return;
        }
        super.onClick(view);
    }

    /** Sends the nickname and, when one was typed, the e-mail address; without either it logs in straight away. */
    private void submitInfo() {
        String nickname = nicknameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String username = AccountManager.getInstance().getUsername();
        // Both flags are set before either request starts, so whichever callback answers first
        // sees the other still pending.
        nameSubmitting = !StringUtils2.isEmpty(nickname);
        valueSubmitting = !StringUtils2.isEmpty(email);
        // With nothing typed, no request is sent and the login runs directly.
        if (!nameSubmitting && !valueSubmitting) {
            submitChanges();
            return;
        }
        if (nameSubmitting) {
            new AccountRequester(this, new RegisterActivity3SuccessCallback(this, nickname))
                    .submitUserInfo(username, contactList, nickname, "");
        }
        if (valueSubmitting) {
            new AccountRequester(this, new RegisterActivity3SaveCallback(this, email))
                    .submitUserInfo(username, contactList, "", email);
        }
    }

    /** 2: both requests are done, log in again; 1: the nickname was refused. */
    static class StepHandler extends Handler {

        final WeakReference<RegisterActivity3> activityRef;

        StepHandler(RegisterActivity3 activity) {
            activityRef = new WeakReference<RegisterActivity3>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterActivity3 activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 2) {
                activity.submitChanges();
            } else if (msg.what == 1 && !activity.modifyFailDialog.isShowing()) {
                activity.modifyFailDialog.show();
            }
        }
    }
}
