/*
 * Moves focus into the spinner's edit text and empties it, then hides the clear button as GONE so
 * it takes no layout space.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.widget.EditableSpinner;

/**
 * 清空输入框的点击listener
 * 
 */
public class SpinnerClearListener implements View.OnClickListener {
	final EditableSpinner spinner;

	public SpinnerClearListener(EditableSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onClick(View v) {
		spinner.editText.requestFocus();
		spinner.editText.setText("");
		spinner.clearButton.setVisibility(View.GONE);
	}

}
