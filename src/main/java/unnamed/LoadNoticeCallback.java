/*
 * Posts an account request result to the notice activity's handler as message 3, with the result
 * in obj; sendToTarget delivers it to that handler.
 */
package unnamed;

import com.ralreno.oncon.activity.OffMsgNoticeActivity;

public class LoadNoticeCallback
    implements AccountRequester.ResultCallback
{

    final OffMsgNoticeActivity activity;

    public LoadNoticeCallback(OffMsgNoticeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result)
    {
        OffMsgNoticeActivity.getMessageHandler(activity).obtainMessage(3, result).sendToTarget();
    }
}
