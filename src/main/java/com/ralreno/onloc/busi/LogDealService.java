package com.ralreno.onloc.busi;

import android.content.Context;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.common.util.ZipUtils;
import com.ralreno.onloc.database.AppLogDbAdapter;
import com.ralreno.onloc.entry.MobileLocLogBean;
import com.ralreno.onloc.filehttp.Fastdfs;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.FileUtil2;
import unnamed.LogPaths;

/**
 * @ClassName: LogDealService
 * @Description: 提取处理APP端日志
 * 
 */
public class LogDealService {
    private BusiDealService busiDealService;
    AppLogDbAdapter appLogDbAdapter;

    /**
     * Static, so the guard covers every instance of this class; it is read and set without
     * synchronization.
     */
    private static boolean running = false;
    /** 服务器返回的日志提取类型 */
    static final String LOG_TYPE_0 = "0";
    static final String LOG_TYPE_1 = "1";
    static final String LOG_TYPE_2 = "2";
    static final String LOG_TYPE_3 = "3";
    static final String LOG_TYPE_4 = "4";
    static final String LOG_TYPE_5 = "5";

    /** 日志提取状态 */
    static final String LOG_FETCH_STATUS_0 = "0";
    static final String LOG_FETCH_STATUS_1 = "1";
    static final String LOG_FETCH_STATUS_2 = "2";
    static final String LOG_FETCH_STATUS_3 = "3";

    private String logDir;
    private Context mContext;

    public LogDealService(Context context) {
        this.mContext = context;
        this.busiDealService = new BusiDealService(context);
        appLogDbAdapter = (AppLogDbAdapter) MyApplication.getInstance().dbManager
                .getDbAdapter("AppLogDbAdapter");

        // Keeps everything up to the last separator of the log file path; the other log folders
        // are found by adding "s" to this directory.
        logDir = LogPaths.logFilePath
                .substring(0, LogPaths.logFilePath.lastIndexOf(File.separator));
    }

    /**
     * 
     * @Title: getLogFetchRecord
     * @Description: 获取服务器下发的日志提取记录，保存后处理未提取的记录
     */
    public void getLogFetchRecord() {
        NetInterfaceStatusDataStruct response = busiDealService
                .mobileLocLogGet();
        if ("1".equals(response.getStatus())) {
            List<MobileLocLogBean> list = (List<MobileLocLogBean>) response
                    .getObj();
            if (list != null) {
                for (MobileLocLogBean bean : list) {
                    // Every record from the server is saved as not yet fetched (status 0), with
                    // the time it was added.
                    bean.setAdd_time(DateUtil.getDateTimeString());
                    bean.setFetch_status(LOG_FETCH_STATUS_0);

                    appLogDbAdapter.save(bean);
                }
            }
        }

        // Reads back every pending record, including ones left from earlier runs, so downloaded
        // records and leftovers are handled together.
        List<MobileLocLogBean> pendingLogs = appLogDbAdapter
                .findByFetchStatus(LOG_FETCH_STATUS_0);
        if (pendingLogs != null && pendingLogs.size() > 0 && !running) {
            running = true;
            deal(pendingLogs);
        }
    }

