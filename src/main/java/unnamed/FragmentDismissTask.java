/*
 * Hides the loading indicator of the activity hosting a LoadDataTask's fragment. Any exception,
 * such as a failed cast or a null activity, is only printed.
 */
package unnamed;

import com.ralreno.oncon.activity.FragmentBaseActivity;

class FragmentDismissTask implements Runnable {

	final ImThreadListFragment.LoadDataTask owner;

	FragmentDismissTask(ImThreadListFragment.LoadDataTask loadDataTask) {
		this.owner = loadDataTask;
	}

	@Override
	public void run() {
		try {
			((FragmentBaseActivity) owner.fragment.getActivity()).dismissLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
