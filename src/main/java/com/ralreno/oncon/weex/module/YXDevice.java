/*
 * Reports device location, network and Wi-Fi state to Weex pages, and opens the scanner or a
 * system settings screen. getNetworkInfo, getNetworkType and getWifiStatus return their result
 * directly. getLocSetting and openSysSetting invoke the JS callback once, with status "1" plus
 * data or status "0" on an exception. openScan answers later through OpenScan's listener and
 * clears OpenScan after delivering.
 */
package com.ralreno.oncon.weex.module;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import com.lwkandroid.rtpermission.utils.RTUtils;
import com.ralreno.core.util.js.GetNetWorkInfo;
import com.ralreno.core.util.js.GetNetWorkType;
import com.ralreno.core.util.js.OpenScan;
import com.ralreno.oncon.weex.WeexUtil;
import com.ralreno.onloc.OnLocUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import unnamed.DeviceSettingsUtil;
import unnamed.JsonArray;
import unnamed.JsonException;
import unnamed.JsonMap;
import unnamed.JsonParser;
import unnamed.NetworkUtil;

public class YXDevice extends WXModule {

    /**
     * 获取定位服务相关信息，用于检索定位开关和权限的状态
     */
    @JSMethod(uiThread = false)
    public void getLocSetting(JSCallback JSCallback) {
        try {
            // Either fine or coarse location permission counts as permission on.
            boolean isLocPermissionOn = RTUtils.hasPermission(mWXSDKInstance.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    || RTUtils.hasPermission(mWXSDKInstance.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager locationManager = (LocationManager) mWXSDKInstance.getContext().getSystemService(Context.LOCATION_SERVICE);
            // The location switch counts as on when either the GPS or the network provider is
            // enabled.
            boolean isLocSwitchOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Reports whether the app's own location service has been started, separately from the
            // system switch and permission checks above.
            boolean isYXLocServiceRun = OnLocUtils.isLocStarted();
            JsonMap jb = new JsonMap();
            jb.put("status", "1");
            jb.put("isYXLocServiceRun", isYXLocServiceRun);
            jb.put("isLocSwitchOn", isLocSwitchOn);
            jb.put("isLocPermissionOn", isLocPermissionOn);
            WeexUtil.log(jb.toJSONString(), "getLocSetting:res");
            JSCallback.invoke(jb);
        } catch (Exception e) {
            e.printStackTrace();
            JSCallback.invoke(genFailRes());
        }
    }

    /**
     * 获取网络详细信息
     */
    @JSMethod(uiThread = false)
    public JsonArray getNetworkInfo() {
        // On any exception this returns an empty JsonArray instead of a status 0 map.
        try {
            String netWorkInfo = new GetNetWorkInfo().getNetWorkInfo();
            return JsonParser.parse(netWorkInfo).getJsonArray("");
        } catch (Exception e) {
            return new JsonArray();
        }
    }

    /**
     * 获取网络类型
     */
    @JSMethod(uiThread = false)
    public JsonMap getNetworkType() {
        try {
            String netWorkType = new GetNetWorkType().getNetWorkType();
            // The JSON string from GetNetWorkType is returned parsed, with no status field added
            // here.
            return JsonParser.parse(netWorkType);
        } catch (Exception e) {
            return genFailRes();
        }
    }

    /**
     * 获取Wi-Fi开关状态
     */
    @JSMethod(uiThread = false)
    public JsonMap getWifiStatus() {
        try {
            JsonMap jb = new JsonMap();
            if (NetworkUtil.isWifiEnabled()) {
                jb.put("wifi_status", "on");
            } else {
                jb.put("wifi_status", "off");
            }
            // status is put as the number 1 here, while the rest of this module uses the string
            // "1".
            jb.put("status", 1);
            return jb;
        } catch (Exception e) {
            return genFailRes();
        }
    }

    /**
     * 打开扫码，返回扫描的结果
     */
    @JSMethod(uiThread = false)
    public void openScan(final JSCallback jsCallback) {
        try {
            OpenScan openScan = OpenScan.getInstance(mWXSDKInstance.getContext(), new OpenScan.OpenScanListener() {
                @Override
                public void openScan(String resultJson) {
                    WeexUtil.log(resultJson, "openScan:res");
                    // The scan result string is parsed and forwarded as a map; if starting the
                    // scanner throws, JS gets an empty map rather than status 0.
                    jsCallback.invoke(JsonParser.parse(resultJson));
                    OpenScan.clear();
                }
            });
            openScan.openScanWeex(false);
        } catch (Exception e) {
            e.printStackTrace();
            jsCallback.invoke(new JsonMap());
        }
    }

    /**
     * 打开手机的系统设置
     */
    @JSMethod(uiThread = false)
    public void openSysSetting(String params, JSCallback jsCallback) {
        try {
            JsonMap jsonObject = JsonParser.parse(params);
            // fncode picks the settings screen: "1" location, "2" Wi-Fi, "3" mobile data. Any
            // other value, including a missing key, opens nothing and answers status 0.
            String fncode = jsonObject.containsKey("fncode") ? jsonObject.getString("fncode") : "";
            // Status 1 means the settings screen was requested, not that the user changed
            // anything.
            JsonMap jb = genSuccessRes();
            if ("1".equals(fncode)) {
                DeviceSettingsUtil.openLocationSettings(mWXSDKInstance.getContext());
            } else if ("2".equals(fncode)) {
                DeviceSettingsUtil.openWifiSettings(mWXSDKInstance.getContext());
            } else if ("3".equals(fncode)) {
                DeviceSettingsUtil.openDataSettings(mWXSDKInstance.getContext());
            } else {
                jb = genFailRes();
            }
            WeexUtil.log(jb.toJSONString(), "openSysSetting:res");
            jsCallback.invoke(jb);
        } catch (Exception e) {
            e.printStackTrace();
            jsCallback.invoke(genFailRes());
        }
    }

    /**
     * A JsonException from put is only printed, and the map is returned either way.
     */
    private JsonMap genFailRes() {
        JsonMap jb = new JsonMap();
        try {
            jb.put("status", "0");
        } catch (JsonException jsonException) {
            jsonException.printStackTrace();
        }
        return jb;
    }

    /**
     * Used by openSysSetting as the default answer before fncode is checked.
     */
    private JsonMap genSuccessRes() {
        JsonMap jb = new JsonMap();
        try {
            jb.put("status", "1");
        } catch (JsonException jsonException) {
            jsonException.printStackTrace();
        }
        return jb;
    }

}
