package com.ralreno.onloc.busi;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.activity.DeviceStatusActivity;
import com.ralreno.onloc.common.util.DeviceUtils;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.database.LocationDbAdapter;
import com.ralreno.onloc.entry.LocationInfo;
import com.ralreno.onloc.net.http.NetInterface;

/**
 * 上传位置信息，失败时保存到本地，成功时删除本地记录
 *
 */
class SingleLocInfoUploadTask implements Runnable {

    final BusiDealService service;
    final LocationInfo mLocationInfo;

    SingleLocInfoUploadTask(BusiDealService busidealservice, LocationInfo locationInfo) {
        service = busidealservice;
        mLocationInfo = locationInfo;
    }

    @Override
    public void run() {

        // Builds a separate upload object so the caller's LocationInfo is left unchanged; null
        // fields go through StringUtil.repNull.
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setLongitude(StringUtil.repNull(mLocationInfo.getLongitude()));
        locationInfo.setLatitude(StringUtil.repNull(mLocationInfo.getLatitude()));

        // The server expects "1" for GPS and "2" for every other type, including an empty type.
        locationInfo.setType(LocationInfo.TYPE_GPS
                .equalsIgnoreCase(StringUtil.repNull(mLocationInfo.getType())) ? "1"
                : "2");

        locationInfo.setSubmitTime(StringUtil.repNull(mLocationInfo.getSubmitTime()));

        // 手机状态
        locationInfo.setMobileStatus(DeviceStatusActivity.getMobileStatus( service.mContext));

        locationInfo.setLocationStatus(mLocationInfo.getLocationStatus());
        locationInfo.setLocationStatusErrorDesc(mLocationInfo.getLocationStatusErrorDesc());

        // 版本号
        locationInfo.setAppVersion(DeviceUtils.getAppVersion( service.mContext));
        // 启动时间(APP 生命周期)
        locationInfo.setAppStartupTime(((MyApplication) service.mContext.getApplicationContext()).appState
                .getAppStartupTime());

        // Only status "1" counts as success; any other status is handled as a failed upload.
        if ("1".equalsIgnoreCase(new NetInterface( service.mContext).locationInfo(locationInfo).getStatus())) {
            // 上传成功删除
            if (!StringUtil.isNull(mLocationInfo.get_id())) {
                LocationDbAdapter db = (LocationDbAdapter) MyApplication.getInstance().dbManager
                        .getDbAdapter("LocationDbAdapter");
                db.deleteWUP(Long.parseLong(mLocationInfo.get_id()));
            }
        } else {
            // 上传失败保存
            if (StringUtil.isNull(mLocationInfo.get_id())) {
                LocationDbAdapter db = (LocationDbAdapter) MyApplication.getInstance().dbManager
                        .getDbAdapter("LocationDbAdapter");
                db.insertWUP(locationInfo);
            }
        }
    }
}
