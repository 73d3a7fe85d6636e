package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.widget.EditableSpinner;

/**
 * 选中下拉列表的一项：填入输入框并收起列表
 */
public class DropdownItemClickListener implements AdapterView.OnItemClickListener {
	final EditableSpinner spinner;

	public DropdownItemClickListener(EditableSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = EditableSpinner.getAdapter(spinner).getItem(position);
		// A null item clears the input instead of writing "null".
		spinner.setValue(item == null ? "" : item.toString());
		// Puts the cursor at the end of the new text so typing continues after it.
		spinner.editText.setSelection(spinner.editText.getText().length());
		EditableSpinner.getPopup(spinner).dismiss();
	}
}
