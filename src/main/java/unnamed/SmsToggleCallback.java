/*
 * Forwards an account request result to the notice activity's handler as message 1, with the
 * result in obj, as the email callback (2) and load callback (3) do.
 */
package unnamed;

import com.ralreno.oncon.activity.OffMsgNoticeActivity;

public class SmsToggleCallback
    implements AccountRequester.ResultCallback
{

    final OffMsgNoticeActivity activity;

    public SmsToggleCallback(OffMsgNoticeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result)
    {
        OffMsgNoticeActivity.getMessageHandler(activity).obtainMessage(1, result).sendToTarget();
    }
}
