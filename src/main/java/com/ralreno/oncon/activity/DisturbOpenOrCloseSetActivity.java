/*
 * Lets the user turn do-not-disturb on or off and pick its start and end times. The flag and both
 * times are read from and written to MyApplication's settings. onCreate shows the stored times,
 * and refreshSwitchState sets the switch and shows the time rows only when the mode is enabled.
 * Tapping the switch posts message 0 to SwitchHandler, which flips the saved flag and updates the
 * views. Tapping a time row opens a DateTimeDialog seeded with the stored time, with separate
 * callbacks for start and end.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.lang.ref.WeakReference;

import unnamed.DisturbOpenCallback;
import unnamed.DisturbCloseCallback;
import unnamed.Analytics;
import unnamed.EventIds;
import unnamed.DateTimeDialog;

/**
 * 勿扰模式开关及时间设置
 */
public class DisturbOpenOrCloseSetActivity extends BaseActivity {
    private ImageView switchView;      // 设置勿扰模式
    private LinearLayout timeLayout;   // 免扰开启下方时间区设置
    private TextView startTimeView;    // 开始免扰时间
    private TextView endTimeView;      // 结束免扰时间

    private SwitchHandler handler = new SwitchHandler(this);

    /**
     * Exposes the private start-time label to other classes.
     */
    public static TextView getStartTimeView(DisturbOpenOrCloseSetActivity activity) {
        return activity.startTimeView;
    }

    /**
     * Exposes the private end-time label to other classes.
     */
    public static TextView getEndTimeView(DisturbOpenOrCloseSetActivity activity) {
        return activity.endTimeView;
    }

    /**
     * Holds the activity through a WeakReference so a queued message does not keep the activity
     * reachable.
     */
    static class SwitchHandler extends Handler {
        WeakReference<DisturbOpenOrCloseSetActivity> activityRef;

        SwitchHandler(DisturbOpenOrCloseSetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DisturbOpenOrCloseSetActivity activity = activityRef.get();

            switch (msg.what) {
                case 0:
                    // The new state is the inverse of the switch's current selection, so a
                    // selected switch turns the mode off; the setting is written before the switch
                    // is redrawn.
                    boolean openFlag = !activity.switchView.isSelected();
                    MyApplication.getInstance().settings.setDisturbEnabled(openFlag);
                    activity.switchView.setSelected(openFlag);

                    // Visibility follows the saved setting read back; turning the mode on also
                    // logs an analytics event.
                    if (MyApplication.getInstance().settings.isDisturbEnabled()) {
                        Analytics.onEvent(activity, EventIds.DISTURB_OPEN, null, null);
                        activity.timeLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.timeLayout.setVisibility(View.GONE);
                    }
                    break;


                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initViews();
        refreshSwitchState();
    }

    public void initContentView() {
        setContentView(R.layout.activity_notdisturb_mode);
    }

    public void initViews() {
        switchView = findViewById(R.id.disturb_openclose);
        timeLayout = findViewById(R.id.setting_time_ll);
        startTimeView = findViewById(R.id.start_time_tv);
        endTimeView = findViewById(R.id.end_time_tv);

        startTimeView.setText(MyApplication.getInstance().settings.getDisturbStartTime());// 显示开始免扰时间
        endTimeView.setText(MyApplication.getInstance().settings.getDisturbEndTime());// 显示结束免扰时间
    }

    /**
     * Sets the switch and the time area from the stored flag; called once from onCreate.
     */
    private void refreshSwitchState() {
        // 开启勿扰
        if (MyApplication.getInstance().settings.isDisturbEnabled()) {
            timeLayout.setVisibility(View.VISIBLE);
            switchView.setSelected(true);
        } else {
            timeLayout.setVisibility(View.GONE);
            switchView.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        if (id == R.id.disturb_openclose) {
            // The toggle is done by the handler's message 0 rather than directly in the click.
            handler.obtainMessage(0).sendToTarget();

        } else if (id  == R.id.common_title_TV_left) {
            finish();

        } else if (id  == R.id.start_time_rl) {   // 设置开始免扰
            // Each dialog starts from the stored time, and its own callback receives the chosen
            // start or end time.
            DateTimeDialog startDateTimeDialog = new DateTimeDialog(this, MyApplication.getInstance().settings.getDisturbStartTime());
            startDateTimeDialog.show(new DisturbOpenCallback(this));

        } else if (id  == R.id.end_time_rl) {   // 设置结束免扰
            DateTimeDialog endDateTimeDialog = new DateTimeDialog(this, MyApplication.getInstance().settings.getDisturbEndTime());
            endDateTimeDialog.show(new DisturbCloseCallback(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports this page to analytics each time it resumes.
        Analytics.onPageResume(EventIds.DISTURB_SETTINGS);
    }
}
