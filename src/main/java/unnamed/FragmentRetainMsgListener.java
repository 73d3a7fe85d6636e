/*
 * Dialog button handler that opens RetainMsgActivity from the fragment's hosting activity with a
 * plain explicit intent. The button index is ignored, and the intent carries no extras.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.RetainMsgActivity;

class FragmentRetainMsgListener implements DialogInterface.OnClickListener {

	final ImThreadListFragment owner;

	FragmentRetainMsgListener(ImThreadListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		Intent intent = new Intent(owner.getActivity(), RetainMsgActivity.class);
		owner.getActivity().startActivity(intent);
	}
}
