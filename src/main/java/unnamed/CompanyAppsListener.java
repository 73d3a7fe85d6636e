package unnamed;

import com.ralreno.oncon.activity.AppCenterNewActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

/**
 * Reply with the apps of the current company by category: stored in place of the old ones (for the
 * organization), then the app centre redraws its lists (message 2). A successful reply with no
 * category keeps the stored apps; a failed one redraws from them.
 */
public class CompanyAppsListener implements AccountRequester.ResultCallback {
    final AppCenterNewActivity activity;

    public CompanyAppsListener(AppCenterNewActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(ApiResult result) {
        // Status "0" means success. A null result or any other status falls through to the redraw,
        // leaving the stored apps untouched.
        if (result != null && "0".equals(result.getStatus())) {
            ArrayList<AppCategory> categories = (ArrayList<AppCategory>) result.getData();
            // With nothing to store, this returns without sending message 2, so the lists are not
            // redrawn.
            if (categories == null || categories.isEmpty()) {
                return;
            }
            // Saved under the organization id and code found in the settings when the reply
            // arrives.
            AppCenterNewActivity.getCacheDao(activity).saveCategories(categories,
                    StringUtils2.nullToEmpty(MyApplication.getInstance().settings.getOrgId()),
                    StringUtils2.nullToEmpty(MyApplication.getInstance().settings.getOrgCode()));
        }
        // Reached after a successful save and after any failure, so the activity always redraws
        // from its stored apps.
        AppCenterNewActivity.getHandler(activity).sendEmptyMessage(2);
    }
}
