/*
 * Answers a location request from the page. deal asks for fine location, and both grant and denial
 * lead to getLoc. getLoc replies status "2" without any location permission and "3" when both GPS
 * and network providers are off. Otherwise it replies with the JSON string from GetPosition, and
 * errors reply with the exception message.
 */
package com.ralreno.core.util.js.handler;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import com.lwkandroid.rtpermission.utils.RTUtils;
import com.ralreno.core.util.Log;
import com.ralreno.core.util.js.GetPosition;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceSettingsUtil;
import unnamed.RuntimePermissionCallback;

/**
 * 获取位置
 */
public class GetPositionJSHandler extends BaseJSHandler {

    private void getLoc() {
        try {
            boolean hasPermission = false;
            // Either fine or coarse permission is enough, so a user who denied fine but holds
            // coarse still gets a position.
            if (RTUtils.hasPermission(webView.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                hasPermission = true;
            } else if (RTUtils.hasPermission(webView.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                hasPermission = true;
            }

            if (!hasPermission) {
                JSONObject res = new JSONObject();
                res.put("status", "2");
                returnRes(res);
                return;
            }

            // 是否开启定位
            LocationManager locationManager = (LocationManager) webView.getContext().getSystemService(Context.LOCATION_SERVICE);
            // Location counts as on when either the GPS or the network provider is enabled.
            boolean enable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!enable) {
                JSONObject res = new JSONObject();
                res.put("status", "3");
                returnRes(res);
                return;
            }
        
            // 获取位置
            GetPosition getPosition = new GetPosition(webView.getContext(), new GetPosition.PositionListener() {
                @Override
                public void getCurrentPosition(String positionPara) {
                    try {
                        // The listener's string is parsed as a JSON object and returned unchanged;
                        // on a parse error only the log is written and returnRes is not called.
                        JSONObject res = new JSONObject(positionPara);
                        returnRes(res);
                    } catch (Exception e) {
                        Log.exception(e);
                    }
                }
            });
            getPosition.getCurrentPosition();
        } catch (Throwable t) {
            try {
                returnFailRes(t.getMessage());
            } catch (Throwable t2) {
                Log.exception(t2);
            }
            Log.exception(t);
        }
    }

    @Override
    public void deal() throws JSONException {
        // Denial still calls getLoc, so the page receives status "2" or a coarse-based result
        // instead of a bare failure.
        DeviceSettingsUtil.requestPermissions(new RuntimePermissionCallback() {
            @Override
            public void onPermissionGranted(String[] permissionsResult) {
                getLoc();
            }

            @Override
            public void onDenied(String[] permissionsResult) {
                getLoc();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }

}
