/*
 * Collects one snapshot of device, network, permission and clock state into a record joined by the
 * inherited separator, and appends it to the ONLOC log through LogFiles.writeLog. Fields always
 * come in the same order, so a reader must split the record by position. The network-kind call
 * also sets DeviceUtils.networkName, and the record reads that field only afterwards, so the two
 * fields agree.
 */
package unnamed;

import android.Manifest;
import android.content.Context;

public class DeviceLogTask extends Task {

    private Context context;
    /**
     * When false, the first timestamp field is written as the text "null", because StringBuilder
     * appends a null String that way.
     */
    private boolean isPcl = false;
    
    public DeviceLogTask(Context context, boolean isPcl){
        this.context = context;
        this.isPcl =isPcl;
    }

    @Override
    protected void execute() {
        // An empty global userId is reset to null; writeLog treats either value as absent and
        // names the file after the device id.
        if (AnalyticsConfig.userId != null && "".equals(AnalyticsConfig.userId)) {
            AnalyticsConfig.userId = null;
        }
        StringBuilder sb = new StringBuilder();

        // 手机型号
        sb.append(DeviceUtils.getModel());
        // 操作系统版本
        sb.append(separator).append(DeviceUtils.getOsVersion());
        // 手机网络类型
        sb.append(separator).append(DeviceUtils.getMobileNetworkType(context));
        // 信号强度
        sb.append(separator).append(DeviceUtils.signalStrength);

        // 网络状况
        int netType = DeviceUtils.getNetworkKind(context);
        // 是否有网络 0:无 1:有
        sb.append(separator).append(netType == 0 ? 0 : 1);
        // wifi
        sb.append(separator).append(netType == 1 ? 1 : 0);
        // 手机网络名称
        sb.append(separator).append(DeviceUtils.networkName);
        // 是否打开GPS
        sb.append(separator).append(DeviceUtils.isGpsEnabled(context) ? 1 : 0);

        // 是否有相应权限 1：有 0：无
        sb.append(separator).append(DeviceUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE));
        // Each permission field is 1 when the app's manifest requests the permission, not when it
        // has been granted.
        sb.append(separator).append(DeviceUtils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION));
        sb.append(separator).append(DeviceUtils.checkPermission(context, Manifest.permission.CAMERA));

        // SD卡是否已挂载
        sb.append(separator).append(DeviceUtils.isSdcardMounted() ? 1 : 0);
        // 手机串号
        sb.append(separator).append(DeviceUtils.getDeviceId(context));
        // 客户端版本号
        sb.append(separator).append(DeviceUtils.getAppVersionName(context));

        // 时间戳
        sb.append(separator).append(
                !isPcl?null:DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss SSS"));
        
        // 飞行模式
        sb.append(separator).append(DeviceUtils.getAirplaneMode(context));
        
        // 日志时间
        sb.append(separator).append(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss SSS"));

        LogFiles.writeLog(context, LogType.ONLOC.getCode(), AnalyticsConfig.userId, sb.toString());
    }

}
