package com.ralreno.oncon.app.sip.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreListener;

import unnamed.IncomingCallAcceptListener;
import unnamed.IncomingCallCancelListener;
import unnamed.IncomingCallDialogShower;
import unnamed.IncomingCallToastRunnable;
import unnamed.LinphoneManager;

/**
 * The screen of an incoming voice call: who calls, answer and decline. Answering while another
 * call runs first asks whether to end that one. When the caller gives up, the screen closes.
 */
public class IncomingCallActivity extends BaseActivity implements LinphoneCoreListener.LinphoneCallStateListener {

    /** An alert dialog of this screen is showing (the dialog shower shows one at a time). */
    public boolean dialogShown;

    private LinphoneCall incomingCall;
    private TextView nameView;
    private TextView numberView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.incoming_call);
        nameView = (TextView) findViewById(R.id.incoming_name);
        numberView = (TextView) findViewById(R.id.incoming_number);
        findViewById(R.id.incoming_accept).setOnClickListener(this);
        findViewById(R.id.incoming_decline).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!LinphoneManager.isInstanciated()) {
            finish();
            return;
        }
        LinphoneCore lc = LinphoneManager.getCore();
        lc.addListener(this);
        incomingCall = findIncomingCall(lc);
        if (incomingCall == null) {
            finish();
            return;
        }
        String number = incomingCall.getCallLog().getFrom().getUserName();
        String name = getIntent().getStringExtra("name");
        nameView.setText(name != null ? name : number);
        numberView.setText(number);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (LinphoneManager.isInstanciated()) {
            LinphoneManager.getCore().removeListener(this);
        }
    }

    private static LinphoneCall findIncomingCall(LinphoneCore lc) {
        for (LinphoneCall call : lc.getCalls()) {
            if (call.getDirection() == CallDirection.Incoming && (call.getState() == LinphoneCall.State.IncomingReceived
                    || call.getState() == LinphoneCall.State.IncomingEarlyMedia)) {
                return call;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.incoming_accept) {
            if (incomingCall == null) {
                finish();
                return;
            }
            String number = incomingCall.getCallLog().getFrom().getUserName();
            if (LinphoneManager.getCore().getCallsNb() > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setMessage(R.string.incoming_end_current_and_answer)
                        .setPositiveButton(R.string.accept, new IncomingCallAcceptListener(this, number))
                        .setNegativeButton(R.string.cancel, new IncomingCallCancelListener(this));
                runOnUiThread(new IncomingCallDialogShower(this, builder));
            } else {
                answer();
            }
        } else if (v.getId() == R.id.incoming_decline) {
            if (incomingCall != null) {
                LinphoneManager.getCore().terminateCall(incomingCall);
            }
            finish();
        } else {
            super.onClick(v);
        }
    }

    /** The user agreed to end the other calls: they end, and the call from that number is answered. */
    public static void onDialogConfirm(IncomingCallActivity activity, String number) {
        LinphoneCore lc = LinphoneManager.getCore();
        for (LinphoneCall call : lc.getCalls()) {
            if (call != activity.incomingCall) {
                lc.terminateCall(call);
            }
        }
        if (activity.incomingCall != null
                && number.equals(activity.incomingCall.getCallLog().getFrom().getUserName())) {
            activity.answer();
        }
    }

    private void answer() {
        try {
            LinphoneManager.getCore().acceptCall(incomingCall);
            Intent intent = new Intent(this, IncallActivity.class);
            intent.putExtra("VideoEnabled", false);
            startActivity(intent);
            finish();
        } catch (LinphoneCoreException e) {
            showToast(e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    public void showToast(String text, int duration) {
        runOnUiThread(new IncomingCallToastRunnable(this, text, duration));
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        if (call == incomingCall && (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error
                || state == LinphoneCall.State.CallReleased)) {
            showToast(getString(R.string.incoming_call_gone), Toast.LENGTH_SHORT);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }
}
