/*
 * Applies the chosen group size. The label at index which is shown in the member number view, and
 * the label minus its last character is parsed as the member count, e.g. a label "50x" gives 50.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.CreateGroupActivity;

public class CreateGroupSizeListener implements DialogInterface.OnClickListener {
    final CreateGroupActivity activity;

    public CreateGroupSizeListener(final CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A parse failure is swallowed, so the previous count stays while the new label is still
        // shown. An empty label makes substring(0, -1) throw, which is caught the same way.
        try {
            CreateGroupActivity.setMemberCount(
                activity,
                Integer.parseInt(CreateGroupActivity.getGroupSizes(activity)[which].substring(
                    0,
                    CreateGroupActivity.getGroupSizes(activity)[which].length() - 1)));
        } catch (Exception exception) {
        }
        CreateGroupActivity.getMemberNumView(activity).setText(CreateGroupActivity.getGroupSizes(activity)[which]);
    }
}
