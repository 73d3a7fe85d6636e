/*
 * Keeps the account's stored company list in step with the service and tells registered listeners
 * after each refresh. startSync allows only one CompanySyncThread at a time, and clear empties the
 * store before asking for a new sync.
 */
package unnamed;

import com.ralreno.oncon.data.CompanyData;

import com.ralreno.oncon.api.util.Log;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取企业列表相关
 *
 *
 */
public class OrgCacheHelper {
	

	private static Thread syncThread = null;
	private static final Object lock = new Object();
	
	public static void startSync() {
		try {
			// A thread not yet TERMINATED makes this return immediately; the check is repeated
			// under the lock.
			if(syncThread != null && syncThread.getState() != Thread.State.TERMINATED){
				return;
			}
			synchronized (lock) {
				if(syncThread == null || syncThread.getState() == Thread.State.TERMINATED){
					syncThread = new CompanySyncThread();
					syncThread.start();
				}
			}
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Forgets the stored company list (after the organization changed) and fetches it anew.
	 */
	public static void clear() {
		try {
			new CompanyDao(AccountManager.getInstance().getAccountKey()).clear();
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
		// Runs even if clearing failed. If a sync is already running, no second one starts.
		startSync();
	}

	static void syncCompanyList() {
		try {
			OnconServiceClient api = new OnconServiceClient(MyApplication
					.getInstance());
			final ApiResult result = api.getCompanyList(AccountManager
					.getInstance().getUserCode());
			String stat = result.getStatus();
			if ("0".equals(stat)) {
				if (result.getData() != null) {
					ArrayList rows = (ArrayList) result
							.getData();
					CompanyDao dao = new CompanyDao(AccountManager.getInstance().getAccountKey());
					// Old rows are removed only after a successful response with data, and each
					// row is then inserted as a CompanyData.
					dao.clear();
					for (int i = 0; i < rows.size(); i++) {
						dao.insert((CompanyData) rows.get(i));
					}

					try {
						// Listeners are copied into a new list before being called. Each call is
						// wrapped separately, so one failing listener does not stop the others.
						List list = new ArrayList<>();
						list.addAll(
								MyApplication.getInstance().getListeners("LISTENER_SYNC_COMPANYLIST"));
						for(CompanyListListener cpy : (List<CompanyListListener>) list){
							if(cpy != null){
								try {
									cpy.onCompanyListSynced(result);
								} catch (Exception e) {
									android.util.Log.e(AppConstants.TAG, e.getMessage(), e);
								}
							}
						}
					} catch (Exception e) {
						android.util.Log.e(AppConstants.TAG, e.getMessage(), e);
					}
				}
			}
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
	}
}
