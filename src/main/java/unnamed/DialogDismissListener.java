/*
 * Dialog button handler that only dismisses its own dialog, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.SnapPicImageActivity;

/**
 * 对话框取消点击监听器。
 */
public class DialogDismissListener implements DialogInterface.OnClickListener {

    final SnapPicImageActivity activity;

    public DialogDismissListener(SnapPicImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
