/*
 * Switches the capture screen's controls by message code. Code 1 shows the time-setting and
 * capture buttons and hides repeat and send. Code 2 does the reverse. Code 3 relabels the
 * time-setting button with the selected time followed by the time_setting string. Other codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.SnapPicImageActivity;

/**
 * 拍照界面的消息处理器。
 */
public class SnapPicHandler extends Handler {

    final SnapPicImageActivity activity;

    public SnapPicHandler(SnapPicImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Codes 1 and 2 each set all four buttons, so the screen always ends in one of two
            // complete layouts.
            case 1:
                SnapPicImageActivity.getTimeSettingButton(activity).setVisibility(View.VISIBLE);
                SnapPicImageActivity.getCaptureButton(activity).setVisibility(View.VISIBLE);
                SnapPicImageActivity.getRepeatButton(activity).setVisibility(View.GONE);
                SnapPicImageActivity.getSendButton(activity).setVisibility(View.GONE);
                break;
            case 2:
                SnapPicImageActivity.getTimeSettingButton(activity).setVisibility(View.GONE);
                SnapPicImageActivity.getCaptureButton(activity).setVisibility(View.GONE);
                SnapPicImageActivity.getRepeatButton(activity).setVisibility(View.VISIBLE);
                SnapPicImageActivity.getSendButton(activity).setVisibility(View.VISIBLE);
                break;
            case 3:
                // The selected time is concatenated first, so a selected 5 gives a label of 5
                // followed directly by the time_setting text.
                SnapPicImageActivity.getTimeSettingButton(activity).setText(SnapPicImageActivity.getSelectedTime(activity)
                        + activity.getResources().getString(R.string.time_setting));
                break;
        }
    }
}
