/*
 * Background runnable that fetches the category list, stores each entry in the fragment and the
 * cache, and asks workHandler to redraw the category strip with message 1.
 */
package unnamed;

import com.ralreno.onconference.util.Log;

import java.util.ArrayList;

class ClassListLoader implements Runnable {
    final AppCentreFragment fragment;
	ClassListLoader(AppCentreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void run() {
		try {
			// Another class loader is already running, so this one returns immediately.
			if (fragment.loadingClasses) {
				return;
			}
			fragment.loadingClasses = true;
			OnconServiceClient client = new OnconServiceClient(fragment.activity);
			ApiResult result = client.getAppClassByLevel();
			// Any status other than "0" sends no message, so the strip keeps whatever it currently
			// shows.
			if ("0".equals(result.getStatus())) {
				try {
					fragment.classes = (ArrayList<AppClass>) result.getData();
					if (fragment.classes != null && fragment.classes.size() > 0) {
						for (AppClass s : fragment.classes) {
							fragment.cacheDao.saveAppClass(s);
						}
					}
				} catch (Exception e) {
					Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
				} finally {
					fragment.workHandler.obtainMessage(1).sendToTarget();
				}
			}
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		} finally {
			fragment.loadingClasses = false;
		}
	}
}
