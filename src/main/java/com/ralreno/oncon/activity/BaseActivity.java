package com.ralreno.oncon.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import unnamed.ActivityHandler;
import unnamed.ActivityPopupThread;
import unnamed.CleanupThread;
import unnamed.ExitReceiver;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;

/**
 * Base of the app's screens: registers the exit receiver, keeps the screen in the app's list of
 * open screens, holds the progress dialog, toasts, the popup shown over the screen (ActivityHandler
 * and ActivityPopupThread), the share API and the status-bar mode.
 */
public class BaseActivity extends cn.feng.skin.manager.base.BaseActivity implements View.OnClickListener,
        OnNotiReceiver.NotiListener {

    public static UMShareAPI mShareAPI;

    /** Set by the exit broadcast; each screen destroyed afterwards releases the app's state. */
    public static boolean isExit = false;

    // Thread弹出dialog线程
    public static PopupWindow popupWindow = null;
    public static boolean flag = false;// 加载中显示
    public static boolean bRun = false;
    public static int screenHeight, screenWidth;
    public static String latOutId;
    public Handler mHandler = new ActivityHandler(this);
    public final Thread mThread = new ActivityPopupThread(this);

    public LoadingDialog progressDialog;

    /** Dark status-bar icons; set before setContentView. */
    public boolean isLightMode = false;

    private BroadcastReceiver exitReceiver = new ExitReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only works before content is set, so it stays ahead of any
        // setContentView made by subclasses after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        IntentFilter exitFilter = new IntentFilter("com.exit.app");
        // Android 13 added the export flag. As not exported, the receiver gets "com.exit.app" only
        // from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(exitReceiver, exitFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(exitReceiver, exitFilter);
        }
        progressDialog = new LoadingDialog(this);
        // mShareAPI is static, so it holds the share API of the screen created last.
        mShareAPI = UMShareAPI.get(this);
        if (screenWidth == 0 || screenHeight == 0) {// 程序刚运行的时候,屏幕的尺寸是初始化起0的
            // The size is static and measured by the first screen only. Later screens and
            // openPopupwin use these values.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        // Paired with removeActivity in onDestroy.
        MyApplication.getInstance().activityManager.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registration in onCreate. Android throws when a receiver that is not
        // registered is unregistered.
        unregisterReceiver(exitReceiver);
        closePopupwins();
        hideProgressDialog();
        MyApplication.getInstance().activityManager.removeActivity(this);
        // Every screen destroyed after the exit broadcast starts its own CleanupThread, so cleanup
        // can run once per closing screen.
        if (isExit) {
            new CleanupThread(this).start();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Light status-bar icons exist only from Android 6, so the mode is skipped below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    isLightMode ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_VISIBLE);
        }
        super.setContentView(layoutResID);
    }

    public void initContentView(int layoutResID) {
        setContentView(layoutResID);
    }

    /** Hooks of the screens that set their content and views in steps. */
    public void initContentView() {
    }

    public void initView() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void finishNoti(String action) {
    }

    public static String getLang() {
        return BaseFragment.getLang();
    }

    /**
     * 弹出pop
     */
    public void openPopupwin(int id) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView = (ViewGroup) inflater.inflate(R.layout.popupwindow, null);
        // Covers the whole screen with the size measured in onCreate.
        popupWindow = new PopupWindow(menuView, screenWidth, screenHeight);
        // Any failure while showing closes the popup and stops the popup thread again.
        try {
            popupWindow.showAtLocation((View) findViewById(id), Gravity.CENTER, 0, 0);
            popupWindow.update();
        } catch (Exception e) {
            closePopupwins();
        }
    }

    public void closePopupwins() {
        // popupWindow is static and shared by all screens, so this can dismiss a popup another
        // screen opened.
        if (null != popupWindow && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (RuntimeException err) {
            }
        }
        // Interrupts this screen's popup thread and clears bRun even when no popup was shown.
        mThread.interrupt();
        bRun = false;
    }

    public void startPro(int id) {
        flag = true;
    }

    public void stopPro(long time) {
        flag = false;
    }

    /**
     * ================================================
     * toast统一方法
     * ================================================
     */
    public void toastToMessage(String info) {
        ToastHelper.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    public void toastToMessage(int resId) {
        ToastHelper.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        toastToMessage(resId);
    }

    /** Callers on worker threads too: the dialog is shown on the UI thread. */
    public void showProgressDialog(final int messageRes, final boolean cancelable) {
        runOnUiThread(() -> {
            // An already shown dialog keeps its first message and cancelable setting.
            if (null != progressDialog && !progressDialog.isShowing()) {
                progressDialog.setCancelable(cancelable);
                progressDialog.setTitleText(messageRes);
                progressDialog.show();
            }
        });
    }

    public void hideProgressDialog() {
        // From a worker both are posted in call order, so a hide after a show dismisses it.
        runOnUiThread(() -> {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    public void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showKeyboard(Activity activity, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Hook for screens that page a list: puts their loading footer under the list. */
    public void addFooter(ListView listView) {
    }

    /** Hook for screens that page a list: takes their loading footer away. */
    public void removeFooter(ListView listView) {
    }
}
