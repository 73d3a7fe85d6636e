/*
 * Dialog button handler that closes the fragment's garbageDialog, whichever button index it
 * receives.
 */
package unnamed;

import android.content.DialogInterface;

class FragmentDismissListener implements DialogInterface.OnClickListener {

	final ImThreadListFragment owner;

	FragmentDismissListener(ImThreadListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		owner.garbageDialog.dismiss();
	}
}
