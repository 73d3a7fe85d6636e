/*
 * Handles a tap on a search row by fetching the item at the holder's index from the adapter's
 * list. A group opens its chat directly when the adapter's context is ContactMsgCenterActivity.
 * Any other item gets a key: the mobile for Member and PhoneBookContact, and the id for
 * PublicAccount. Its check mark is flipped at once, and the change is sent to the adapter's
 * handler instead of being written to SelectionManager here.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

class SearchItemClickListener implements View.OnClickListener {
    final MsgCenterSearchAdapter adapter;

    SearchItemClickListener(MsgCenterSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MsgCenterSearchAdapter.SearchViewHolder holder = (MsgCenterSearchAdapter.SearchViewHolder) v.getTag();
        Message msg = Message.obtain();
        String key = "";
        // A group in any other context falls to the else branch and keeps an empty key.
        if (adapter.items.get(holder.index) instanceof SIXmppGroupInfo
                && adapter.context instanceof ContactMsgCenterActivity) {
            // 是群，直接进入群聊
            SIXmppGroupInfo group = (SIXmppGroupInfo) adapter.items.get(holder.index);
            ContactMsgCenterActivity contactMsgCenterActivity = (ContactMsgCenterActivity) adapter.context;
            contactMsgCenterActivity.openGroupChat(group);
        } else {
            if (adapter.items.get(holder.index) instanceof Member) {
                key = ((Member) adapter.items.get(holder.index)).mobile;
            } else if (adapter.items.get(holder.index) instanceof PhoneBookContact) {
                key = ((PhoneBookContact) adapter.items.get(holder.index)).mobile;
            } else if (adapter.items.get(holder.index) instanceof PublicAccount) {
                key = ((PublicAccount) adapter.items.get(holder.index)).id;
            }
            // An unselected key sends 3009 with the whole item as obj. A selected key sends 3010
            // with only the key as obj.
            if (!SelectionManager.getInstance().isSelected(key)) {
                msg.what = 3009;
                holder.chooser.setImageResource(R.drawable.btn_check_on_normal);
                msg.obj = adapter.items.get(holder.index);
            } else {
                msg.what = 3010;
                holder.chooser.setImageResource(R.drawable.btn_check_off_normal);
                msg.obj = key;
            }
            adapter.handler.sendMessage(msg);
        }
    }
}
