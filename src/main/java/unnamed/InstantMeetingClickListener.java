/*
 * Shows a long toast, opens InstantMeetingActivity with the int extra "launch" set to 5, and
 * collapses the action menu; unlike the group chat and public account entries, it logs no
 * analytics event.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralreno.oncon.activity.OrganizationActivity;
import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;

public class InstantMeetingClickListener
    implements android.view.View.OnClickListener
{

    final OrganizationActivity activity;

    public InstantMeetingClickListener(OrganizationActivity organizationactivity)
    {
        activity = organizationactivity;
    }

    public void onClick(View view)
    {
        Toast.makeText(activity, "发起会议", 1).show();
        Intent intent = new Intent(activity, InstantMeetingActivity.class);
        // ContactMsgCenterClickListener sends 8 under the same "launch" key.
        intent.putExtra("launch", 5);
        activity.startActivity(intent);
        OrganizationActivity.getActionMenu(activity).collapse(true);
    }
}
