/*
 * On confirm, closes the dialog, stores the time option at the wheel's current index as the
 * activity's selected time, then sends 3 to the activity's handler.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.SnapPicImageActivity;
import com.ralreno.oncon.widget.WheelView;

/**
 * 时间选择确认监听器。
 */
public class TimeWheelConfirmListener implements DialogInterface.OnClickListener {

    final SnapPicImageActivity activity;
    final WheelView view;

    public TimeWheelConfirmListener(SnapPicImageActivity activity, WheelView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The wheel index selects from getTimeOptions, so index 2 picks the third entry. An index
        // past the array's end throws.
        SnapPicImageActivity.setSelectedTime(activity, SnapPicImageActivity.getTimeOptions(activity)[view.getCurrentItem()]);
        activity.handler.sendEmptyMessage(3);
    }
}
