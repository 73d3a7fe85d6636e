/*
 * Passes a request's text result to the activity's handler. Status "0" sends it as message 0 and
 * status "2" as message 1; any other status sends nothing.
 */
package unnamed;

import com.ralreno.oncon.activity.MemberActivity;

public class MemberResultCallback implements AccountRequester.ResultCallback {
    MemberActivity activity;

    @Override
    public void onResult(ApiResult result) {
        String status = result.getStatus();
        // The data must be a String or null, or the cast throws ClassCastException.
        String msg = (String) result.getData();

        if ("0".equals(status)) {

            MemberActivity.getHandler(activity).obtainMessage(0, msg).sendToTarget();
        } else if ("2".equals(status)) {
            MemberActivity.getHandler(activity).obtainMessage(1, msg).sendToTarget();
        }

    }

}
