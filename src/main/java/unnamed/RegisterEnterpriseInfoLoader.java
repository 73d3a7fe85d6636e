/*
 * Fetches advertisement images for the stored enterprise id and passes the first image's URL to
 * the activity. It reports through the activity's handler: message 1 after any status "0" reply,
 * even when the list is null, empty or fails to read, and message 2 for any other status.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.activity.RegisterEnterpriseInfoActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onconference.util.Log;

import java.util.ArrayList;

public class RegisterEnterpriseInfoLoader implements Runnable {

    final RegisterEnterpriseInfoActivity activity;

    public RegisterEnterpriseInfoLoader(RegisterEnterpriseInfoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // TextUtils.isEmpty treats both null and "" as empty, so either falls back to the fixed id
        // "9999".
        String enterId = TextUtils.isEmpty(MyApplication.getInstance().settings.getEnterId())
                ? "9999"
                : MyApplication.getInstance().settings.getEnterId();

        ApiResult result = new OnconServiceClient(activity).getAdvertisementImg(enterId,
                RegisterEnterpriseInfoActivity.getAdType(activity));
        if ("0".equals(result.getStatus())) {
            try {
                @SuppressWarnings("unchecked")
                ArrayList<AppAd> list = (ArrayList<AppAd>) result.getData();
                // Only the first entry is used; for a list of three ads, just the first entry's
                // url is set.
                if (list != null && list.size() > 0) {
                    RegisterEnterpriseInfoActivity.setAdImageUrl(activity, list.get(0).url);
                }
            } catch (Exception e) {
                Log.e(AppConstants.TAG,
                        e.getMessage(), e);
            } finally {
                // In finally, so the handler still gets message 1 when the cast or list access
                // throws.
                RegisterEnterpriseInfoActivity.getHandler(activity).obtainMessage(1).sendToTarget();
            }
        } else {
            RegisterEnterpriseInfoActivity.getHandler(activity).obtainMessage(2).sendToTarget();
        }
    }
}
