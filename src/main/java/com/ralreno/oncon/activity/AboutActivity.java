/*
 * Shows an about screen with the version and app name. It records a page view on each resume and
 * routes taps on the back, help, version-check and intro entries. onCreate sets the layout and
 * looks up the views before filling the version text, because fillVersionInfo writes into those
 * views. Update checks go through checkUpdate, which first consults a flag shared across the
 * application. A nested handler turns message code 1 into a "no update" toast.
 */
package com.ralreno.oncon.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.activity.HelpActivity;
import com.ralreno.oncon.application.MyApplication;

import java.lang.ref.WeakReference;

import unnamed.AppConstants;
import unnamed.Analytics;
import unnamed.EventIds;
import unnamed.LogUtil;
import unnamed.UpdateChecker;

public class AboutActivity extends BaseActivity {

    TextView versionText;
    TextView nameText;
    TextView companyText;

    ImageView logoImage;

    /**
     * Holds the activity only through a weak reference, so queued messages do not keep the screen
     * in memory on their own.
     */
    static class AboutHandler extends Handler {
        WeakReference<AboutActivity> activityRef;

        AboutHandler(AboutActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AboutActivity activity = activityRef.get();
            switch (msg.what) {
            // Code 1 shows the no-update toast; every other code is ignored.
            case 1:
                activity.toastToMessage(R.string.update_noupdate);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Built during field initialization, so each activity instance gets its own handler bound to
     * itself.
     */
    private AboutHandler handler = new AboutHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initContentView(R.layout.about);
        initData();
        initViews();
        // Must run after initViews, since it sets text on versionText and nameText, which
        // initViews assigns.
        fillVersionInfo();
        initListeners();
    }

    public void initData() {

    }

    public void initViews() {

        versionText = (TextView) findViewById(R.id.softver);
        nameText = (TextView) findViewById(R.id.softname);
        companyText = (TextView) findViewById(R.id.companyname);

        logoImage = (ImageView) findViewById(R.id.logo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageResume(EventIds.ABOUT_PAGE);
    }

    public void initListeners() {
    }

    @SuppressLint("NewApi")
    public void fillVersionInfo() {
        LogUtil.debug(AppConstants.TAG, AppConstants.versionName);
        // Text is the softver label, then VERSION_PREFIX, then versionName, joined with no
        // separator.
        versionText.setText(getString(R.string.softver) + AppConstants.VERSION_PREFIX
                + AppConstants.versionName);
        // Joins the softname_1 label and the app name directly, with no separator.
        nameText.setText(getString(R.string.softname_1)
                + getString(R.string.app_name));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title bar's left button closes the screen. The help, version-check and intro taps
        // each log their analytics event before acting.
        if (v.getId() == R.id.common_title_TV_left) {
            finish();
        }  else if (v.getId() == R.id.help) {
            Analytics.onEvent(getApplicationContext(), EventIds.ABOUT_HELP, null, null);
            startActivity(new Intent(AboutActivity.this, HelpActivity.class));
        } else if (v.getId() == R.id.checkVersion) {
            Analytics.onEvent(getApplicationContext(), EventIds.ABOUT_CHECK_VERSION, null, null);
            // The update check may refuse to start and show a tip instead.
            checkUpdate();
        } else if (v.getId() == R.id.intro) {
            Analytics.onEvent(getApplicationContext(), EventIds.ABOUT_INTRO, null, null);
            startActivity(new Intent(AboutActivity.this, UserGuideActivity.class));
        }
    }

    /**
     * While MyApplication.updating is set, a second check is refused and a tip is shown instead.
     */
    public void checkUpdate() {
        if (MyApplication.updating)
            toastToMessage(R.string.app_updateing_tip);
        else
            UpdateChecker.getInstance().checkUpdateWithDialog();
    }

}
