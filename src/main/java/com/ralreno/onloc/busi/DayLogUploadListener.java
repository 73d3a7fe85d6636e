package com.ralreno.onloc.busi;

import com.ralreno.onloc.entry.MobileLocLogBean;
import com.ralreno.onloc.filehttp.Fastdfs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DayLogUploadListener implements Fastdfs.onUploadFinishLisener {

    final LogDealService service;
    final String zipPath;
    final MobileLocLogBean bean;

    DayLogUploadListener(LogDealService logdealservice, String zipPath, MobileLocLogBean mobilelocLogBean) {
        service = logdealservice;
        this.zipPath = zipPath;
        bean = mobilelocLogBean;
    }

    @Override
    public void onUploadFinish(boolean success, String path) {
        (new File(zipPath)).delete();
        if (success) {
            bean.setFetch_status(LogDealService.LOG_FETCH_STATUS_1);
            bean.setLog_path(path);
        }
        // On failure the bean keeps status 2 from deal(), and that state is still stored and
        // reported.
        service.appLogDbAdapter.update(bean);
        List<MobileLocLogBean> list = new ArrayList<MobileLocLogBean>();
        list.add(bean);
        service.mobileLocLogUploadStatus(list);
    }
}
