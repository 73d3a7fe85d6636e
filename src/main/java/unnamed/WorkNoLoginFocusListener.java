/*
 * Focus listener that highlights the line under the account field: workno_line_h while the watched
 * view has focus, workno_line_n once it loses it.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.WorkNoLoginActivity;

public class WorkNoLoginFocusListener implements View.OnFocusChangeListener {
    final WorkNoLoginActivity activity;

    public WorkNoLoginFocusListener(WorkNoLoginActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // Both branches set a background, so the highlight never outlasts the focus.
        if(hasFocus) {
            WorkNoLoginActivity.getAccountLine(this.activity).setBackgroundResource(R.drawable.workno_line_h);
        }
        else {
            WorkNoLoginActivity.getAccountLine(this.activity).setBackgroundResource(R.drawable.workno_line_n);
        }
    }
}
