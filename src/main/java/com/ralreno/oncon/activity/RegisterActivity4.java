package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import unnamed.RegisterActivity4CancelSyncListener;
import unnamed.RegisterActivity4DismissListener;
import unnamed.RegisterActivity4DismissOnlyListener;
import unnamed.RegisterActivity4SyncContactsListener;

/**
 * Last registration step: the account is registered and logged in. It offers to sync the
 * enterprise contacts (RegisterActivity4SyncContactsListener) or to skip it and enter
 * (RegisterActivity4CancelSyncListener); "enter" opens the main screen on a fresh task.
 */
public class RegisterActivity4 extends BaseActivity {

    protected TitleView titleView;
    protected AlertDialog syncDialog;
    protected AlertDialog backDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register4);
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setRightImageOnClickListener(this);
        findViewById(R.id.enter_btn).setOnClickListener(this);
        findViewById(R.id.sync_btn).setOnClickListener(this);

        // Built once here and shown straight away, so the sync offer greets the user on arrival.
        syncDialog = new AlertDialog.Builder(this).setMessage(R.string.register_sync_contacts_memo)
                .setPositiveButton(R.string.confirm, new RegisterActivity4SyncContactsListener(this))
                .setNegativeButton(R.string.cancel, new RegisterActivity4CancelSyncListener(this))
                .create();
        // The back dialog is built here but only shown from onKeyDown.
        backDialog = new AlertDialog.Builder(this).setMessage(R.string.register_finished_memo)
                .setPositiveButton(R.string.confirm, new RegisterActivity4DismissOnlyListener(this))
                .setNegativeButton(R.string.cancel, new RegisterActivity4DismissListener(this))
                .create();
        syncDialog.show();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.enter_btn || id == R.id.common_title_TV_right) {
            proceed(this);
        } else if (id == R.id.sync_btn) {
            // A second tap on "sync" while the dialog is open does not show it again.
            if (!syncDialog.isShowing()) {
                syncDialog.show();
            }
        }
    }

    /** Opens the main screen on a fresh task, so back does not return to the registration steps. */
    public static void proceed(RegisterActivity4 activity) {
        try {
            // The main screen is found by class name at run time. If that class is missing, the
            // error is only printed, nothing is started, and this screen still closes below.
            Intent intent = new Intent(activity, Class.forName(MyApplication.mainActivityClass));
            // CLEAR_TASK works only together with NEW_TASK. With both, the registration screens
            // are removed from the task, so back from the main screen cannot reach them.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        activity.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The registration is done: back does not leave for the earlier steps.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Repeated back presses do not stack dialogs.
            if (!backDialog.isShowing()) {
                backDialog.show();
            }
            // Returning true consumes the key, so the default back handling never finishes this
            // screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
