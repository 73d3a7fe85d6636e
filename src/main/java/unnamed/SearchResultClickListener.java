/*
 * Toggles a search result's selection. It uses the same key as ContactChooseSearchAdapter: mobile
 * for Member and PhoneBookContact, id for PublicAccount. It posts 3009 with the whole object or
 * 3010 with the key to the adapter's handler. For 3009, ChooseMessageHandler applies the 20-member
 * limit.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.ralreno.oncon.R;

class SearchResultClickListener implements View.OnClickListener
{
    final ContactChooseSearchAdapter adapter;

    SearchResultClickListener(ContactChooseSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ContactChooseSearchAdapter.SearchResultViewHolder viewHolder = (ContactChooseSearchAdapter.SearchResultViewHolder)
                view.getTag();

        Message msg = Message.obtain();
        // The key stays "" for an item of any other type.
        String key = "";
        if ((this.adapter.items.get(viewHolder.position) instanceof Member))
            key = ((Member) this.adapter.items.get(viewHolder.position)).mobile;
        else if ((this.adapter.items.get(viewHolder.position) instanceof PhoneBookContact))
            key = ((PhoneBookContact) this.adapter.items.get(viewHolder.position)).mobile;
        else if ((this.adapter.items.get(viewHolder.position) instanceof PublicAccount)) {
            key = ((PublicAccount) this.adapter.items.get(viewHolder.position)).id;
        }
        // The choice is made from the map at click time, and the icon is switched before the
        // handler applies the change.
        if (!this.adapter.selectedMembers.containsKey(key)) {
            msg.what = 3009;
            viewHolder.checkBox.setImageResource(R.drawable.btn_check_on_normal);
            msg.obj = this.adapter.items.get(viewHolder.position);
        }
        else {
            msg.what = 3010;
            viewHolder.checkBox.setImageResource(R.drawable.btn_check_off_normal);
            // A removal sends only the key, which is what the 3010 handler expects.
            msg.obj = key;
        }
        this.adapter.handler.sendMessage(msg);
    }
}
