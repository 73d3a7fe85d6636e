/*
 * Dialog choice handler: item 0 calls updateSelfInfo with "1", and any other index with "2", both
 * with an empty second value.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.SelfInfoActivity;

public class SelfInfoActivitySexDialogListener implements android.content.DialogInterface.OnClickListener {

    final SelfInfoActivity activity;

    public SelfInfoActivitySexDialogListener(SelfInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            SelfInfoActivity.updateSelfInfo(activity, "1", "");
        } else {
            SelfInfoActivity.updateSelfInfo(activity, "2", "");
        }
    }
}
