package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.AppCenterNewActivity;

import java.util.ArrayList;

/**
 * Fetches the app classes (m1_get_app_class), stores them in place of the old ones with the time
 * of the fetch, and has the app centre show them (message 1).
 */
public class FetchAppClassesRunnable implements Runnable {
    final AppCenterNewActivity activity;

    public FetchAppClassesRunnable(AppCenterNewActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        try {
            ApiResult result = new OnconServiceClient(activity).getAppClassByLevel();
            if (!"0".equals(result.getStatus()) || result.getData() == null) {
                return;
            }
            ArrayList<AppClass> classes = (ArrayList<AppClass>) result.getData();
            AppCacheDao cacheDao = AppCenterNewActivity.getCacheDao(activity);
            String time = DateUtils.getFullDateTimeString("-", ":");
            cacheDao.clearAppClasses();
            for (AppClass appClass : classes) {
                appClass.updTime = time;
                cacheDao.saveAppClass(appClass);
            }
            AppCenterNewActivity.setAppClasses(activity, classes);
            AppCenterNewActivity.getUiHandler(activity).obtainMessage(1).sendToTarget();
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
    }
}
