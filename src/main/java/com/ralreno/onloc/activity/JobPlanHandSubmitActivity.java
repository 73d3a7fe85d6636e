/*
 * Lets a worker record arriving at or leaving a planned customer visit, but only on the visit date
 * and only when a location fix lies within range of the customer's stored coordinates. A Baidu
 * LocationClient, started in initController and again in onResume, feeds onReceiveLocation, which
 * stores converted coordinates in the shared longitude and latitude strings and then stops itself.
 * Tapping the start or end button shows a progress dialog and starts a worker thread that polls
 * those strings, checks the distance with isValidLoc and calls jobPlanRequest to save the time
 * locally and upload the record. A 20-second watchdog thread and the worker threads post codes to
 * UIHandler, which updates the result panel and the dialog on the main thread; the shared
 * isRunning flag ends both waits.
 */
package com.ralreno.onloc.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.database.JobPlanDbAdapter;
import com.ralreno.onloc.entry.JobPlanInfo;
import com.ralreno.onloc.entry.Visit_Record_ManUploadBean;
import com.ralreno.onloc.net.http.NetInterface;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.receiver.Mars2Wgs;
import com.ralreno.onloc.widget.TitleView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppConstants;
import unnamed.HaversineDistance;
import unnamed.NetworkChecker;

public class JobPlanHandSubmitActivity extends BaseActivity implements BDLocationListener {
    /**
     * Codes that the watchdog, the worker threads and onReceiveLocation post to UIHandler;
     * handleMessage switches on them.
     */
    private static final int MESSAGE_START_SUCCESS = 1;
    private static final int MESSAGE_END_SUCCESS = 2;
    private static final int MESSAGE_LOC_FAIL = 3;
    private static final int MESSAGE_LOCATION_OVERTIME = 4;
    private static final int MESSAGE_DISMISS = 6;
    private static final int MEAASGE_UPDATE_PROGRESS_IN = 7;
    private static final int MEAASGE_NO_ENTERID = 8;

