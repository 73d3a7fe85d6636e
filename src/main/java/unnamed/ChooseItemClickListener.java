/*
 * Click handler shared by every row of the contact choose list. It flips the row's check icon and
 * posts a select or unselect message to the adapter's handler.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.ralreno.oncon.R;

class ChooseItemClickListener implements View.OnClickListener {

	final ChooseListAdapter adapter;

	ChooseItemClickListener(ChooseListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ChooseListAdapter.ViewHolder holder = (ChooseListAdapter.ViewHolder) v.getTag();
		// holder.position is rewritten on every bind, so it gives the row's current index even
		// after the view is recycled.
		ContactItem item = adapter.items.get(holder.position);

		Message message = Message.obtain();

		// 3003 selects the item, 3004 unselects it by mobile
		if (!SelectionManager.getInstance().isSelected(item.mobile)) {
			message.what = 3003;
			holder.checkIcon.setImageResource(R.drawable.btn_check_on_normal);
			message.obj = item;
		} else {
			message.what = 3004;
			holder.checkIcon.setImageResource(R.drawable.btn_check_off_normal);
			message.obj = item.mobile;
		}

		adapter.handler.sendMessage(message);
	}

}
