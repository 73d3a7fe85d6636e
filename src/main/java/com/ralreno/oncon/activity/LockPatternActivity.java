package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.receiver.ScreenOrHomeReceiver;
import com.ralreno.oncon.widget.lockpattern.LockPatternView;

import unnamed.LockPatternListener;
import unnamed.LockPatternStore;

/**
 * The gesture lock: without a stored pattern it asks for a new one twice and stores it; with one
 * it asks for it and lets the user on when it matches (LockPatternListener). Then it opens the
 * screen named in "target" (a class name), if any, and closes. Back cannot skip the check: it
 * leaves the app.
 */
public class LockPatternActivity extends BaseActivity {

    private TextView memoView;
    private LockPatternView lockPatternView;
    private LockPatternStore patternStore;
    /** 0: the first drawing of a new pattern; 1: its confirmation. */
    private int failCount = 0;
    /** The first drawing of a new pattern. */
    private String pattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_act_setlockpattern);
        memoView = (TextView) findViewById(R.id.memo);
        lockPatternView = (LockPatternView) findViewById(R.id.lpv_lock);
        patternStore = new LockPatternStore(this);
        lockPatternView.setOnPatternListener(new LockPatternListener(this));
        // An empty stored password means no pattern exists yet, so the prompt asks the user to set
        // one rather than enter it.
        memoView.setText(TextUtils.isEmpty(patternStore.getPassword()) ? R.string.f_set_pwd : R.string.f_input_pwd);
    }

    /** The check is passed (or a new pattern stored): the lock is off until the next time. */
    public static void startTargetActivity(LockPatternActivity activity) {
        // The flag is static, so clearing it here turns the lock off for the whole process, not
        // just this screen.
        ScreenOrHomeReceiver.needLock = false;
        String target = activity.getIntent().getStringExtra("target");
        if (!TextUtils.isEmpty(target)) {
            try {
                // "target" must be a fully qualified class name. An unknown name is only logged,
                // and no screen opens.
                activity.startActivity(new Intent(activity, Class.forName(target)));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is diverted only once a pattern is stored. While a new pattern is being set, Back
        // behaves as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(patternStore.getPassword())) {
            // This sends the whole task to the background instead of finishing, so the lock stays
            // on top of the screens it guards.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These static accessors hand the private fields to code outside the class that holds the
     * activity.
     */
    public static LockPatternStore getPatternStore(LockPatternActivity activity) {
        return activity.patternStore;
    }

    public static int getFailCount(LockPatternActivity activity) {
        return activity.failCount;
    }

    public static void setFailCount(LockPatternActivity activity, int count) {
        activity.failCount = count;
    }

    public static String getPattern(LockPatternActivity activity) {
        return activity.pattern;
    }

    public static void setPattern(LockPatternActivity activity, String pattern) {
        activity.pattern = pattern;
    }

    public static TextView getMemoView(LockPatternActivity activity) {
        return activity.memoView;
    }

    public static LockPatternView getLockPatternView(LockPatternActivity activity) {
        return activity.lockPatternView;
    }
}
