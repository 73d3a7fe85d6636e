package com.ralreno.onloc.busi;

import com.ralreno.onloc.receiver.OnLocService;

/**
 * 请求一次定位
 *
 */
class ImmediateLocationTask implements Runnable {

    final BusiDealService service;

    ImmediateLocationTask(BusiDealService busidealservice) {
        service = busidealservice;
    }

    @Override
    public void run() {
        // Both the service instance and its location manager may not exist yet; in that case this
        // run requests nothing.
        if (OnLocService.mDemoService != null && OnLocService.mDemoService.mLocationMan != null) {
            OnLocService.mDemoService.mLocationMan.requestLocation(true);
        }
    }
}
