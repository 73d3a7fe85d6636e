package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.ralreno.oncon.widget.EditableSpinner;

/**
 * 点击输入框：收起下拉列表，继续输入
 */
public class EditTextClickListener implements View.OnClickListener {
	final EditableSpinner spinner;

	public EditTextClickListener(EditableSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onClick(View v) {
		PopupWindow popup = EditableSpinner.getPopup(spinner);
		// Only a showing list is dismissed; a tap while the list is closed does nothing.
		if (popup.isShowing()) {
			popup.dismiss();
		}
	}
}
