/*
 * Sends an empty message with code 0 to the activity's refreshHandler. DataRefreshHandler handles
 * code 0 by refreshing the search result adapter.
 */
package unnamed;

import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

public class ContactChooseRefreshRunnable implements Runnable
{
    final ContactChooseActivity activity;

    public ContactChooseRefreshRunnable(ContactChooseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.refreshHandler.sendEmptyMessage(0);
    }
}
