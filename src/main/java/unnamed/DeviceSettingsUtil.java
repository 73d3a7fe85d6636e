package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.lwkandroid.rtpermission.utils.RTUtils;
import com.ralreno.oncon.activity.SettingActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.barcode.core.CaptureActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 设备与系统设置：屏幕尺寸、权限、拨号、打开系统设置页等
 */
public class DeviceSettingsUtil {

    /** 申请权限时用的请求码 */
    public static final int PERMISSION_REQUEST_CODE = 0x5101;

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** 大屏（平板）：屏幕尺寸为 large 及以上 */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTablet(Context context) {
        return isLargeScreen(context);
    }

    /** 系统的自动旋转已关闭 */
    public static boolean isRotationLocked(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }

    public static boolean isChinese(Context context) {
        return PhoneUtils.isChineseLocale(context);
    }

    public static boolean isSdCardMounted() {
        return PhoneUtils.isExternalStorageMounted();
    }

    /** 有可用的摄像头 */
    public static boolean isCameraAvailable() {
        return Camera.getNumberOfCameras() > 0;
    }

    /** 软键盘的“搜索”或回车键 */
    public static boolean isSearchAction(int actionId, KeyEvent event) {
        return actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN);
    }

    public static String getImei(Context context) {
        try {
            String id = PhoneUtils.getDeviceId(context);
            if (id != null && id.length() > 0) {
                return id;
            }
        } catch (Exception e) {
            // 没有读取手机状态的权限
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId(Context context) {
        return getImei(context);
    }

    /** 给其他应用用的文件 Uri（FileProvider，authority 为 包名.fileprovider） */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (IllegalArgumentException e) {
                LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            }
        }
        return Uri.fromFile(file);
    }

    public static Uri getFileUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    public static void dial(Context context, String number) {
        if (number == null || number.length() == 0) {
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void sendEmail(Context context, String email) {
        if (email == null || email.length() == 0) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
    }

    private static void openSystemSettings(Context context, String action) {
        try {
            context.startActivity(new Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void openLocationSettings(Context context) {
        openSystemSettings(context, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    public static void openWifiSettings(Context context) {
        openSystemSettings(context, Settings.ACTION_WIFI_SETTINGS);
    }

    public static void openDataSettings(Context context) {
        openSystemSettings(context, Settings.ACTION_DATA_ROAMING_SETTINGS);
    }

    /** 应用的设置页 */
    public static void openSettings(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    /** 扫一扫 */
    public static void openScanner(Activity activity) {
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }

    public static void startCaptureActivity(Activity activity) {
        openScanner(activity);
    }

    /**
     * 已有全部权限时回调 onPermissionGranted；否则向当前界面申请未授予的权限，并回调 onDenied。
     */
    public static void requestPermissions(RuntimePermissionCallback callback, String... permissions) {
        Context context = MyApplication.getInstance();
        ArrayList<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (!RTUtils.hasPermission(context, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onPermissionGranted(permissions);
            return;
        }
        String[] deniedArray = denied.toArray(new String[denied.size()]);
        Activity top = MyApplication.getInstance().activityManager == null ? null
                : MyApplication.getInstance().activityManager.getCurrentActivity();
        if (top != null) {
            ActivityCompat.requestPermissions(top, deniedArray, PERMISSION_REQUEST_CODE);
        }
        callback.onDenied(deniedArray);
    }

    public static void requestPermission(RuntimePermissionCallback callback, String... permissions) {
        requestPermissions(callback, permissions);
    }
}
