/*
 * Hides the fragment's createGroupTip view and sets the show-tip flag in the application settings
 * to false.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.application.MyApplication;

class FragmentHideViewTask implements Runnable {

	final ImThreadListFragment owner;

	FragmentHideViewTask(ImThreadListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.createGroupTip.setVisibility(View.GONE);
		MyApplication.getInstance().settings.setShowTip(false);
	}
}
