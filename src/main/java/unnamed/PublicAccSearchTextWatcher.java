/*
 * Text watcher for PublicAccSearchBar that keeps the search tip row and the cancel button in step
 * with the typed text. It reports a cancel once the field is emptied.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.PublicAccSearchBar;

public class PublicAccSearchTextWatcher implements TextWatcher {
    final PublicAccSearchBar bar;

    public PublicAccSearchTextWatcher(PublicAccSearchBar bar) {
        this.bar = bar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The tip uses the trimmed text, so typing "  ab " shows the search_1 string followed by
        // "ab" in quotes, while blanks alone hide the tip.
        String value = s.toString().trim();
        if (StringUtils2.isEmpty(value)) {
            bar.searchTipLayout.setVisibility(View.GONE);
        } else {
            bar.searchTipLayout.setVisibility(View.VISIBLE);
            bar.searchTip.setText(PublicAccSearchBar.getAppContext(bar
                    ).getString(R.string.search_1) + "\"" + value + "\"");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        // This check is not trimmed, so a field holding only spaces keeps the cancel button
        // visible and reports no cancel.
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
