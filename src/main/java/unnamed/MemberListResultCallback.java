/*
 * Saves the member relations returned for a key through the activity's group query, then tells the
 * activity's handler whether the load succeeded.
 */
package unnamed;

import com.ralreno.oncon.activity.MemberActivity;

import java.util.ArrayList;

public class MemberListResultCallback implements AccountRequester.ResultCallback {
    final MemberActivity activity;
    final String key;

    public MemberListResultCallback(MemberActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onResult(ApiResult result) {
        String status = result.getStatus();
        ArrayList<DepRoomRelation> list = (ArrayList<DepRoomRelation>) result.getData();

        // Success needs status "0" and a non-empty list. Otherwise message 1 is sent with no
        // object, and nothing is saved.
        if ("0".equals(status) && list != null && list.size() > 0) {

            // The key ties the saved relations to this request. The false flag is passed through
            // to insertRelations unchanged.
            MemberActivity.getGroupQuery(activity).insertRelations(list, key, false);

            String depName = "";

            if (list.size() > 0) {

                // The department name comes from the first relation and is sent as the object of
                // message 0.
                depName = list.get(0).depName;
            }

            MemberActivity.getHandler(activity).obtainMessage(0, depName).sendToTarget();
        } else {
            MemberActivity.getHandler(activity).obtainMessage(1).sendToTarget();
        }

    }

}
