/*
 * Receives the department-list request result and stores the returned relations under
 * departmentId. It then reports to the activity's handler: message 0 carries the first relation's
 * group id on success, and message 1 signals failure.
 */
package unnamed;

import com.ralreno.oncon.activity.DepartmentActivity;

import java.util.ArrayList;

public class DepartmentListCallback implements AccountRequester.ResultCallback {
    final DepartmentActivity activity;
    final String departmentId;
    public DepartmentListCallback(DepartmentActivity departmentActivity, String departmentId) {
        this.activity = departmentActivity;
        this.departmentId = departmentId;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        String status = apiResult.getStatus();
        ArrayList list = (ArrayList) apiResult.getData();
        // Success needs status "0" and a non-empty list, so a null or empty data list takes the
        // failure branch and sends message 1.
        if ("0".equals(status) && list != null && list.size() > 0) {
            // The relations are inserted before the handler is told, so message 0 is sent only
            // after the insert call returns.
            DepartmentActivity.getGroupIdQuery(activity).insertRelations(list, departmentId, false);
            String groupId = "";
            if (list.size() > 0) {
                DepRoomRelation depRoomRel = (DepRoomRelation) list.get(0);
                groupId = depRoomRel.groupId;
            }
            DepartmentActivity.getHandler(activity).obtainMessage(0, groupId).sendToTarget();
        } else {
            DepartmentActivity.getHandler(activity).obtainMessage(1).sendToTarget();
        }
    }
}
