/*
 * Click handler that opens the group video conference member-invite screen, passing the group id
 * in the "groupId" extra, then dismisses the owner's active popup.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.app.im.ui.IMGroupVideoConfMemInviteActivity;

class GroupVideoInviteListener implements View.OnClickListener {
    final CallDialogHelper owner;
    final String groupId;

    GroupVideoInviteListener(CallDialogHelper owner, String groupId) {
        this.owner = owner;
        this.groupId = groupId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.owner.context, IMGroupVideoConfMemInviteActivity.class);
        intent.putExtra("groupId", this.groupId);
        this.owner.context.startActivity(intent);
        this.owner.activeDialog.dismiss();
    }
}
