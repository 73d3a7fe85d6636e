/*
 * Loads stored indicators and public accounts from the activity's DAOs and reports progress to the
 * activity's handler by message codes. It sends 7 first, and 8 last on every path that finishes
 * without an exception. When both lists are non-empty and every indicator was updated within the
 * last day, it sends 5 and then 6 with "1". An empty or null list, or any stale indicator, sends 9
 * instead.
 */
package unnamed;

import com.ralreno.oncon.activity.publicaccount.PublicAccountListActivity;

import java.util.Iterator;

/**
 * 加载公众帐号线程
 */
public class LoadPublicAccountsTask implements Runnable {
	
	final PublicAccountListActivity activity;
	
	public LoadPublicAccountsTask(final PublicAccountListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			PublicAccountListActivity.getHandler(this.activity).obtainMessage(7).sendToTarget();
			PublicAccountListActivity.setIndicators(this.activity, PublicAccountListActivity.getIndicatorDao(this.activity).findAll());
			PublicAccountListActivity.setPublicAccounts(this.activity, PublicAccountListActivity.getPublicAccDao(this.activity).getAll());
			if (PublicAccountListActivity.getIndicators(this.activity) != null && PublicAccountListActivity.getIndicators(this.activity).size() > 0
			        && PublicAccountListActivity.getPublicAccounts(this.activity) != null && PublicAccountListActivity.getPublicAccounts(this.activity).size() > 0) {
				Iterator iterator = PublicAccountListActivity.getIndicators(this.activity).iterator();
				while (iterator.hasNext()) {
					PublicAccountIndicator indicator = (PublicAccountIndicator) iterator.next();
					// Each indicator's updTime overwrites the activity's last refresh time; a
					// malformed date throws, is caught below, and no 8 is sent.
					PublicAccountListActivity.setLastRefreshTime(this.activity, PublicAccountListActivity.getDateFormat(this.activity).parse(indicator.updTime));
					// 超过一天未更新
					if (System.currentTimeMillis() - PublicAccountListActivity.getLastRefreshTime(this.activity).getTime() > 1000 * 24 * 60
					        * 60) {
						PublicAccountListActivity.getHandler(this.activity).obtainMessage(9).sendToTarget();
						PublicAccountListActivity.getHandler(this.activity).obtainMessage(8).sendToTarget();
						return;
					}
				}
				PublicAccountListActivity.getHandler(this.activity).obtainMessage(5).sendToTarget();
				PublicAccountListActivity.getHandler(this.activity).obtainMessage(6, "1").sendToTarget();
			} else {
				PublicAccountListActivity.getHandler(this.activity).obtainMessage(9).sendToTarget();
			}
			PublicAccountListActivity.getHandler(this.activity).obtainMessage(8).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
		}
	}

}
