package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.TitleView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import unnamed.AccountManager;
import unnamed.ExperienceAccountSelectListener;
import unnamed.ExperienceLogoutTask;
import unnamed.ExperienceMenuWindow;

/**
 * Switching between the quick-experience accounts: shows the account in use; "switch" opens the
 * menu of experience accounts (ExperienceMenuWindow); choosing one logs this account out and
 * logs in with the chosen one (ExperienceLogoutTask opens the login screen with its name and
 * password).
 */
public class ExperienceAccountActivity extends BaseActivity {

    private TitleView titleView;
    private ExperienceMenuWindow accountMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_account);
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setLeftImageOnClickListener(this);
        ((TextView) findViewById(R.id.experience_account_TV)).setText(AccountManager.getInstance().getUsername());
        findViewById(R.id.experience_switch_btn).setOnClickListener(this);

        // Built once per screen. Every switch tap toggles this same menu.
        accountMenu = new ExperienceMenuWindow(this);
        accountMenu.setCallback(new ExperienceAccountSelectListener(this));
    }

    @Override
    public void onClick(View v) {
        // BaseActivity.onClick is empty, so only the branches below act.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.experience_switch_btn) {
            accountMenu.toggle(v);
        }
    }

    public static ExperienceMenuWindow getAccountMenu(ExperienceAccountActivity activity) {
        return activity.accountMenu;
    }

    /** Logs the current account out off the UI thread, then logs in with the chosen one. */
    public static void loginWithAccount(ExperienceAccountActivity activity, String username, String password) {
        new Thread(new ExperienceLogoutTask(activity, username, password)).start();
    }

    /** Drops the Weibo sign-ins, which belonged to the account that logs out. */
    public void removeWeiboAuthors() {
        // Uses the share API kept by the screen created last (BaseActivity.mShareAPI).
        mShareAPI.deleteOauth(this, SHARE_MEDIA.SINA, null);
        mShareAPI.deleteOauth(this, SHARE_MEDIA.TENCENT, null);
    }
}
