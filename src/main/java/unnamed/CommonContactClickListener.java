/*
 * Shows a long toast with a fixed label, opens TopContactActivity and collapses the organization
 * screen's action menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralreno.oncon.activity.OrganizationActivity;
import com.ralreno.oncon.activity.TopContactActivity;

public class CommonContactClickListener
    implements android.view.View.OnClickListener
{

    final OrganizationActivity activity;

    public CommonContactClickListener(OrganizationActivity organizationactivity)
    {
        activity = organizationactivity;
    }

    public void onClick(View view)
    {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(activity, "常用联系人", 1).show();
        Intent intent = new Intent(activity, TopContactActivity.class);
        activity.startActivity(intent);
        // collapse(true) comes after the launch, as in the group chat, meeting and public account
        // entries, so each of them leaves the menu closed.
        OrganizationActivity.getActionMenu(activity).collapse(true);
    }
}
