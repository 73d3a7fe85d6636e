/*
 * Text watcher that keeps the input bar showing either the more button or the send button,
 * depending on whether the text is empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

public class InputBarTextWatcher implements TextWatcher {
    final IMMessageInputBar inputBar;

    public InputBarTextWatcher(IMMessageInputBar inputBar) {
        this.inputBar = inputBar;
    }

    /**
     * Only afterTextChanged acts; this callback and onTextChanged are no-ops.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // TextUtils.isEmpty counts only null or zero-length text as empty, so whitespace-only text
        // still shows the send button.
        if (TextUtils.isEmpty(text)) {
            inputBar.moreButton.setVisibility(View.VISIBLE);
            inputBar.sendButton.setVisibility(View.GONE);
        } else {
            inputBar.moreButton.setVisibility(View.GONE);
            inputBar.sendButton.setVisibility(View.VISIBLE);
        }
    }
}
