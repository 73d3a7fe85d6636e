/*
 * Entry screen for the connections section. It sets its layout, logs a page view on each resume,
 * and routes clicks by view id. The two list buttons open the distance-one or distance-two
 * activity, and the title's left button finishes the screen, each after logging an analytics
 * event. onCreate calls the four init hooks in a fixed order, and all of them are empty here.
 */
package com.ralreno.oncon.activity.connections;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import unnamed.Analytics;
import unnamed.EventIds;

public class ConnectionsMainActivity extends BaseActivity {

    /**
     * 初始化界面布局
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.activity_connections);
        initViews();
        initListeners();
        initApiSpecific();
        initData();
    }

    public void initViews() {
    }

    public void initListeners() {

    }

    public void initData() {
    }

    @SuppressLint("NewApi")
    public void initApiSpecific() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged in onResume, so each return to the screen counts as a page view.
        Analytics.logPage(EventIds.CONNECTIONS_PAGE);
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View v) {
        // The base handling runs first; ids not matched below get nothing more.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.activity_connections_dist1) {
            Analytics.logEvent(getApplicationContext(), EventIds.CONNECTIONS_DIST1, null, null);
            startActivity(new Intent(ConnectionsMainActivity.this, ConnectionsDistOneActivity.class));
        } else if (id == R.id.activity_connections_dist2) {
            Analytics.logEvent(getApplicationContext(), EventIds.CONNECTIONS_DIST2, null, null);
            startActivity(new Intent(ConnectionsMainActivity.this, ConnectionsDistTwoActivity.class));
        } else if (id == R.id.common_title_TV_left) {
            Analytics.logEvent(getApplicationContext(), EventIds.CONNECTIONS_BACK, null, null);
            ConnectionsMainActivity.this.finish();
        }
    }
}
