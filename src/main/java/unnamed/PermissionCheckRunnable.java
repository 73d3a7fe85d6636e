/*
 * Acts on the reply of a permission check for buying the app shown in the detail fragment, after
 * hiding its loading indicator. A successful reply whose "permissioned" field is the string "true"
 * opens BuyAppAgreeTermActivity with the app under "data"; otherwise the fragment's send dialog is
 * shown over its top layout. A non-"0" status or any thrown exception ends in the fail toast.
 */
package unnamed;

import android.view.View;

import android.content.Intent;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.appcenter.BuyAppAgreeTermActivity;

import org.json.JSONObject;

class PermissionCheckRunnable implements Runnable {
    final PermissionCheckThread owner;
    final ApiResult response;

    PermissionCheckRunnable(PermissionCheckThread thread, ApiResult response) {
        owner = thread;
        this.response = response;
    }

    @Override
    public void run() {
        owner.owner.hideLoading();
        try {
            if ("0".equals(response.getStatus())) {
                JSONObject object = (JSONObject) response.getData();
                // A missing or null field, or any value other than exactly "true" (so "TRUE" too),
                // leads to the dialog branch.
                if (object.has("permissioned") && !object.isNull("permissioned")
                        && "true".equals(object.getString("permissioned"))) {
                    Intent intent = new Intent(owner.owner.getActivity(), BuyAppAgreeTermActivity.class);
                    intent.putExtra("data", owner.owner.appInfo);
                    owner.owner.startActivity(intent);
                }
                else {
                    owner.owner.sendDialog.showAtLocation((View) owner.owner.getActivity().findViewById(
                            R.id.topLayout), 81, 0, 0);
                }
            }
            else {
                owner.owner.showToast(R.string.fail);
            }
        }
        catch (Exception exception) {
            // Reached when, for example, the data is not a JSONObject or getString throws; the
            // user sees the same toast as for a failed status.
            owner.owner.showToast(R.string.fail);
        }
    }
}