    public void deal(List<MobileLocLogBean> list) {
        if (list != null) {
            List<MobileLocLogBean> fail = new ArrayList<MobileLocLogBean>();
            for (MobileLocLogBean mb : list) {
                // The status is set to 2 before the work starts; an upload callback may later set
                // it to 1, and the failure branches store it as 2.
                mb.setFetch_status(LOG_FETCH_STATUS_2);
                mb.setDeal_time(DateUtil.getDateTimeString());

                mb.getLog_id();
                String fetch_date = mb.getFetch_date();
                String log_type = mb.getLog_type();
                if (LOG_TYPE_0.equals(log_type)) {
                    // Type 0 means the main log for one day, named "<fetch_date>.log" in logDir.
                    String s_log_path = logDir + File.separator + fetch_date
                            + ".log";
                    if (FileUtil2.exists(s_log_path)) {
                        // Replaces the 4-character ".log" suffix with ".zip", so "20240101.log"
                        // becomes "20240101.zip".
                        String f_zip_path = s_log_path.substring(0,
                                s_log_path.length() - 4) + ".zip";
                        try {
                            ZipUtils.zip(s_log_path, f_zip_path);
                        } catch (IOException e) {
                            Log.d(AppConstants.LOG_TAG, "日志文件打包异常："+e.getMessage());
                        }

                        if (FileUtil2.exists(f_zip_path)) {
                            Fastdfs fd = new Fastdfs();
                            // The upload runs asynchronously; the callback deletes the zip and
                            // saves the final status.
                            fd.upload(f_zip_path, "4", mContext,
                                    new DayLogUploadListener(this, f_zip_path, mb));
                        } else {
                            Log.d(AppConstants.LOG_TAG, "日志文件zip包不存在");

                            appLogDbAdapter.update(mb);

                            // One list is reused to send a single-record failure report; it is
                            // cleared first so earlier records are not sent again.
                            fail.clear();
                            fail.add(mb);
                            mobileLocLogUploadStatus(fail);
                        }
                    } else {
                        Log.d(AppConstants.LOG_TAG, "日志文件不存在");

                        appLogDbAdapter.update(mb);

                        fail.clear();
                        fail.add(mb);
                        mobileLocLogUploadStatus(fail);
                    }
                } else if (LOG_TYPE_5.equals(log_type)) {
                    // 类型5不处理
                } else {
                    // The log type names a subfolder, for example type "3" gives "<logDir>s/3".
                    String path = logDir + "s" + File.separator + log_type;
                    File dir = new File(path);
                    if (FileUtil2.exists(path)) {
                        File[] log_list = dir.listFiles();
                        if (log_list != null && log_list.length > 0) {
                            boolean matched = false;
                            for (File file : log_list) {
                                String f_name = file.getName();
                                if (file.isFile()) {
                                    String f_detail[] = f_name.split("_");
                                    // Only names of the form a_b_<date...> match, with the third
                                    // part starting with fetch_date; each matching file is
                                    // uploaded on its own.
                                    if (f_detail.length == 3
                                            && f_detail[2].startsWith(fetch_date)) {
                                        matched = true;
                                        String f_zip_path = "";
                                        // A ".txt" file is zipped next to itself. A ".zip" file is
                                        // uploaded as it is. Any other suffix leaves the path
                                        // empty, so the exists check fails and the record is
                                        // reported as failed.
                                        if (f_detail[2].endsWith(".txt")) {
                                            String s_log_path = path
                                                    + File.separator + f_name;
                                            f_zip_path = s_log_path.substring(
                                                    0, s_log_path.length() - 4)
                                                    + ".zip";
                                            try {
                                                ZipUtils.zip(s_log_path,
                                                        f_zip_path);
                                            } catch (IOException e) {
                                                Log.d(AppConstants.LOG_TAG, "日志文件打包异常："+e.getMessage());
                                            }
                                        } else if (f_detail[2]
                                                .endsWith(".zip")) {
                                            f_zip_path = path + File.separator
                                                    + f_name;
                                        }

                                        if (FileUtil2.exists(f_zip_path)) {
                                            Fastdfs fd = new Fastdfs();
                                            fd.upload(f_zip_path,
                                                    "4",
                                                    mContext,
                                                    new TypedLogUploadListener(this, f_zip_path, mb));
                                        } else {
                                            Log.d(AppConstants.LOG_TAG, "oncon日志文件不存在");

                                            appLogDbAdapter.update(mb);

                                            fail.clear();
                                            fail.add(mb);
                                            mobileLocLogUploadStatus(fail);
                                        }
                                    }
                                }
                            }
                            if (!matched) {
                                Log.d(AppConstants.LOG_TAG, "oncon日志文件不存在");

                                appLogDbAdapter.update(mb);

                                fail.clear();
                                fail.add(mb);
                                mobileLocLogUploadStatus(fail);
                            }
                        } else {
                            Log.d(AppConstants.LOG_TAG, "oncon日志目录不存在任何日志文件");

                            appLogDbAdapter.update(mb);

                            fail.clear();
                            fail.add(mb);
                            mobileLocLogUploadStatus(fail);
                        }
                    } else {
                        Log.d(AppConstants.LOG_TAG, "oncon日志目录不存在");

                        appLogDbAdapter.update(mb);

                        fail.clear();
                        fail.add(mb);
                        mobileLocLogUploadStatus(fail);
                    }
                }
            }
        }

        // Cleared when the loop ends, while uploads may still be running in the background.
        running = false;
    }

    /**
     * 
     * @Title: mobileLocLogUploadStatus
     * @Description: 提交手机提取日志上传状态
     */
    public void mobileLocLogUploadStatus(List<MobileLocLogBean> list) {
        NetInterfaceStatusDataStruct response = busiDealService
                .mobileLocLogUploadStatus(list);
        if ("1".equals(response.getStatus())) {
            Log.d(AppConstants.LOG_TAG, "[success]手机提交提取日志上传状态");
        } else {
            Log.d(AppConstants.LOG_TAG, "[fail]手机提交提取日志上传状态");
        }
    }
}
