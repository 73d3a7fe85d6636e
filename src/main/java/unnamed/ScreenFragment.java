/*
 * Base fragment with shared helpers for centred short toasts and a loading dialog. Each instance
 * creates its own dialog in onCreate. Screen width and height are static, measured only while
 * either one is zero, so the first fragment created fills them for all the others. showLoading
 * does nothing while the dialog is already showing, so a second call with another message is
 * ignored until hideLoading dismisses it. onClick and finishNoti are empty defaults for subclasses
 * to override.
 */
package unnamed;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.ralreno.oncon.activity.BaseFragment;
import com.ralreno.oncon.receiver.OnNotiReceiver;

public class ScreenFragment extends BaseFragment implements View.OnClickListener, OnNotiReceiver.NotiListener {
    public static int screenWidth = 0;// 屏幕宽度
    public static int screenHeight = 0;// 屏幕高度
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingDialog = new LoadingDialog(getActivity());

        // Once both sizes are set, later fragments keep the first measured values.
        if (screenWidth == 0 || screenHeight == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void finishNoti(String reason) {
    }

    public void showToast(int id) {
        ToastHelper.makeText(getActivity(), getString(id), Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT).show();
    }

    public void showToastText(String accountText) {
        ToastHelper.makeText(getActivity(), accountText, Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(int msgId, boolean cancelable) {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setMessage(msgId);
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
