/*
 * Screen for setting a lock pattern. It finds the LockPatternView and hands all pattern input to
 * SetLockPatternListener. The listener reads and changes the activity's stage, first pattern, memo
 * text and store through the static accessors. On creation the memo asks for a new pattern when
 * the store holds none, and for the old one otherwise.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.lockpattern.LockPatternView;

import unnamed.LockPatternStore;
import unnamed.SetLockPatternListener;

/**
 * 设置锁屏密码
 */
public class SetLockPatternActivity extends BaseActivity {

    private TextView memoView;

    private LockPatternView lockPatternView;

    private LockPatternStore lockPatternStore;

    /**
     * Starts at 0 on each creation. Only the listener advances it, through setStage.
     */
    private int stage = 0;
    /**
     * Returns the value just stored, so a caller can set and test the stage in one expression.
     */
    public static int setStage(SetLockPatternActivity activity, int stage) {
        activity.stage = stage;
        return activity.stage;
    }
    public static int getStage(SetLockPatternActivity activity) {
        return activity.stage;
    }

    /**
     * Held on the activity so that an entered pattern outlasts a single listener callback.
     */
    private String firstPattern;
    public static String setFirstPattern(SetLockPatternActivity activity, String firstPattern) {
        activity.firstPattern = firstPattern;
        return activity.firstPattern;
    }
    public static String getFirstPattern(SetLockPatternActivity activity) {
        return activity.firstPattern;
    }

    public static TextView getMemoView(SetLockPatternActivity activity) {
        return activity.memoView;
    }

    public static LockPatternView getLockPatternView(SetLockPatternActivity activity) {
        return activity.lockPatternView;
    }

    public static LockPatternStore getLockPatternStore(SetLockPatternActivity activity) {
        return activity.lockPatternStore;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.finance_act_setlockpattern);

        memoView = (TextView) findViewById(R.id.memo);
        lockPatternView = (LockPatternView) findViewById(R.id.lpv_lock);

        // The store must exist before the listener is attached and before the check below reads
        // it.
        lockPatternStore = new LockPatternStore(this);

        lockPatternView.setOnPatternListener(new SetLockPatternListener(this));

        // A null or empty stored pattern counts as none set, so the user is asked to set a new
        // one.
        if (TextUtils.isEmpty(lockPatternStore.getPattern())) {
            memoView.setText(R.string.f_set_pwd);
        }else{
            memoView.setText(R.string.f_input_old_pwd);
        }

    }

}
