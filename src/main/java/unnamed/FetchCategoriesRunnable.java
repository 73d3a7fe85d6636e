package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.AppCenterNewActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

/**
 * Fetches the user's apps by category in the current company (m1_get_personal_apps), stores them
 * for the organization, and hands the categories to the app centre (message 2).
 */
public class FetchCategoriesRunnable implements Runnable {
    final AppCenterNewActivity activity;

    public FetchCategoriesRunnable(AppCenterNewActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        try {
            ApiResult result = new OnconServiceClient(activity).getPersonalAppList(
                    MyApplication.getInstance().session.getSessionId(),
                    MyApplication.getInstance().session.getCompanyId(),
                    AccountManager.getInstance().getUserId());
            if (!"0".equals(result.getStatus()) || result.getData() == null) {
                return;
            }
            ArrayList<AppCategory> categories = (ArrayList<AppCategory>) result.getData();
            AppCacheDao cacheDao = AppCenterNewActivity.getCacheDao(activity);
            cacheDao.saveCategories(categories,
                    StringUtils2.nullToEmpty(MyApplication.getInstance().settings.getOrgId()),
                    StringUtils2.nullToEmpty(MyApplication.getInstance().settings.getOrgCode()));
            AppCenterNewActivity.setCategories(activity, cacheDao.getCategories());
            AppCenterNewActivity.getUiHandler(activity).obtainMessage(2).sendToTarget();
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
    }
}
