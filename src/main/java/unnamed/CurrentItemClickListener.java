/*
 * Handles a tap on a contact's head image in the grid. In delete mode the tap only ends delete
 * mode: it clears editMode on the CurrentActivity, which must be the adapter's context, and
 * redraws the grid. Otherwise it saves the contact through the adapter's KeyValueStore and opens
 * it by mobile number.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.CurrentActivity;

class CurrentItemClickListener implements View.OnClickListener {
    final private CurrentListAdapter adapter;

	CurrentItemClickListener(CurrentListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
        if (adapter.deleteMode) {
            ((CurrentActivity) adapter.context).editMode = false;
            adapter.deleteMode = false;
            adapter.notifyDataSetChanged();
        } else {
            int position = (int) v.getTag(R.id.tag_position);
            CurrentContact contact = adapter.items.get(position);
            adapter.dbHelper.saveRecord(contact);
            ContactLauncher.openContactByNumber(adapter.context, contact.mobile);
        }
    }
}
