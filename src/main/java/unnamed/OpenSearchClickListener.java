/*
 * Click handler that hides the activity's title view, then opens ContactSearchActivity for a
 * result under request code 999.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.OrganizationActivity;
import com.ralreno.oncon.app.im.ui.ContactSearchActivity;

public class OpenSearchClickListener implements View.OnClickListener
{
    final OrganizationActivity activity;

    public OpenSearchClickListener(OrganizationActivity orgActivity)
    {
        activity = orgActivity;
    }

    @Override
    public void onClick(final View v)
    {
        // hide title view
        OrganizationActivity.getTitleView(activity).setVisibility(View.GONE);
        Intent searchIntent = new Intent(activity, ContactSearchActivity.class);
        activity.startActivityForResult(searchIntent, 999);
        // Passing 0 for both animations, called right after starting the activity, turns off its
        // transition.
        activity.overridePendingTransition(0, 0);
    }
}
