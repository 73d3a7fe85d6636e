package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.app.im.group.CreateGroupActivity;

/**
 * "Create a group" in the chooser's sheet: the people picked become the new group's members
 * (CreateGroupActivity reads the selection); nobody picked only tells so.
 */
public class CreateGroupClick implements View.OnClickListener {

    final ContactMsgCenterActivity activity;

    public CreateGroupClick(ContactMsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed whether or not anyone is picked.
        ContactMsgCenterActivity.getCreateGroupDialog(activity).dismiss();
        // The selection lives in the SelectionManager singleton that CreateGroupActivity reads, so
        // it must not be cleared before the start.
        if (SelectionManager.getInstance().getSelectedCount() == 0) {
            activity.toastToMessage(R.string.message_minselect_people);
            return;
        }
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        intent.putExtra("launch", 1);
        activity.startActivity(intent);
        // Finishing the chooser means back from the new screen does not return to it.
        activity.finish();
    }
}
