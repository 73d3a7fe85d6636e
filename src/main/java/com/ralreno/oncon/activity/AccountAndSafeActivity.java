/*
 * Shows the account and security menu, with entries for SMS transfer, binding a mobile number and
 * the gesture lock. Each entry logs an analytics event, then opens its screen. Whether the
 * bind-mobile row is shown is read once, in onCreate, from the application settings.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.transferm.TransferMessageActivity;

import unnamed.Analytics;
import unnamed.EventIds;

public class AccountAndSafeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSafeContentView();
        // Visibility is decided only when the screen is created, so a settings change made while
        // it is open shows only after it is recreated.
        if (MyApplication.getInstance().settings.isBindMobileVisible()) {
            findViewById(R.id.setting_bind_mobile).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.setting_bind_mobile).setVisibility(View.GONE);
        }
    }

    /**
     * Must run before the bind-mobile row is looked up, because that row comes from this layout.
     */
    public void setSafeContentView() {
        setContentView(R.layout.activity_account_safe);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The view id selects the action; taps on unmatched ids do nothing beyond the base class
        // handling.
        int i = v.getId();
        if (i == R.id.common_title_TV_left) {
            finish();
        } else if (i == R.id.setting_smstransfer) {
            Analytics.onEvent(getApplicationContext(), EventIds.ACCOUNT_SMS_TRANSFER, null, null);
            Intent intent = new Intent(AccountAndSafeActivity.this, TransferMessageActivity.class);
            startActivity(intent);
        } else if (i == R.id.setting_bind_mobile) {
            Analytics.onEvent(getApplicationContext(), EventIds.ACCOUNT_BIND_MOBILE, null, null);
            Intent intent = new Intent(AccountAndSafeActivity.this, ModifyBindMobileActivity.class);
            startActivity(intent);
        } else if (i == R.id.gesture_lock_rl) {
            Analytics.onEvent(getApplicationContext(), EventIds.ACCOUNT_GESTURE_LOCK, null, null);
            Intent intent = new Intent(AccountAndSafeActivity.this, GestureLockSetActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageResume(EventIds.ACCOUNT_SAFE_PAGE);
    }
}
