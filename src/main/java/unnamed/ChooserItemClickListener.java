/*
 * Toggles a phone-book row's selection. It looks up the item by the holder's position, switches
 * the check icon at once, and posts 3003 with the contact or 3004 with its mobile to the adapter's
 * handler.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.ralreno.oncon.R;

class ChooserItemClickListener implements View.OnClickListener
{
    final ChooserAdapter adapter;

    ChooserItemClickListener(ChooserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ChooserAdapter.ChooserViewHolder viewHolder = (ChooserAdapter.ChooserViewHolder) view.getTag();

        PhoneBookContact item =
                (PhoneBookContact) adapter.list.get(viewHolder.position);
        Message msg = Message.obtain();
        // Decided by the map at click time. The icon changes before the handler has updated the
        // map.
        if (!adapter.selectedMap.containsKey(item.mobile)) {
            msg.what = 3003;
            viewHolder.checkIcon.setImageResource(
                    R.drawable.btn_check_on_normal);
            msg.obj = item;
        } else {
            msg.what = 3004;
            viewHolder.checkIcon.setImageResource(
                    R.drawable.btn_check_off_normal);
            msg.obj = item.mobile;
        }
        adapter.handler.sendMessage(msg);
    }
}
