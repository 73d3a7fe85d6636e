package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ralreno.oncon.widget.EditableSpinner;

/**
 * 输入框文字变化：有内容时显示删除按钮
 */
public class SpinnerTextWatcher implements TextWatcher {
	final EditableSpinner spinner;

	public SpinnerTextWatcher(EditableSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		spinner.clearButton.setVisibility(s.length() > 0 && spinner.editText.hasFocus() ? View.VISIBLE : View.GONE);
	}
}
