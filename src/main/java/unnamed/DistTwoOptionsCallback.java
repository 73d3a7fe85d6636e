/*
 * Turns a fetched list of filter values into the option array for one slot. On success it caches
 * the array on the activity and posts what 3 with the slot position. It posts what 4 when the
 * status is not "0" or the data is missing.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.connections.ConnectionsDistTwoActivity;

import java.util.ArrayList;

class DistTwoOptionsCallback implements AccountRequester.ResultCallback {
    private final DistTwoItemClickListener owner;

    DistTwoOptionsCallback(DistTwoItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ApiResult result) {
        // A null result posts nothing, so the screen receives no message at all.
        if (result != null) {
            ArrayList data = (ArrayList)result.getData();
            if ("0".equals(result.getStatus()) && data != null) {
                int size = data.size();
                // Index 0 holds the "unlimited" label and the fetched values move up by one, so
                // data ["A", "B"] gives a three-entry array.
                String[] list = new String[size + 1];
                list[0] = owner.activity.getString(R.string.unlimited);
                for (int i = 0; i < size; i++) {
                    list[i + 1] = (String) data.get(i);
                }
                ConnectionsDistTwoActivity.getFilterOptions(owner.activity).put(owner.position, list);
                ConnectionsDistTwoActivity.getHandler(owner.activity).obtainMessage(3, owner.position).sendToTarget();
            } else {
                ConnectionsDistTwoActivity.getHandler(owner.activity).obtainMessage(4, owner.position).sendToTarget();
            }
        }
    }
}
