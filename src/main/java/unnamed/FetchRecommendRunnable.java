package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.AppCenterNewActivity;
import com.ralreno.oncon.data.AppsRecommendData;

import java.util.ArrayList;

/**
 * Fetches the recommended apps, stores them in place of the old ones, and has the app centre show
 * them (message 4).
 */
public class FetchRecommendRunnable implements Runnable {
    final AppCenterNewActivity activity;

    public FetchRecommendRunnable(AppCenterNewActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        try {
            ApiResult result = new AppCenterApi(activity).getRecommendApps(AccountManager.getInstance().getMobile());
            if (!"0".equals(result.getStatus()) || !(result.getData() instanceof ArrayList)) {
                return;
            }
            ArrayList<AppsRecommendData> apps = (ArrayList<AppsRecommendData>) result.getData();
            AppCenterNewActivity.getCacheDao(activity).saveRecommendApps(apps);
            AppCenterNewActivity.setRecommendApps(activity, apps);
            AppCenterNewActivity.getUiHandler(activity).obtainMessage(4).sendToTarget();
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
    }
}
