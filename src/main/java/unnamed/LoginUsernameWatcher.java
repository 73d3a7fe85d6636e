/*
 * Shows the username field's clear button while the field has text and removes it when the field
 * is empty. Only onTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ralreno.oncon.activity.LoginActivity;

public class LoginUsernameWatcher implements TextWatcher {
    final LoginActivity activity;
    public LoginUsernameWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs after the edit, so the check sees the new text.
        if (StringUtils2.getLength(s.toString()) > 0) {
            activity.esUsername.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.esUsername.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
