/*
 * Handles the page's get-photo call. It builds a CallCameraReq from params and requests the
 * runtime permissions that source and position need. On grant it launches GetPhoto2Activity, whose
 * JSON result goes back to the page. Denial replies "permission denied", and any throwable during
 * setup replies with its message.
 */
package com.ralreno.core.util.js.handler;

import android.Manifest;

import com.ralreno.core.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallCameraReq;
import unnamed.DeviceSettingsUtil;
import unnamed.RuntimePermissionCallback;

/**
 * 获取照片
 */
public class GetPhoto2JSHandler extends BaseJSHandler {

    @Override
    public void deal() throws JSONException {
        try {
            // 获取参数
            JSONObject params = req.getJSONObject("params");
            if (params == null) {
                returnFailRes("req params not exists");
                return;
            }

            if (!params.has("source")) {
                returnFailRes("req params must have source");
                return;
            }

            // A flag is on only when its key is present with value "1", and rate defaults to "1".
            // For example, {"source":"2","position":"1"} gives rate "1", currTime false, position
            // true.
            final CallCameraReq callCameraReq = new CallCameraReq();
            callCameraReq.source = params.getString("source");
            callCameraReq.rate = params.has("rate") ? params.getString("rate") : "1";
            callCameraReq.currTime = params.has("currTime") && "1".equals(params.getString("currTime"));
            callCameraReq.position = params.has("position") && "1".equals(params.getString("position"));
            callCameraReq.watermark = params.has("watermark") && "1".equals(params.getString("watermark"));

            callCameraReq.mode = 257;
            callCameraReq.flag = false;

            // 相机
            List<String> permissions = new ArrayList<>();
            // Camera permission is asked only for source "2", which opens the camera directly;
            // storage is always asked because the activity writes PNG files to external storage.
            if ("2".equals(callCameraReq.source)) {
                permissions.add(Manifest.permission.CAMERA);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            else {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // 定位
            if (callCameraReq.position) {
                // Fine location lets the activity's location listener fill in the watermark
                // address.
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            String[] permissionArray = new String[permissions.size()];
            permissions.toArray(permissionArray);
            RuntimePermissionCallback permissionCallback = new RuntimePermissionCallback() {
                @Override
                public void onPermissionGranted(String[] permissionsResult) {
                    // GetPhoto2Activity keeps this callback statically and calls it once from its
                    // task's onPostExecute.
                    GetPhoto2Activity.startActivity(webView.getContext(), callCameraReq, new JSHandlerListener() {
                        @Override
                        public void dealed(JSONObject res) {
                            try {
                                // If returning the result throws, a generic failure reply is
                                // tried; if that throws too, the first exception is logged.
                                returnRes(res);
                            } catch (Exception e) {
                                try {
                                    returnFailRes();
                                } catch (Exception e1) {
                                    Log.exception(e);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onDenied(String[] permissionsResult) {
                    try {
                        returnFailRes("permission denied");
                    } catch (JSONException e1) {
                        Log.exception(e1);
                    }
                }
            };
            DeviceSettingsUtil.requestPermissions(permissionCallback, permissionArray);
        } catch (Throwable t) {
            // Throwable.getMessage can be null, so the failure text may be empty.
            returnFailRes(t.getMessage());
        }
    }

}
