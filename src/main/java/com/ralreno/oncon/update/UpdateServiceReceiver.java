package com.ralreno.oncon.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import unnamed.AppUpdateManager;

/**
 * Shows on the screen that registered it what the app-update check broadcasts
 * ("com.ralreno.rhtx.action.APPUPDATE"): a toast, or a dialog; the dialog of an available update
 * ("bUpdateAlert") starts the download when confirmed.
 */
public class UpdateServiceReceiver extends BroadcastReceiver {

    private final Activity activity;

    public UpdateServiceReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only "toast" and "alertdialog" are shown; any other or missing ALERTTYPE is ignored. A
        // toast shows even for a finishing activity, a dialog does not.
        String type = intent.getStringExtra("ALERTTYPE");
        final String content = intent.getStringExtra("UPDATE_CONTENT");
        if ("toast".equals(type)) {
            Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
        } else if ("alertdialog".equals(type) && !activity.isFinishing()) {
            final String url = intent.getStringExtra("UPDATE_URL");
            boolean updateAlert = "bUpdateAlert".equals(intent.getStringExtra("ALERT_INFO"));
            // The dialog stays cancelable unless CANCELABLE is exactly "false"; a missing extra
            // counts as cancelable.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(intent.getStringExtra("UPDATE_TITLE"))
                    .setMessage(content)
                    .setCancelable(!"false".equals(intent.getStringExtra("CANCELABLE")));
            if (updateAlert) {
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MyApplication.updating = true;
                        MyApplication.downloadPending = true;
                        // url is the UPDATE_URL read when the broadcast arrived, possibly null;
                        // the flags are set before the download starts.
                        AppUpdateManager.getInstance(activity).startDownload(url);
                    }
                }).setNegativeButton(R.string.cancel, null);
            } else {
                // Any other alert only informs: one button that closes it.
                builder.setPositiveButton(R.string.confirm, null);
            }
            builder.show();
        }
    }
}
