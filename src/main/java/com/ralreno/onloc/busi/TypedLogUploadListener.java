package com.ralreno.onloc.busi;

import com.ralreno.onloc.entry.MobileLocLogBean;
import com.ralreno.onloc.filehttp.Fastdfs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class TypedLogUploadListener implements Fastdfs.onUploadFinishLisener {

    final LogDealService service;
    final String zipPath;
    final MobileLocLogBean bean;

    TypedLogUploadListener(LogDealService logdealservice, String zipPath, MobileLocLogBean mobilelocLogBean) {
        service = logdealservice;
        this.zipPath = zipPath;
        bean = mobilelocLogBean;
    }

    @Override
    public void onUploadFinish(boolean success, String path) {
        // A zip made from a ".txt" log lies beside it and goes either way; an original zip log is
        // kept when its upload fails, so it can still be fetched.
        if (success || new File(zipPath.substring(0, zipPath.length() - 4) + ".txt").exists()) {
            (new File(zipPath)).delete();
        }
        if (success) {
            bean.setFetch_status(LogDealService.LOG_FETCH_STATUS_1);
            bean.setLog_path(path);
        }
        // The final status is stored locally and then reported to the server for this one record.
        service.appLogDbAdapter.update(bean);
        List<MobileLocLogBean> list = new ArrayList<MobileLocLogBean>();
        list.add(bean);
        service.mobileLocLogUploadStatus(list);
    }
}
