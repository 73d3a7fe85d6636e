package com.ralreno.onloc.busi;

import com.ralreno.onloc.entry.MobileLocLogBean;
import com.ralreno.onloc.filehttp.Fastdfs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class LogDealService$2 implements Fastdfs.onUploadFinishLisener {

    final LogDealService this$0;
    final String val$f_zip_path;
    final MobileLocLogBean val$bean;

    LogDealService$2(LogDealService logdealservice, String zipPath, MobileLocLogBean mobilelocLogBean) {
        this$0 = logdealservice;
        val$f_zip_path = zipPath;
        val$bean = mobilelocLogBean;
    }

    @Override
    public void onUploadFinish(boolean success, String path) {
        (new File(val$f_zip_path)).delete();
        if (success) {
            val$bean.setFetch_status("1");
            val$bean.setLog_path(path);
        }
        // The final status is stored locally and then reported to the server for this one record.
        this$0.appLogDbAdapter.update(val$bean);
        List<MobileLocLogBean> list = new ArrayList<MobileLocLogBean>();
        list.add(val$bean);
        this$0.mobileLocLogUploadStatus(list);
    }
}
