package unnamed;

import android.view.View;

import com.ralreno.oncon.widget.EditableSpinner;

/**
 * 输入框焦点变化：有焦点且有内容时显示删除按钮，失去焦点时隐藏
 */
public class EditTextFocusListener implements View.OnFocusChangeListener {
	final EditableSpinner spinner;

	public EditTextFocusListener(EditableSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The clear button needs both focus and text; empty text hides it even while focused.
		if (hasFocus && spinner.editText.getText().length() > 0) {
			spinner.clearButton.setVisibility(View.VISIBLE);
		} else {
			spinner.clearButton.setVisibility(View.GONE);
		}
	}
}
