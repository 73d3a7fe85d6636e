/*
 * Dialog button handler that shows the host activity's loading indicator with the wait text. It
 * then starts a new LoadDataTask with the argument "3"; the cast expects the host to be a
 * FragmentBaseActivity.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.FragmentBaseActivity;

class FragmentSyncClickListener implements DialogInterface.OnClickListener {

	final ImThreadListFragment owner;

	FragmentSyncClickListener(ImThreadListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		((FragmentBaseActivity) owner.getActivity()).showLoading(R.string.wait, false);
		owner.new LoadDataTask().execute("3");
	}
}
