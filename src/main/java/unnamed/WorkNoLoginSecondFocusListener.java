/*
 * Focus listener that highlights the line under the password field: workno_line_h while the
 * watched view has focus, workno_line_n once it loses it.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.WorkNoLoginActivity;

public class WorkNoLoginSecondFocusListener implements View.OnFocusChangeListener {
    final WorkNoLoginActivity activity;

    public WorkNoLoginSecondFocusListener(WorkNoLoginActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // Both branches set a background, so the highlight never outlasts the focus.
        if(hasFocus) {
            WorkNoLoginActivity.getPasswordLine(this.activity).setBackgroundResource(R.drawable.workno_line_h);
        }
        else {
            WorkNoLoginActivity.getPasswordLine(this.activity).setBackgroundResource(R.drawable.workno_line_n);
        }
    }
}
