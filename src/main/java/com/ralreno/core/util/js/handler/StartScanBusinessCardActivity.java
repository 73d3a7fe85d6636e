package com.ralreno.core.util.js.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.app.busicard.BusiCardScanActivity;

import org.json.JSONObject;

/**
 * Runs the business-card scan (BusiCardScanActivity) for a script: the listener set before
 * start gets {status:"1", path:"<picture of the card>"}, or null when the scan was cancelled.
 */
public class StartScanBusinessCardActivity extends Activity {
    private static final int REQUEST_SCAN = 1001;
    public static JSHandlerListener jsHandlerListener;

    public static void setJsHandlerListener(JSHandlerListener listener) {
        jsHandlerListener = listener;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, StartScanBusinessCardActivity.class);
        // A context that is not an Activity needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so a recreated screen does not start a second scan.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, BusiCardScanActivity.class), REQUEST_SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SCAN) {
            return;
        }
        JSONObject res = null;
        // An OK result with no path counts as a cancel.
        String path = data == null ? null : data.getStringExtra("path");
        if (resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
            try {
                res = new JSONObject();
                res.put("status", "1");
                res.put("path", path);
            } catch (Exception e) {
                Log.e(e);
                res = null;
            }
        }
        // The static listener is cleared before it is called, so it is told once and not kept
        // after this screen.
        JSHandlerListener listener = jsHandlerListener;
        jsHandlerListener = null;
        if (listener != null) {
            listener.dealed(res);
        }
        // This screen shows nothing of its own and closes as soon as the scan has answered.
        finish();
    }
}
