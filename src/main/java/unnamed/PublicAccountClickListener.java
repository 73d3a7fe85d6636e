/*
 * Shows a long toast, logs an analytics event, opens MyPublicAccountListActivity and collapses the
 * organization screen's action menu, in that order.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralreno.oncon.activity.OrganizationActivity;
import com.ralreno.oncon.activity.publicaccount.MyPublicAccountListActivity;

public class PublicAccountClickListener
    implements android.view.View.OnClickListener
{

    final OrganizationActivity activity;

    public PublicAccountClickListener(OrganizationActivity organizationactivity)
    {
        activity = organizationactivity;
    }

    public void onClick(View view)
    {
        // Duration 1 is Toast.LENGTH_LONG; the label is a fixed literal, not a string resource.
        Toast.makeText(activity, "公众号", 1).show();
        Analytics.logEvent(activity.getApplicationContext(), EventIds.requestCode250022, null, null);
        Intent intent = new Intent(activity, MyPublicAccountListActivity.class);
        activity.startActivity(intent);
        // Collapsing after the launch leaves the menu closed when the user comes back to this
        // screen.
        OrganizationActivity.getActionMenu(activity).collapse(true);
    }
}
