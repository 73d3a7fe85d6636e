/*
 * Maps the two visibility radio buttons to a value for SetRightActivity.updateRight: the all
 * option passes 0 and the specified option passes 1.
 */
package unnamed;

import android.widget.RadioGroup;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.blog.SetRightActivity;

public class SetRightRadioListener implements RadioGroup.OnCheckedChangeListener {
    final SetRightActivity activity;

    public SetRightRadioListener(SetRightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id changes nothing, including -1, which RadioGroup reports when the
        // check is cleared.
        if (checkedId == R.id.set_right_all) {
            SetRightActivity.updateRight(this.activity, 0);
        } else if (checkedId == R.id.set_right_specified) {
            SetRightActivity.updateRight(this.activity, 1);
        }
    }
}
