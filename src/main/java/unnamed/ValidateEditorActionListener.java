/*
 * Editor action listener that submits the validation form when Enter arrives as a key event.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public class ValidateEditorActionListener implements TextView.OnEditorActionListener {

    final EnterpriseValidateActivity activity;

    public ValidateEditorActionListener(EnterpriseValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME actions that carry no key event return false. Both the down and up of Enter are
        // consumed, but only the down submits, so one press submits once.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                activity.submitForm();
            }
            return true;
        }
        return false;
    }
}
