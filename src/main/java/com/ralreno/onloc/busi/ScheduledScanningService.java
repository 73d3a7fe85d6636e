package com.ralreno.onloc.busi;

import android.util.Log;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.database.JobPlanDbAdapter;
import com.ralreno.onloc.entry.Visit_Record_UploadBean;

import java.util.ArrayList;

import unnamed.AppConstants;

public class ScheduledScanningService {

    private MyApplication app;
    private boolean isRunning = false;
    /**
     * Lazy singleton with no locking; isRunning belongs to that one instance.
     */
    private static ScheduledScanningService mService;

    private ScheduledScanningService() {
        app = MyApplication.getInstance();
    }

    public static ScheduledScanningService getInstance() {
        if (mService == null) {
            mService = new ScheduledScanningService();
        }
        return mService;
    }

    /**
     * Runs on the calling thread; a call made while a scan is in progress returns at once.
     * isRunning is not volatile.
     */
    public void startScanning() {
        if (!isRunning) {
            isRunning = true;
            try {
                runIncrementalScan();

                isRunning = false;
            } catch (Exception e) {
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);

                isRunning = false;
            }
        }
    }

    /**
     * The server sync steps run in this order; an exception in any step skips the rest, including
     * the job log upload below.
     */
    private void runIncrementalScan() {
        BusiDealService busiDealService = new BusiDealService(app);
        busiDealService.getLocationAbilityTypeByImei();
        busiDealService.dealLocRule();
        busiDealService.dealNoticeGet();
        busiDealService.dealCustTemplate();
        busiDealService.dealInfoCollTemplate();
        busiDealService.dealNewAttendance();
        busiDealService.dealCustomerInfoValidate();
        busiDealService.dealProductDirectorTemplate();
        busiDealService.dealproductGroupGet();

        JobPlanDbAdapter jdb = (JobPlanDbAdapter) app.dbManager
                .getDbAdapter("JobPlanDbAdapter");
        ArrayList<Visit_Record_UploadBean> netMonitorJobInfoList = jdb
                .findJobInfoRecordUploadFromData();
        // Assumes the adapter returns a list and never null.
        if (netMonitorJobInfoList.size() > 0) {
            Log.d(AppConstants.LOG_TAG, "2小时固定定时上报倒数7天未上报的工作日志！有"
                    + netMonitorJobInfoList.size() + "条");

            if ("1".equals(busiDealService
                    .jobPlanRecordUpload(netMonitorJobInfoList).getStatus())) {
                // Records are marked as reported only when the whole batch was accepted; otherwise
                // all of them are tried again on the next scan.
                for (Visit_Record_UploadBean v : netMonitorJobInfoList) {
                    v.setIsnormal("0");
                    jdb.updateIs_Reported(v);
                }
            }
        } else {
            Log.d(AppConstants.LOG_TAG, "没有7天未上报的工作日志！");
        }
    }
}
