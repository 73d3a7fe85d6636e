/*
 * Click listener that finishes the validation list activity. No result is set, so a caller waiting
 * for a result receives RESULT_CANCELED.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateListActivity;

public class ValidateListCloseListener implements View.OnClickListener {

    final EnterpriseValidateListActivity activity;

    public ValidateListCloseListener(EnterpriseValidateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
