/*
 * Holds an activity and a grid view; run can be called from any thread and hands the work to
 * RefreshAdapterRunnable on the activity's UI thread, which re-sets the grid's adapter.
 */
package unnamed;

import com.ralreno.oncon.activity.publicaccount.MyPublicAccountListActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccountGridView;

public class RefreshAdapterTask implements Runnable {
	
	final MyPublicAccountListActivity activity;
	final PublicAccountGridView gridView;
	
	public RefreshAdapterTask(final MyPublicAccountListActivity activity, final PublicAccountGridView gridView) {
		super();
		this.activity = activity;
		this.gridView = gridView;
	}

	@Override
	public void run() {
		this.activity.runOnUiThread(new RefreshAdapterRunnable(this));
	}

}
