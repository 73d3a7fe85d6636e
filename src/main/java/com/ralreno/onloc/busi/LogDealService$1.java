package com.ralreno.onloc.busi;

import com.ralreno.onloc.entry.MobileLocLogBean;
import com.ralreno.onloc.filehttp.Fastdfs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class LogDealService$1 implements Fastdfs.onUploadFinishLisener {

    final LogDealService this$0;
    final String val$zipPath;
    final MobileLocLogBean val$bean;

    LogDealService$1(LogDealService logdealservice, String zipPath, MobileLocLogBean mobilelocLogBean) {
        this$0 = logdealservice;
        val$zipPath = zipPath;
        val$bean = mobilelocLogBean;
    }

    @Override
    public void onUploadFinish(boolean success, String path) {
        (new File(val$zipPath)).delete();
        if (success) {
            val$bean.setFetch_status("1");
            val$bean.setLog_path(path);
        }
        // On failure the bean keeps status 2 from deal(), and that state is still stored and
        // reported.
        this$0.appLogDbAdapter.update(val$bean);
        List<MobileLocLogBean> list = new ArrayList<MobileLocLogBean>();
        list.add(val$bean);
        this$0.mobileLocLogUploadStatus(list);
    }
}
