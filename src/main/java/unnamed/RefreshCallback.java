/*
 * Dialog callback whose positive choice calls OrganizationActivity.startConnections with the
 * activity as both arguments; the negative choice does nothing.
 */
package unnamed;

import com.ralreno.oncon.activity.OrganizationActivity;

public class RefreshCallback implements ActionListener
{
    final OrganizationActivity activity;

    public RefreshCallback(OrganizationActivity orgActivity)
    {
        activity = orgActivity;
    }

    @Override
    public void onPositive()
    {
        OrganizationActivity.startConnections(activity, activity);
    }

    @Override
    public void onNegative()
    {
    }
}
