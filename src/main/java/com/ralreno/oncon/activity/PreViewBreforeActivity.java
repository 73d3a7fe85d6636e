/*
 * Shows an intro screen whose click requests the camera permission and, once it is granted, opens
 * PreCameraActivity and finishes itself; close just finishes.
 */
package com.ralreno.oncon.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.R;

import unnamed.DeviceSettingsUtil;
import unnamed.RuntimePermissionCallback;

public class PreViewBreforeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_view_brefore);
    }

    public void click(View view) {
        DeviceSettingsUtil.requestPermission(new RuntimePermissionCallback() {
            @Override
            public void onPermissionGranted(String[] permission) {
                startActivity(new Intent(PreViewBreforeActivity.this,PreCameraActivity.class));
                finish();
            }

            // On denial nothing here runs, so this screen stays open.
            @Override
            public void onDenied(String[] deniedPermissions) {

            }
        }, Manifest.permission.CAMERA);
    }

    public void close(View view) {
        finish();
    }
}
