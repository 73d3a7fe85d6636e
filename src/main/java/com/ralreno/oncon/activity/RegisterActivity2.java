package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.TitleView;

import unnamed.ApiClientWrapper;
import unnamed.ApiResult;
import unnamed.RegisterActivity2ResultListener;
import unnamed.StringUtils2;

/**
 * Second registration step on its layout (BaseRegisterActivity2): the SMS code for the number
 * passed in, filled from the inbox when it arrives. The code can be asked for again after a
 * minute (RegisterActivity2ResultListener answers as message 10). Also the target of the
 * find-password screen ("isfind") and of the change-mobile screen ("isChangeMobile", which asks
 * for the password too).
 */
public class RegisterActivity2 extends BaseRegisterActivity2 {

    /**
     * 60 s, counted down in 1 s ticks.
     */
    private static final long RESEND_WAIT = 60 * 1000L;

    protected TitleView titleView;
    private CountDownTimer resendTimer;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_register2);
        // The handler is assigned before the setup calls below, so it is already the subclass that
        // also handles message 10.
        handler = new Register2Handler(this);
        initPresenter();
        initViews();
        bindView();
        readIntentExtras();
        registerSmsObserver();

        titleView = (TitleView) findViewById(R.id.title);
        titleView.setLeftImageOnClickListener(this);
        titleView.setRightImageOnClickListener(this);
        // The password is shown only when the bound number is being changed.
        passwordInput = (EditText) findViewById(R.id.password_ET);
        passwordInput.setVisibility(changeMobileMode ? View.VISIBLE : View.GONE);
        // One-key registration only belongs to a new registration.
        oneKeyRegisterLayout.setVisibility(findMode || changeMobileMode ? View.GONE : View.VISIBLE);
        findViewById(R.id.onekey_register).setOnClickListener(this);
        resendText.setOnClickListener(this);
        // The code was just sent by step 1, so the wait starts at once.
        startResendTimer();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.resend) {
            // The view is disabled during the countdown. This check also drops a click that still
            // arrives then.
            if (resendText.isEnabled()) {
                new ApiClientWrapper(this, new RegisterActivity2ResultListener(this)).queryByName(fullMobile);
            }
            // Return so the base class does not handle the resend click as well.
            return;
        }
        super.onClick(view);
    }

    /** The code can be asked for again once a minute has passed. */
    void startResendTimer() {
        // Cancelling the old timer keeps two timers from updating the text and re-enabling the
        // button out of step.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        resendText.setEnabled(false);
        resendTimer = new CountDownTimer(RESEND_WAIT, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down. For example, 59999 ms shows as 59.
                resendMemoText.setText(getString(R.string.resend_memo, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                resendMemoText.setText("");
                resendText.setEnabled(true);
            }
        };
        resendTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from touching views after the activity is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    /** Adds the answer to "send the code again" (10) to the step's messages. */
    static class Register2Handler extends RegisterHandler {

        Register2Handler(RegisterActivity2 activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 10) {
                // Everything except 10 goes to the base step's handler.
                super.handleMessage(msg);
                return;
            }
            // The cast holds because this handler is only created with a RegisterActivity2.
            RegisterActivity2 activity = (RegisterActivity2) activityRef.get();
            if (activity == null) {
                return;
            }
            ApiResult result = (ApiResult) msg.obj;
            if ("0".equals(result.getStatus())) {
                // Success restarts the wait. On failure, the button stays enabled for another try.
                activity.startResendTimer();
            } else if (!StringUtils2.isEmpty(result.getMessage())) {
                activity.toastToMessage(result.getMessage());
            } else {
                activity.toastToMessage(R.string.send_verifycode_fail);
            }
        }
    }
}
