/*
 * Runs on a background thread. It fetches the ads for the stored org id, stores them in the
 * fragment and its cache, and asks workHandler to redraw the carousel.
 */
package unnamed;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onconference.util.Log;

import java.util.ArrayList;

class AppListLoader implements Runnable {
    final AppCentreFragment fragment;
	AppListLoader(AppCentreFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void run() {
		try {
			// Another loader is already running, so this one returns immediately.
			if (fragment.loadingApps) {
				return;
			}
			fragment.loadingApps = true;

			OnconServiceClient client = new OnconServiceClient(fragment.activity);
			ApiResult result = client.getAdvertisementImg(
					MyApplication.getInstance().preferences.getOrgId(), "100");

			// Status "0" always sends message 2 from finally, even if caching throws. Any other
			// status sends 3, so the carousel is redrawn from the current apps.
			if ("0".equals(result.getStatus())) {
				try {
					fragment.apps = (ArrayList<AppAd>) result.getData();
					// The cached ads are cleared only when the new list is non-empty, so an empty
					// result leaves the cache as it was.
					if (fragment.apps != null && fragment.apps.size() > 0) {
						fragment.cacheDao.clearAppAds();
						for (AppAd s : fragment.apps) {
							fragment.cacheDao.saveAppAd(s);
						}
					}
				} catch (Exception e) {
					Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
				} finally {
					fragment.workHandler.obtainMessage(2).sendToTarget();
				}
			} else {
				fragment.workHandler.obtainMessage(3).sendToTarget();
			}
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		} finally {
			fragment.loadingApps = false;
		}
	}
}
