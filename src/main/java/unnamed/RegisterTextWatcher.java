/*
 * Enables the title bar's right button only while the nickname field is non-empty, checking again
 * after every text change.
 */
package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralreno.oncon.activity.BaseRegisterActivity3;

/**
 * 输入框变化监听
 * 
 */
public class RegisterTextWatcher implements TextWatcher {

	final BaseRegisterActivity3 activity;

	public RegisterTextWatcher(BaseRegisterActivity3 activity) {
		this.activity = activity;
	}

	/**
	 * The before and during callbacks stay empty because only the settled text matters.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// This reads nicknameInput instead of s, so the result follows the nickname field whatever
		// view this watcher is attached to.
		if (StringUtils2.isEmpty(activity.nicknameInput.getText().toString())) {
			// Text colour is white in both branches, so only clickable and enabled change.
			activity.titleView.getRightView().setTextColor(Color.WHITE);
			activity.titleView.getRightView().setClickable(false);
			activity.titleView.getRightView().setEnabled(false);
		} else {
			// Any non-empty nickname turns the button back on, so clearing and retyping toggles
			// it.
			activity.titleView.getRightView().setTextColor(Color.WHITE);
			activity.titleView.getRightView().setClickable(true);
			activity.titleView.getRightView().setEnabled(true);
		}
	}

}
