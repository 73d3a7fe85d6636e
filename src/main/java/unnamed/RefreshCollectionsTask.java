/*
 * Sends an empty message with what 1001 to the collections activity's handler, which does the
 * refresh work.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.MyCollectionsActivity;

public class RefreshCollectionsTask
    implements Runnable
{

    final MyCollectionsActivity activity;

    public RefreshCollectionsTask(MyCollectionsActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        // The message carries no obj, so the handler gets only the what value.
        Message message = Message.obtain();
        message.what = 1001;
        MyCollectionsActivity.getHandler(activity).sendMessage(message);
    }
}
