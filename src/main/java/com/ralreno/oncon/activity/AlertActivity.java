package com.ralreno.oncon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small window over whatever is on screen that tells the user what runs in the background (the
 * "msg" extra, e.g. that contacts are being checked or synchronized). It goes away by itself after
 * a few seconds or when touched; a new message started meanwhile replaces the shown one.
 */
public class AlertActivity extends Activity {

    private static final long SHOW_TIME = 3000;

    private TextView messageView;
    private final Handler handler = new Handler();
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        messageView = new TextView(this);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(padding, padding, padding, padding);
        setContentView(messageView);
        setFinishOnTouchOutside(true);
        showMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() on the latest message.
        setIntent(intent);
        showMessage(intent);
    }

    private void showMessage(Intent intent) {
        String msg = intent == null ? null : intent.getStringExtra("msg");
        messageView.setText(msg == null ? "" : msg);
        // Drops the pending finish of an earlier message, so each new message stays the full
        // SHOW_TIME (3000 ms) from now rather than the rest of the old one's time.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, SHOW_TIME);
    }

    @Override
    protected void onDestroy() {
        // A finish still queued on the handler would otherwise run on a destroyed screen.
        handler.removeCallbacks(finishTask);
        super.onDestroy();
    }
}