    private TitleView job_handsubmit_title;
    private TextView jobplan_TV_name;
    private TextView jobplan_TV_date;
    private TextView jobplan_TV_time;
    private TextView jobplan_TV_memo;
    TextView jobplan_start;
    private TextView jobplan_end;
    private ImageView jobplan_IV_loc;
    private TextView jobplan_result_des;
    private TextView jobplan_result_info;
    private RelativeLayout jobplan_RL_sign;
    private RelativeLayout jobplan_RL_result;
    private ProgressDialog dialog;
    JobPlanInfo jobplanInfo;
    /**
     * 定位
     */
    private LocationClient mLocationClient = null;
    /**
     * Hold the latest fix as decimal strings and stay empty until onReceiveLocation stores one.
     * Worker threads poll longitude to learn that a fix has arrived, and jobPlanRequest uploads
     * both values.
     */
    String longitude = "";
    String latitude = "";
    /**
     * Shared by the watchdog loop, the worker polling loops and stopLocationListener. It is true
     * while waiting for a fix and is cleared when a fix arrives, on a timeout or on pause.
     */
    boolean isRunning = true;
    Thread locationOvertimeThread;
    /**
     * Created in a field initializer on the thread that builds the activity, so its messages run
     * on that thread's looper, where views may be touched.
     */
    UIHandler mUIHandler = new UIHandler(this);
    NetworkChecker networkChecker;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initController();
        initContentView();
        initViews();
        setValues();
        setListeners();
    }

    public void initController() {
        // 实例化LocationClient类
        try {
            // Any exception while building or starting the client is swallowed, so mLocationClient
            // may stay null. startLocationListener, stopLocationListener and onDestroy each check
            // for null before using it.
            mLocationClient = new LocationClient(this);
            Log.d(AppConstants.LOG_TAG, "locClient is null or not started");
            LocationClientOption option = new LocationClientOption();
            // GPS is turned on in the options only if the GPS provider is enabled when the
            // activity is created; this is not checked again on resume.
            option.setOpenGps(MyApplication.getInstance().locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
            option.setCoorType("gcj02"); // 设置返回gcj02坐标系
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setProdName("onloc");
            // With this scan span the client keeps calling onReceiveLocation every five seconds
            // until stopLocationListener stops it.
            option.setScanSpan(5000); // 设置5000ms定时定位一次
            option.setIsNeedAddress(true); // 设置坐标地址信息
            option.setNeedDeviceDirect(true);
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(this);// 设置监听
            if (!mLocationClient.isStarted()) {
                mLocationClient.start();// 开启定位查询
            }

        } catch (Exception e) {
        }

        networkChecker = new NetworkChecker(getApplicationContext());
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.w_jobplan_handsubmit);
    }

    @Override
    public void initViews() {
        job_handsubmit_title = (TitleView) findViewById(R.id.job_handsubmit_title);
        jobplan_TV_name = (TextView) findViewById(R.id.jobplan_TV_name);
        jobplan_TV_date = (TextView) findViewById(R.id.jobplan_TV_date);
        jobplan_TV_time = (TextView) findViewById(R.id.jobplan_TV_time);
        jobplan_TV_memo = (TextView) findViewById(R.id.jobplan_TV_memo);
        jobplan_start = (TextView) findViewById(R.id.jobplan_start);
        jobplan_end = (TextView) findViewById(R.id.jobplan_end);
        jobplan_IV_loc = (ImageView) findViewById(R.id.jobplan_IV_loc);
        jobplan_result_des = (TextView) findViewById(R.id.jobplan_result_des);
        jobplan_result_info = (TextView) findViewById(R.id.jobplan_result_info);

        jobplan_RL_sign = (RelativeLayout) findViewById(R.id.jobplan_RL_sign);
        // The sign panel with the two buttons starts visible and the result panel hidden;
        // UIHandler swaps them on success or on a location failure.
        jobplan_RL_sign.setVisibility(View.VISIBLE);
        jobplan_RL_result = (RelativeLayout) findViewById(R.id.jobplan_RL_result);
        jobplan_RL_result.setVisibility(View.GONE);

        /**
         * 进度框
         */
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.locing));
        dialog.setCancelable(true);
        // The cancel, key and dismiss listeners each re-enable only the start button, so arrival
        // can be tried again once the dialog goes away.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                jobplan_start.setClickable(true);

            }

        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                jobplan_start.setClickable(true);

                // Returning false leaves the key event to the dialog's default handling, so Back
                // still cancels it.
                return false;
            }

        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                jobplan_start.setClickable(true); //不管是成功还是失败都让其可用

            }

        });
    }

    @Override
    protected void onResume() {
        // Restarts the location client and a fresh watchdog each time the activity returns to the
        // foreground, then refreshes the date and time labels.
        startLocationListener();
        String time = getDateTimeString("-", ":");
        if (jobplan_TV_date != null) {
            // The formatted string is yyyy-MM-dd HH:mm, so the first 10 characters are the date,
            // and everything after the space at index 10 is the time.
            jobplan_TV_date.setText(time.substring(0, 10));
        }
        if (jobplan_TV_time != null) {
            jobplan_TV_time.setText(time.substring(11));
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        stopLocationListener();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The client is stopped and cleared here only if it is still running; after onPause has
        // stopped it, the reference is kept.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
            mLocationClient = null;
        }
        super.onDestroy();

    }

    @Override
    public void setKeyCodeBackAnim() {
    }

    @Override
    public void setListeners() {
        job_handsubmit_title.setLeftImageOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.w_activity_bottom_in, R.anim.w_hold);
            }
        });
    }

    @Override
    public void setValues() {

        getIntent().getExtras();
        // The plan arrives in the launching intent under the key memberToDetail; when it is
        // absent, the labels keep their layout text.
        jobplanInfo = (JobPlanInfo) getIntent().getSerializableExtra("memberToDetail");
        if (jobplanInfo != null) {
            jobplan_TV_name.setText(jobplanInfo.getCustomer_name());
            job_handsubmit_title.setTitle(jobplanInfo.getCustomer_complay());
            // A stored begin time means arrival was already reported, so the start button shows
            // that time followed by 到达 and is disabled with the greyed background; the end button
            // is handled the same way with 离开.
            if (!StringUtil.isNull(jobplanInfo.getBeginTime())) {
                jobplan_start.setText(StringUtil.repNull(jobplanInfo.getBeginTime()).concat("到达"));
                jobplan_start.setClickable(false);
                jobplan_start.setBackgroundResource(R.drawable.w_jobplan_submit_no);
            }
            if (!StringUtil.isNull(jobplanInfo.getEndTime())) {
                jobplan_end.setText(StringUtil.repNull(jobplanInfo.getEndTime()).concat("离开"));
                jobplan_end.setClickable(false);
                jobplan_end.setBackgroundResource(R.drawable.w_jobplan_submit_no);
            }
            // With neither time set, only arrival is allowed: start is enabled and end is
            // disabled. When only a begin time exists, the end button keeps its layout state.
            if (StringUtil.isNull(jobplanInfo.getBeginTime()) && StringUtil.isNull(jobplanInfo.getEndTime())) {
                jobplan_start.setClickable(true);
                jobplan_end.setClickable(false);
                jobplan_end.setBackgroundResource(R.drawable.w_jobplan_submit_no);
            }

        }

        // Sets the labels once at creation; onResume overwrites them each time the activity is
        // shown.
        String time = getDateTimeString("-", ":");
        jobplan_TV_date.setText(time.substring(0, 10));
        jobplan_TV_time.setText(time.substring(11));
    }

    private void startLocationListener() {
        // The flag is set before the thread is created, so the watchdog's loop sleeps through at
        // least one 20 s round.
        isRunning = true;
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.start();
        }
        // This watchdog sleeps 20 s per round. While isRunning is true, each round dismisses the
        // dialog, marks the location as failed and re-enables the start button.
        // stopLocationListener (a fix, or a pause) clears the flag, and the round ends the loop.
        locationOvertimeThread = new Thread(new Runnable() {

            @Override
            public void run() {

                while (isRunning) {

                    try {
                        Thread.sleep(1000 * 20);
                        // Checked again after the sleep, so a stop during the wait posts nothing.
                        if (!isRunning) {
                            break;
                        }
                        mUIHandler.sendEmptyMessage(MESSAGE_DISMISS);
                        // UIHandler answers MESSAGE_LOCATION_OVERTIME by calling
                        // stopLocationListener, which clears isRunning, so the first timeout also
                        // ends this loop and any worker's polling.
                        mUIHandler.sendEmptyMessage(MESSAGE_LOCATION_OVERTIME);
                        mUIHandler.sendEmptyMessage(MESSAGE_LOC_FAIL);
                        jobplan_start.setClickable(true);

                    } catch (InterruptedException e) {

                    }
                }
            }
        });
        locationOvertimeThread.start();
    }

    private void stopLocationListener() {
        // Clearing the flag and waking the watchdog ends its loop, so a resume that sets the flag
        // again does not revive it.
        isRunning = false;
        if (locationOvertimeThread != null) {
            // Interrupting wakes the watchdog from its 20 s sleep. The InterruptedException is
            // caught, and the loop test then sees the cleared flag.
            locationOvertimeThread.interrupt();
        }
        if (mLocationClient != null) {
            // Stopping the client ends the five-second callbacks until onResume starts it again.
            mLocationClient.stop();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.jobplan_start:
                // Arrival can be reported only when today's date string compares equal to the
                // plan's visit date; otherwise a toast is shown and nothing is sent.
                if (DateUtil.dateCompare(DateUtil.getDateString(DateUtil.getCurrentDate()), jobplanInfo.getVisitDate()) == 0) {
                    // Disabled before the dialog appears, to block a second tap; the dialog's
                    // listeners turn it back on when the dialog closes.
                    jobplan_start.setClickable(false);
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // The database write and network upload below run on this worker
                                // thread, not on the main thread.
                                Looper.prepare();

                                // This waits, polling every 5 s, until onReceiveLocation has filled
                                // longitude or the location client is stopped; the check after it
                                // shows the failure when no coordinate is held.
                                while (StringUtil.isNull(longitude) && isRunning) {
                                    try {
                                        Thread.sleep(5000);
                                    } catch (Exception e) {
                                    }
                                }

                                if (StringUtil.isNull(longitude)) {
                                    //未获取到位置
                                    mUIHandler.sendEmptyMessage(MESSAGE_DISMISS);
                                    Message msg = new Message();
                                    msg.what = MESSAGE_LOC_FAIL;
                                    mUIHandler.sendMessage(msg);
                                    mUIHandler.sendEmptyMessage(MESSAGE_DISMISS);
                                } else {
                                    // Switches the dialog text to the network-loading message
                                    // before the save and upload begin.
                                    mUIHandler.sendEmptyMessage(MEAASGE_UPDATE_PROGRESS_IN);
                                    if (jobplanInfo != null) {
                                        // A fix beyond the allowed distance, or a customer with no
                                        // stored coordinates, is shown as a location failure, and
                                        // the thread returns without saving or uploading.
                                        if (isValidLoc(longitude, latitude, jobplanInfo)) {
                                            NetInterfaceStatusDataStruct dataStruct = jobPlanRequest(jobplanInfo, "0");
                                            // Only a server status of "1" shows the success panel.
                                            // Any other status just dismisses the dialog and
                                            // leaves the sign panel, though jobPlanRequest has
                                            // already saved the time locally.
                                            if ("1".equals(dataStruct.getStatus())) {
                                                //上报成功
                                                mUIHandler.sendEmptyMessage(MESSAGE_START_SUCCESS);
                                            }
                                        } else {
                                            mUIHandler.sendEmptyMessage(MESSAGE_DISMISS);
                                            Message msg = new Message();
                                            msg.what = MESSAGE_LOC_FAIL;
                                            mUIHandler.sendMessage(msg);
                                            return;
                                        }

                                    }

                                    mUIHandler.sendEmptyMessage(MESSAGE_DISMISS);
                                    // The looper is quit first, so Looper.loop() returns and this
                                    // worker thread ends after the report.
                                    Looper.myLooper().quit();
                                    Looper.loop();
                                }
                            }
                        }).start();
                    }
                } else {
                    Toast.makeText(JobPlanHandSubmitActivity.this, getResources().getString(R.string.enact_jobplan_detil), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.jobplan_end:
                // Follows the same flow as the start case, but reports departure with status "1"
                // and posts MESSAGE_END_SUCCESS on success.
                if (DateUtil.dateCompare(DateUtil.getDateString(DateUtil.getCurrentDate()), jobplanInfo.getVisitDate()) == 0) {
                    jobplan_end.setClickable(false);
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                Looper.prepare();

                                while (StringUtil.isNull(longitude) && isRunning) {
                                    try {
                                        Thread.sleep(5000);
                                    } catch (Exception e) {
                                    }
                                }

                                if (StringUtil.isNull(longitude)) {
                                    //未获取到位置
                                    mUIHandler.sendEmptyMessage(MESSAGE_DISMISS);
                                    Message msg = new Message();
                                    msg.what = MESSAGE_LOC_FAIL;
                                    mUIHandler.sendMessage(msg);
                                    mUIHandler.sendEmptyMessage(MESSAGE_DISMISS);
                                } else {
                                    mUIHandler.sendEmptyMessage(MEAASGE_UPDATE_PROGRESS_IN);
                                    if (jobplanInfo != null) {
                                        if (isValidLoc(longitude, latitude, jobplanInfo)) {
                                            NetInterfaceStatusDataStruct dataStruct = jobPlanRequest(jobplanInfo, "1");
                                            if ("1".equals(dataStruct.getStatus())) {
                                                //上报成功
                                                mUIHandler.sendEmptyMessage(MESSAGE_END_SUCCESS);
                                            }
                                        } else {
                                            mUIHandler.sendEmptyMessage(MESSAGE_DISMISS);
                                            Message msg = new Message();
                                            msg.what = MESSAGE_LOC_FAIL;
                                            mUIHandler.sendMessage(msg);
                                            return;
                                        }
                                    }

                                    mUIHandler.sendEmptyMessage(MESSAGE_DISMISS);
                                    Looper.myLooper().quit();
                                    Looper.loop();
                                }
                            }
                        }).start();
                    }
                } else {
                    Toast.makeText(JobPlanHandSubmitActivity.this, getResources().getString(R.string.enact_jobplan_detil), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.jobplan_IV_loc:
                Intent intent = new Intent(this, CustInfolocActivity.class);
                // The map screen receives a one-element array holding the customer's stored
                // coordinates as longitude,latitude followed by a trailing comma.
                intent.putExtra("LOCATIONS",
                        new String[]{jobplanInfo.getLongitude() + "," + jobplanInfo.getLatitude() + ","});
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        try {
            if (location == null) {
                mUIHandler.sendEmptyMessage(MESSAGE_LOCATION_OVERTIME);
            } else if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                //定位成功 定位点来源为gps或网络定位
                try {
                    Log.d(AppConstants.LOG_TAG, getClass().getName() + ":onReceiveLocation():" + this);
                    // The log text is built in its own try block, so a failure while formatting it
                    // cannot prevent the coordinates below from being stored.
                    StringBuffer sb = new StringBuffer(256);
                    sb.append("time : ");
                    sb.append(location.getTime());
                    sb.append(",error code : ");
                    sb.append(location.getLocType());
                    sb.append(",latitude : ");
                    sb.append(location.getLatitude());
                    sb.append(",lontitude : ");
                    sb.append(location.getLongitude());
                    sb.append(",radius : ");
                    sb.append(location.getRadius());
                    if (location.getLocType() == BDLocation.TypeGpsLocation) {
                        sb.append(",speed : ");
                        sb.append(location.getSpeed());
                        sb.append(",satellite : ");
                        sb.append(location.getSatelliteNumber());
                    } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        sb.append(",addr : ");
                        sb.append(location.getAddrStr());

                    }
                    sb.append(",sdk version : ");
                    sb.append(mLocationClient.getVersion());
                    Log.d(AppConstants.LOG_TAG, "位置信息:" + sb.toString());
                } catch (Exception e) {
                }
                // The raw gcj02 values are stored first, so they stay in place if the conversion
                // returns null or a string whose first comma is not after its first character.
                longitude = location.getLongitude() + "";
                latitude = location.getLatitude() + "";

                //定位结果由gcj02转换为wgs84经纬度
                String oldloc =  longitude + "," + latitude;
                String newloc = Mars2Wgs.latlon02To84(oldloc);
                // The converted string is split at its first comma: for "116.39,39.91" indexOf
                // returns 6, giving a longitude of "116.39" and a latitude of "39.91".
                if(newloc != null && newloc.indexOf(",") > 0){
                    longitude = newloc.substring(0,newloc.indexOf(","));
                    latitude = newloc.substring(newloc.indexOf(",") + ",".length());
                }
                Log.d(AppConstants.LOG_TAG, "定时定位前="+oldloc+" 后="+newloc+" longitude=" + longitude + " latitude=" + latitude);

                // One accepted fix is enough. Stopping the client and the watchdog clears
                // isRunning, and the filled longitude ends any worker's poll.
                stopLocationListener();

            } else {

                mUIHandler.sendEmptyMessage(MESSAGE_LOCATION_OVERTIME);

            }

        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when the customer has both stored coordinates and the absolute haversine
     * distance between them and the fix is at most 500. Every value is parsed with
     * Double.parseDouble, with longitude passed before latitude, so a non-numeric string throws
     * NumberFormatException.
     */
    final boolean isValidLoc(String longitude, String latitude, JobPlanInfo jobplanInfo) {
        Log.d(AppConstants.LOG_TAG, "判断是否在有效范围内,客户的经纬度" + jobplanInfo.getLongitude() + "," + jobplanInfo.getLatitude());
        if (!StringUtil.isNull(jobplanInfo.getLongitude()) && !StringUtil.isNull(jobplanInfo.getLatitude())) {
            double difference = Math.abs(HaversineDistance.haversineDistance(Double.parseDouble(longitude), Double.parseDouble(latitude),
                    Double.parseDouble(jobplanInfo.getLongitude()), Double.parseDouble(jobplanInfo.getLatitude())));
            Log.d(AppConstants.LOG_TAG, "实际经纬度：" + longitude + "," + latitude + "  客户经纬度：" + jobplanInfo.getLongitude() + ","
                    + jobplanInfo.getLatitude());
            Log.d(AppConstants.LOG_TAG, "与客户实际距离是：" + "  " + difference + "  difference=" + 500);
            // The bound is inclusive: a distance of exactly 500 still counts as on site.
            if (difference <= 500) {
                Log.d(AppConstants.LOG_TAG, "在客户现场有效范围内");
                return true;
            } else {
                Log.d(AppConstants.LOG_TAG, "不在客户现场内");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 本地与服务器请求上报到达时间或者离开时间
     */
    final NetInterfaceStatusDataStruct jobPlanRequest(JobPlanInfo jobplanInfo, String status) {
        // The local record is updated before the upload, so the begin or end time stays saved even
        // when the server call fails.
        NetInterfaceStatusDataStruct dataStruct;
        JobPlanDbAdapter ctDbAdapter = (JobPlanDbAdapter) ((MyApplication) getApplication()).dbManager
                .getDbAdapter("JobPlanDbAdapter");
        // Status "0" stamps the begin time and "1" the end time. Both set the plan state to "2",
        // so for either call that onClick makes, isnormal below becomes "0".
        if ("0".equals(status)) {
            //到达客户
            Log.d(AppConstants.LOG_TAG, DateUtil.getDateMonthString() + " 到了客户现场");
            jobplanInfo.setBeginTime(DateUtil.getDateMonthString());
            jobplanInfo.setJobplan_state("2");
            jobplanInfo.setJob_task_id(jobplanInfo.getJob_task_id());
            ctDbAdapter.updateStartEndTime(jobplanInfo);

        } else if ("1".equals(status)) {
            //离开客户
            Log.d(AppConstants.LOG_TAG, DateUtil.getDateMonthString() + " 离开客户现场");
            jobplanInfo.setEndTime(DateUtil.getDateMonthString());
            jobplanInfo.setJobplan_state("2");
            jobplanInfo.setJob_task_id(jobplanInfo.getJob_task_id());
            ctDbAdapter.updateStartEndTime(jobplanInfo);
        }
        Log.d(AppConstants.LOG_TAG, "开始上报服务器");

        List<Visit_Record_ManUploadBean> manUploadBeanList = new ArrayList<Visit_Record_ManUploadBean>();
        Visit_Record_ManUploadBean uploadBean = new Visit_Record_ManUploadBean();

        uploadBean.setJob_task_id(jobplanInfo.getJob_task_id());
        uploadBean.setStatus(status);
        uploadBean.setCustomerId(jobplanInfo.getCustomerId());
        // Falls back to the customer's stored coordinates when no fix string is held.
        uploadBean.setLongitude(StringUtil.isNull(longitude) ? jobplanInfo.getLongitude() : longitude);
        uploadBean.setLatitude(StringUtil.isNull(latitude) ? jobplanInfo.getLatitude() : latitude);
        uploadBean.setIsnormal("2".equals(jobplanInfo.getJobplan_state()) ? "0" : "1");
        manUploadBeanList.add(uploadBean);

        NetInterface netInterface = new NetInterface(this);
        dataStruct = netInterface.jobPlanRecordHandUpdate(manUploadBeanList);

        // With a server status of "1", the plan is flagged as reported, and each upload bean is
        // saved through updateIs_Reported with isnormal reset to "0".
        if ("1".equals(dataStruct.getStatus())) {
            jobplanInfo.setIsreported("0");
            for (Visit_Record_ManUploadBean manUploadBean : manUploadBeanList) {
                manUploadBean.setIsnormal("0");
                ctDbAdapter.updateIs_Reported(manUploadBean);
            }
        }
        return dataStruct;
    }

    /**
     * Declared static so it holds no implicit reference to the activity; the weak reference lets a
     * finished activity be collected while messages are still queued.
     */
    static class UIHandler extends Handler {
        WeakReference<JobPlanHandSubmitActivity> mActivity;

        UIHandler(JobPlanHandSubmitActivity activity) {
            this.mActivity = new WeakReference<JobPlanHandSubmitActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final JobPlanHandSubmitActivity activity = this.mActivity.get();
            switch (msg.what) {
                // Both success codes hide the sign panel and show the result panel with a message;
                // MESSAGE_LOC_FAIL does the same and also fills in the detail text.
                case MESSAGE_START_SUCCESS:
                    activity.jobplan_RL_sign.setVisibility(View.GONE);
                    activity.jobplan_RL_result.setVisibility(View.VISIBLE);
                    activity.jobplan_result_des.setText(R.string.jobplan_start_get_suc);
                    break;
                case MESSAGE_END_SUCCESS:
                    activity.jobplan_RL_sign.setVisibility(View.GONE);
                    activity.jobplan_RL_result.setVisibility(View.VISIBLE);
                    activity.jobplan_result_des.setText(R.string.jobplan_start_get_out);
                    break;
                case MESSAGE_LOC_FAIL:
                    activity.jobplan_RL_sign.setVisibility(View.GONE);
                    activity.jobplan_RL_result.setVisibility(View.VISIBLE);
                    activity.jobplan_result_des.setText(R.string.jobplan_start_error_loc);
                    activity.jobplan_result_info.setText(R.string.jobplan_start_error_loc_des);
                    break;
                case MESSAGE_LOCATION_OVERTIME:
                    try {
                        // Stopping here clears isRunning, which ends the watchdog loop and any
                        // worker still polling for a fix.
                        activity.stopLocationListener();
                    } catch (Exception e) {

                    }
                    break;
                case MEAASGE_UPDATE_PROGRESS_IN:
                    activity.dialog.setMessage(activity.getString(R.string.w_tip_network_loading));
                    break;
                case MESSAGE_DISMISS:
                    try {
                        // Checking isShowing makes repeated MESSAGE_DISMISS posts harmless, since
                        // several paths send that code more than once.
                        if (activity.dialog != null && activity.dialog.isShowing()) {
                            activity.dialog.dismiss();
                        }

                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;

            }
        }

    }

    @Override
    public void initAbility() {
    }

    /**
     * Builds the pattern yyyy, separatorDate, MM, separatorDate, dd HH, separatorTime, mm and
     * formats the current local time with it. With "-" and ":" the result is 16 characters long,
     * which the callers split at indexes 10 and 11.
     */
    private String getDateTimeString(String separatorDate, String separatorTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy" + separatorDate + "MM" + separatorDate
                + "dd HH" + separatorTime + "mm");
        Calendar calendar = Calendar.getInstance();

        return dateFormat.format(calendar.getTime());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press re-enables the start button before the default handling, such as Back
        // finishing the activity.
        jobplan_start.setClickable(true);
        return super.onKeyDown(keyCode, event);
    }
}
