package com.lwkandroid.rtpermission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;
import com.lwkandroid.rtpermission.utils.RTUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: new RTPermission.Builder().permissions(...).start(activity, listener).
 * Permissions already held are granted at once; the others are asked for through a headless
 * fragment, and the listener hears whether all were granted or which were refused.
 */
public class RTPermission {

    public static class Builder {
        private String[] permissions = new String[0];

        public Builder permissions(String... permissions) {
            this.permissions = permissions == null ? new String[0] : permissions;
            return this;
        }

        public void start(Activity activity, OnPermissionResultListener listener) {
            List<String> missing = new ArrayList<String>();
            for (String p : permissions) {
                if (!RTUtils.hasPermission(activity, p)) {
                    missing.add(p);
                }
            }
            if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (listener != null) {
                    listener.onAllGranted(permissions);
                }
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.all = permissions;
            fragment.missing = missing.toArray(new String[0]);
            fragment.listener = listener;
            FragmentManager fm = activity.getFragmentManager();
            fm.beginTransaction().add(fragment, "rt_permission").commitAllowingStateLoss();
        }
    }

    /** Asks for the missing permissions once added, then removes itself. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST = 0x52;
        String[] all;
        String[] missing;
        OnPermissionResultListener listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing == null) {
                remove();
                return;
            }
            requestPermissions(missing, REQUEST);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST) {
                return;
            }
            List<String> denied = new ArrayList<String>();
            if (permissions.length == 0 && missing != null) {
                denied.addAll(Arrays.asList(missing));
            }
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (listener != null) {
                if (denied.isEmpty()) {
                    listener.onAllGranted(all);
                } else {
                    listener.onDeined(denied.toArray(new String[0]));
                }
            }
            remove();
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
