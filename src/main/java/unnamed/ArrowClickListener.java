package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import com.ralreno.oncon.widget.EditableSpinner;

/**
 * 点击下拉箭头：展开或收起下拉列表
 */
public class ArrowClickListener implements View.OnClickListener {
	final EditableSpinner spinner;

	public ArrowClickListener(EditableSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onClick(View v) {
		PopupWindow popup = EditableSpinner.getPopup(spinner);
		// A second tap on the arrow closes the open list.
		if (popup.isShowing()) {
			popup.dismiss();
			return;
		}
		ArrayAdapter adapter = EditableSpinner.getAdapter(spinner);
		// With no items, the list stays closed.
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// The popup is narrower than the spinner by 10 px minus the (negative) margin; the x offset
		// centres it under the input.
		popup.showAsDropDown(spinner, (10 - EditableSpinner.getMargin(spinner)) / 2, 0);
	}
}
