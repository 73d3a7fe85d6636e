/*
 * Opens the attachment chooser for the MMS editor. The SmsListDialog is created and stored on the
 * activity on the first click and reused on later clicks.
 */
package unnamed;

import android.view.View;

import com.ralreno.mas.activity.MMSActivity;

public class MmsAttachClickListener implements View.OnClickListener {
    final MMSActivity activity;

    public MmsAttachClickListener(MMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {//添加多媒体事件
        if (activity.uploader == null) {
            activity.uploader = new SmsListDialog(activity);
        }
        // The dialog is shown only while it is not finishing.
        if (!activity.uploader.isDialogFinishing()) {
            activity.uploader.show();
        }
    }
}
