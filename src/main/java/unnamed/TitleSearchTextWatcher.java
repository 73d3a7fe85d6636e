/*
 * Text watcher for TitleSearchBar that reacts only after an edit. An empty field hides the cancel
 * button and reports onCancel to any listener, while non-empty text shows the button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ralreno.oncon.widget.TitleSearchBar;

public class TitleSearchTextWatcher implements TextWatcher {
	final TitleSearchBar bar;

	public TitleSearchTextWatcher(TitleSearchBar bar) {
		this.bar = bar;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Emptiness is checked on the raw text, so whitespace alone counts as non-empty.
		if (TextUtils.isEmpty(s.toString())) {
			bar.cancelButton.setVisibility(View.GONE);
			if (bar.listener != null) {
				bar.listener.onCancel();
			}
		} else {
			bar.cancelButton.setVisibility(View.VISIBLE);
		}
	}
}
