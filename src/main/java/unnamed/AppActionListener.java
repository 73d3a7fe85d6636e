/*
 * Handles taps on a list row's action button by branching on the button's current label and the
 * app's status string. A pause label stops the shared downloader. Otherwise the row's position tag
 * picks the app and progress bar from the adapter, and the status decides whether to request the
 * status, start a download or launch the app with a member record built from the adapter's profile
 * and account fields.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ralreno.oncon.R;

class AppActionListener implements View.OnClickListener {
	private final MoreAppAdapter adapter;
	
	AppActionListener(MoreAppAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Taps that ShareIntentParser reports as rapid repeats are ignored entirely.
		if (!ShareIntentParser.isRapidRepeat()) {
			if (adapter.context.getResources().getString(R.string.moreapp_pause).equals(((Button)v).getText())) {
				adapter.downloader.setDownloading(false);
				((Button)v).setText(R.string.download);
			} else {
				int position = (Integer)v.getTag(R.id.tag_position);
				ProgressBar bar = adapter.progressBars.get(position);
				AppInfo app = (AppInfo)adapter.apps.get(position);
				Member selfInfo = new Member();
				selfInfo.id = adapter.profileId;
				selfInfo.userId = AccountManager.getInstance().getUserId();
				selfInfo.userName = adapter.userName;
				selfInfo.userToken = adapter.userToken;
				selfInfo.token = adapter.profileToken;
				// Status "0" only asks for the status with type "0". Status "2" asks with type "1"
				// and, for an uninstalled native app, then acts like status "1".
				if ("0".equals(app.status)) {
					adapter.requestAppStatus(app, v, "0");
				} else if ("1".equals(app.status)) {
					if (adapter.context.getResources().getString(R.string.download).equals(((Button)v).getText())
							|| adapter.context.getResources().getString(R.string.upgrade).equals(((Button)v).getText())) {
						adapter.startDownload(app, bar);
						bar.setVisibility(View.VISIBLE);
						((Button)v).setText(R.string.moreapp_pause);
					}else{
						MoreAppAdapter.appInstaller.launchApp(app, selfInfo);
					}
				} else if ("2".equals(app.status)) {
					adapter.requestAppStatus(app, v, "1");
					if ("native".equals(app.appType) && !app.installed) {
						if (adapter.context.getResources().getString(R.string.download).equals(((Button)v).getText())
								|| adapter.context.getResources().getString(R.string.upgrade).equals(((Button)v).getText())) {
							adapter.startDownload(app, bar);
							bar.setVisibility(View.VISIBLE);
							((Button)v).setText(R.string.moreapp_pause);
						} else {
							MoreAppAdapter.appInstaller.launchApp(app, selfInfo);
						}
					}
				}
			}
		}
	}
}
