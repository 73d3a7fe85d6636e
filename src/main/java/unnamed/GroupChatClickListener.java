/*
 * Shows a long toast, logs an analytics event, opens IMGroupListActivity and collapses the
 * organization screen's action menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralreno.oncon.activity.OrganizationActivity;
import com.ralreno.oncon.app.im.ui.IMGroupListActivity;

public class GroupChatClickListener
    implements android.view.View.OnClickListener
{

    final OrganizationActivity activity;

    public GroupChatClickListener(OrganizationActivity organizationactivity)
    {
        activity = organizationactivity;
    }

    public void onClick(View view)
    {
        Toast.makeText(activity, "发起群聊", 1).show();
        // The event is logged against the application context before the new screen is started.
        Analytics.logEvent(activity.getApplicationContext(), EventIds.requestCode250014, null, null);
        Intent intent = new Intent(activity, IMGroupListActivity.class);
        activity.startActivity(intent);
        // The menu is collapsed last, after the launch call returns.
        OrganizationActivity.getActionMenu(activity).collapse(true);
    }
}
