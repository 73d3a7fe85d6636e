/*
 * Text watcher for SearchBar that acts only after each edit, showing or hiding the clear button
 * depending on whether the field is empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ralreno.oncon.widget.SearchBar;

public class SearchBarTextWatcher implements TextWatcher {
    final SearchBar bar;

    public SearchBarTextWatcher(SearchBar bar) {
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
        // An empty field hides the clear button and calls listener.clear. Any other text shows the
        // button and calls inputListener.onInput. Each callback runs only when it is set.
        if (TextUtils.isEmpty(s.toString())) {
            bar.clearButton.setVisibility(View.GONE);
            if (bar.listener != null) {
                bar.listener.clear();
            }
        } else {
            bar.clearButton.setVisibility(View.VISIBLE);
            if (bar.inputListener != null) {
                bar.inputListener.onInput();
            }
        }
    }
}
