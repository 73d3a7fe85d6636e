/*
 * Forwards an account request result to the notice activity's handler as message 2, so the
 * handling runs on that handler's thread.
 */
package unnamed;

import com.ralreno.oncon.activity.OffMsgNoticeActivity;

public class EmailToggleCallback
    implements AccountRequester.ResultCallback
{

    final OffMsgNoticeActivity activity;

    public EmailToggleCallback(OffMsgNoticeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result)
    {
        // obtainMessage(2, result) stores the result in obj; SmsToggleCallback uses 1 and
        // LoadNoticeCallback uses 3 on the same handler.
        OffMsgNoticeActivity.getMessageHandler(activity).obtainMessage(2, result).sendToTarget();
    }
}
