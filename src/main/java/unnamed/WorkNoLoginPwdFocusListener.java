package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.WorkNoLoginActivity;

/** The line under the password is highlighted while the password has the focus. */
public class WorkNoLoginPwdFocusListener implements View.OnFocusChangeListener {

    final WorkNoLoginActivity activity;

    public WorkNoLoginPwdFocusListener(WorkNoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Both states are set on every change, so the line always matches the current focus.
        WorkNoLoginActivity.getPasswordLine(activity)
                .setBackgroundResource(hasFocus ? R.drawable.workno_line_h : R.drawable.workno_line_n);
    }
}
