/*
 * Runnable for a finished DeleteMsgTask that shows the delete-success toast. When the task's mode
 * is "1" or "3", it shows only that mode's check mark, hides the other two and saves the mode in
 * AccountManager.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.RetainMsgActivity;

public class RetainMsgActivityUiUpdater implements Runnable {

    final RetainMsgActivity.DeleteMsgTask owner;

    public RetainMsgActivityUiUpdater(RetainMsgActivity.DeleteMsgTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.activity.toastToMessage(R.string.delete_success);
            // Any other mode, including the empty one from the clear listener, changes no marks
            // and saves nothing after the toast.
            if ("1".equals(owner.mode)) {
                RetainMsgActivity.getModeOneMark(owner.activity).setVisibility(View.VISIBLE);
                RetainMsgActivity.getModeTwoMark(owner.activity).setVisibility(View.GONE);
                RetainMsgActivity.getModeThreeMark(owner.activity).setVisibility(View.GONE);
                AccountManager.getInstance().setRetainMsgMode("1");
            } else if ("3".equals(owner.mode)) {
                RetainMsgActivity.getModeOneMark(owner.activity).setVisibility(View.GONE);
                RetainMsgActivity.getModeTwoMark(owner.activity).setVisibility(View.GONE);
                RetainMsgActivity.getModeThreeMark(owner.activity).setVisibility(View.VISIBLE);
                AccountManager.getInstance().setRetainMsgMode("3");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
