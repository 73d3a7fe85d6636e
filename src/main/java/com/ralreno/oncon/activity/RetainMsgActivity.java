package com.ralreno.oncon.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.TitleView;

import unnamed.AccountManager;
import unnamed.DateUtils;
import unnamed.MessageManager;
import unnamed.MessageNotifier;
import unnamed.RetainMsgActivityClearListener;
import unnamed.RetainMsgActivityModeOneListener;
import unnamed.RetainMsgActivityModeThreeListener;
import unnamed.RetainMsgActivityUiUpdater;

/**
 * How long chat messages are kept: a week (mode "1"), for good (mode "2") or three months (mode
 * "3", also when none is set; the message list cleans by it once a week). Choosing a week or
 * three months deletes the older messages at once (DeleteMsgTask, after a confirmation); "clear"
 * deletes every message.
 */
public class RetainMsgActivity extends BaseActivity {

    private TitleView titleView;
    private View modeOneMark, modeTwoMark, modeThreeMark;
    private Dialog clearDialog, modeOneDialog, modeThreeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retain_msg);
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setLeftImageOnClickListener(this);
        modeOneMark = findViewById(R.id.retain_mode_one_IV);
        modeTwoMark = findViewById(R.id.retain_mode_two_IV);
        modeThreeMark = findViewById(R.id.retain_mode_three_IV);
        findViewById(R.id.retain_mode_one).setOnClickListener(this);
        findViewById(R.id.retain_mode_two).setOnClickListener(this);
        findViewById(R.id.retain_mode_three).setOnClickListener(this);
        findViewById(R.id.retain_clear).setOnClickListener(this);

        // Each dialog is built once and reused on every tap; its confirm button runs the listener
        // named for its mode.
        clearDialog = buildDialog(R.string.retain_clear_memo, new RetainMsgActivityClearListener(this));
        modeOneDialog = buildDialog(R.string.retain_mode_one_memo, new RetainMsgActivityModeOneListener(this));
        modeThreeDialog = buildDialog(R.string.retain_mode_three_memo, new RetainMsgActivityModeThreeListener(this));
        // Any stored value other than "1" or "2", null included, shows mode three, which is how
        // "none set" reads as three months.
        showMode(AccountManager.getInstance().getCleanMode());
    }

    /** A confirmation: the message, "confirm" runs the listener, "cancel" closes. */
    private Dialog buildDialog(int messageRes, View.OnClickListener confirmListener) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_retain_msg_confirm);
        ((TextView) dialog.findViewById(R.id.retain_dialog_message)).setText(messageRes);
        dialog.findViewById(R.id.retain_dialog_confirm).setOnClickListener(confirmListener);
        dialog.findViewById(R.id.retain_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Exactly one of the three marks is visible after each call. The equals calls are written
     * constant-first, so a null mode falls to mode three.
     */
    private void showMode(String mode) {
        if ("1".equals(mode)) {
            modeOneMark.setVisibility(View.VISIBLE);
            modeTwoMark.setVisibility(View.GONE);
            modeThreeMark.setVisibility(View.GONE);
        } else if ("2".equals(mode)) {
            modeOneMark.setVisibility(View.GONE);
            modeTwoMark.setVisibility(View.VISIBLE);
            modeThreeMark.setVisibility(View.GONE);
        } else {
            modeOneMark.setVisibility(View.GONE);
            modeTwoMark.setVisibility(View.GONE);
            modeThreeMark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.retain_mode_one) {
            modeOneDialog.show();
        } else if (id == R.id.retain_mode_two) {
            // Keeping every message deletes nothing.
            AccountManager.getInstance().setRetainMsgMode("2");
            // Mode "2" is stored and shown at once, with no confirmation, because nothing is
            // deleted.
            showMode("2");
        } else if (id == R.id.retain_mode_three) {
            modeThreeDialog.show();
        } else if (id == R.id.retain_clear) {
            clearDialog.show();
        }
    }

    public static Dialog getClearDialog(RetainMsgActivity activity) {
        return activity.clearDialog;
    }

    public static Dialog getModeOneDialog(RetainMsgActivity activity) {
        return activity.modeOneDialog;
    }

    public static Dialog getModeThreeDialog(RetainMsgActivity activity) {
        return activity.modeThreeDialog;
    }

    public static View getModeOneMark(RetainMsgActivity activity) {
        return activity.modeOneMark;
    }

    public static View getModeTwoMark(RetainMsgActivity activity) {
        return activity.modeTwoMark;
    }

    public static View getModeThreeMark(RetainMsgActivity activity) {
        return activity.modeThreeMark;
    }

    /**
     * Deletes messages by mode: "1" those older than a week, "3" those older than three months,
     * "" all of them; then shows the new mode (RetainMsgActivityUiUpdater).
     */
    public class DeleteMsgTask extends AsyncTask<String, Integer, String> {

        /**
         * An explicit reference to the screen, public so the updater run in onPostExecute can
         * reach it.
         */
        public final RetainMsgActivity activity = RetainMsgActivity.this;
        /**
         * Empty until doInBackground sets it from the first argument.
         */
        public String mode = "";

        @Override
        protected String doInBackground(String... params) {
            // The task must be executed with one argument. Without one, this throws on the
            // background thread.
            mode = params[0];
            // A failed delete is only printed; the mode is still returned and the screen updated
            // as if it had worked.
            try {
                if ("1".equals(mode)) {
                    MessageManager.getInstance().clearThreadsBefore(DateUtils.getSevenDaysAgoMillis());
                } else if ("3".equals(mode)) {
                    MessageManager.getInstance().clearThreadsBefore(DateUtils.getNinetyDaysAgoMillis());
                } else {
                    MessageManager.getInstance().clearAllMessages();
                    MessageNotifier.getInstance().clearAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mode;
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgressDialog();
            // onPostExecute already runs on the main thread, so runOnUiThread runs the updater
            // immediately.
            runOnUiThread(new RetainMsgActivityUiUpdater(this));
        }
    }
}
