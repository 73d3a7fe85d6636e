package unnamed;

import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

/**
 * Posts message 0 so the search adapter is refreshed on the handler's thread.
 */
public class RefreshRunnable3 implements Runnable
{
    final ContactChooseActivity activity;

    public RefreshRunnable3(ContactChooseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.refreshHandler.sendEmptyMessage(0);
    }
}
