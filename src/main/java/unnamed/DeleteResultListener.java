/*
 * Handles the grid adapter's delete result. On success it reloads the fragment's views from the
 * caches and shows a success toast; otherwise it shows a failure toast.
 */
package unnamed;

import com.ralreno.oncon.R;

class DeleteResultListener implements AppListPage.DeleteListener {
	final AppCentreFragment fragment;

	DeleteResultListener(AppCentreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDeleteResult(boolean success) {
		if (success) {
			fragment.refreshViews(false);
			fragment.showToast(
					R.string.delete_app_seccess);
		} else {
			fragment.showToast(
					R.string.delete_app_fail);
		}
	}
}
