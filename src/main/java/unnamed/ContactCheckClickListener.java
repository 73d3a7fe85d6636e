/*
 * Handles a tap on a contact row by flipping its check icon and reporting the contact to the
 * adapter's handler: message 3003 when it was not selected, 3004 when it was. The row's holder
 * comes from the tapped view's tag, and its position is the one written on the last bind. This
 * listener does not change the SelectionManager state itself.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.ralreno.oncon.R;

class ContactCheckClickListener implements View.OnClickListener {
    final private IndexedContactAdapter adapter;

	ContactCheckClickListener(IndexedContactAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
    public void onClick(View v) {
        IndexedContactAdapter.ContactViewHolder holder = (IndexedContactAdapter.ContactViewHolder) v.getTag();
        PhoneBookContact contact = (PhoneBookContact) adapter.contactList.get(holder.position);
        Message msg = Message.obtain();
        if (!SelectionManager.getInstance().isSelected(contact.mobile)) {
            msg.what = 3003;
            holder.checkIcon.setImageResource(R.drawable.btn_check_on_normal);
            msg.obj = contact;

        } else {
            msg.what = 3004;
            holder.checkIcon
                    .setImageResource(R.drawable.btn_check_off_normal);
            msg.obj = contact;

        }
        adapter.handler.sendMessage(msg);
    }
}
