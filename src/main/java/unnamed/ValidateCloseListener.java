/*
 * Click listener that only finishes the validation activity, returning to the screen beneath it in
 * the back stack.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public class ValidateCloseListener implements View.OnClickListener {

    final EnterpriseValidateActivity activity;

    public ValidateCloseListener(EnterpriseValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
