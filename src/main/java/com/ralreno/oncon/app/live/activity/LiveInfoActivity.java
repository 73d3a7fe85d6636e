/*
 * Shows a live session's summary on its own screen. The liveData extra and a new LiveController
 * are handed to the layout's LiveCreatorEndView, after its isEnded flag is set to true.
 */
package com.ralreno.oncon.app.live.activity;

import android.os.Bundle;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.live.LiveController;
import com.ralreno.oncon.app.live.widget.LiveCreatorEndView;

import unnamed.LiveInfo;

public class LiveInfoActivity extends BaseActivity {
    public LiveInfo liveData;
    public LiveController liveController;
    public LiveCreatorEndView endView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveData = (LiveInfo) getIntent().getSerializableExtra("liveData");
        liveController = new LiveController(this);

        setContentView(R.layout.app_live_info_activity);
        endView = (LiveCreatorEndView) findViewById(R.id.info);
        endView.isEnded = true;
        endView.setLiveData(liveData);
        endView.setLiveController(liveController);
    }
}
