package com.ralreno.oncon.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

import unnamed.ApiResult;
import unnamed.AppCenterApi;
import unnamed.AppVersionAdapter;
import unnamed.AppVersionInfo;
import unnamed.VersionInfoCallback;

/**
 * 应用的版本信息：标题为应用名（"titlename"），按 "app_id" 向服务端取该应用的各版本，
 * 逐条显示版本号、更新时间和说明。
 */
public class AppVersionInfoDetailActivity extends BaseActivity {

    private final ArrayList<AppVersionInfo> versions = new ArrayList<AppVersionInfo>();
    private AppVersionAdapter adapter;
    private String appId;
    private final VersionHandler handler = new VersionHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_version_info);

        appId = getIntent().getStringExtra("app_id");
        String title = getIntent().getStringExtra("titlename");
        ((TextView) findViewById(R.id.app_version_title_TV)).setText(title == null ? "" : title);
        findViewById(R.id.common_title_TV_left_ll).setOnClickListener(this);

        adapter = new AppVersionAdapter(this, versions);
        ((ListView) findViewById(R.id.app_version_LV)).setAdapter(adapter);

        showProgressDialog(R.string.wait, true);
        // The request runs off the UI thread. The list and adapter are changed only in
        // VersionHandler, whose handler was made with the screen on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResult result = new AppCenterApi(AppVersionInfoDetailActivity.this).getAppVersions(appId);
                new VersionInfoCallback(AppVersionInfoDetailActivity.this).onResult(result);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_title_TV_left_ll) {
            finish();
        }
    }

    /**
     * Lets code outside the class post to this screen's handler.
     */
    public static Handler getHandler(AppVersionInfoDetailActivity activity) {
        return activity.handler;
    }

    /** 1: the versions came (the result's data); 2: the request failed. */
    @SuppressLint("HandlerLeak")
    private class VersionHandler extends Handler {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Any reply, success or failure, ends the wait started in onCreate.
            hideProgressDialog();
            if (msg.what == 1) {
                ApiResult result = (ApiResult) msg.obj;
                // The list is cleared even when the data is not a list, so a result without
                // versions shows an empty list instead of old rows.
                versions.clear();
                // Null or non-list data leaves the list empty instead of failing the cast.
                if (result.getData() instanceof ArrayList) {
                    versions.addAll((ArrayList<AppVersionInfo>) result.getData());
                }
                adapter.notifyDataSetChanged();
            } else {
                toastToMessage(R.string.fail);
            }
        }
    }
}
