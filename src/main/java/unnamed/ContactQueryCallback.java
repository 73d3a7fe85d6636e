/*
 * Receives the ApiResult of an AccountRequester call and forwards it unchanged to the activity's
 * handler as message 100, so it is processed on that handler's thread.
 */
package unnamed;

import com.ralreno.oncon.activity.TopContactActivity;

/**
 * 联系人查询结果回调。
 */
public class ContactQueryCallback implements AccountRequester.ResultCallback {

    final TopContactActivity activity;

    public ContactQueryCallback(TopContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        TopContactActivity.getHandler(activity).obtainMessage(100, result).sendToTarget();
    }
}
