/*
 * Receives the company app list from AccountRequester and replaces the stored categories and apps,
 * each app stamped with the current time. It then sends uiHandler message 4 so the grid is
 * rebuilt. A successful but empty list returns early with no message, so the stored apps and the
 * grid stay as they were. A status other than "0" skips the write but still sends message 4.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

class CompanyListCallback implements AccountRequester.ResultCallback {
	final AppCentreFragment fragment;
	CompanyListCallback(AppCentreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(ApiResult params) {
		String status = params.getStatus();
		AppDao sDao = new AppDao(AccountManager.getInstance().getAccount());
		if ("0".equals(status)) {
			ArrayList<AppCategory> addrList = (ArrayList<AppCategory>) params.getData();
			String ownerCode = MyApplication.getInstance().preferences.getOrgCode();
			String cTime = DateUtils.getFullDateTimeString("-",":");
			if (addrList != null && addrList.size()!=0) {
				sDao.clearApps();
				for (AppCategory uuid : addrList) {
					sDao.insertCategory(uuid.id,uuid.name);
					for (AppInfo app : uuid.apps) {
						app.updTime = cTime;
						sDao.insertApp(app.companyId, ownerCode, app);
					}
				}
			}else {
				return;
			}
		}
		Message message = Message.obtain();
		message.what = 4;
		fragment.uiHandler.sendMessage(message);
	}
}
