/*
 * Handles the sex-choice dialog. The tapped index picks one of the activity's sex option strings
 * and writes it into the sex value view.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.ConsummationInfoActivity;

public class ConsummationInfoChoiceListener implements DialogInterface.OnClickListener {
    final ConsummationInfoActivity activity;

    public ConsummationInfoChoiceListener(final ConsummationInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any index other than 0 picks option 1, so only the first two choices can ever appear.
        if (which == 0) {
            ConsummationInfoActivity.getSexValueView(activity).setText(ConsummationInfoActivity.getSexOptions(activity)[0]);
        } else {
            ConsummationInfoActivity.getSexValueView(activity).setText(ConsummationInfoActivity.getSexOptions(activity)[1]);
        }
    }
}
