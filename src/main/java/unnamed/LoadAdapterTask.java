/*
 * Carries an activity, a page index and a grid view; run can be called from any thread and posts
 * AddAdapterRunnable to the activity's UI thread, which reads these fields to attach that page's
 * adapter.
 */
package unnamed;

import com.ralreno.oncon.activity.publicaccount.MyPublicAccountListActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccountGridView;

/**
 * 加载适配器线程
 */
public class LoadAdapterTask implements Runnable {
	
	final MyPublicAccountListActivity activity;
	final int index;
	final PublicAccountGridView gridView;
	
	public LoadAdapterTask(final MyPublicAccountListActivity activity, final int index, final PublicAccountGridView gridView) {
		super();
		this.activity = activity;
		this.index = index;
		this.gridView = gridView;
	}

	@Override
	public void run() {
		this.activity.runOnUiThread(new AddAdapterRunnable(this));
	}

}
