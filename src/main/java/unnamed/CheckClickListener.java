/*
 * Keeps the invite adapter's shared selected list in step with one row's checkbox. The row's
 * mobile is added when the box is checked and removed when it is unchecked; clicks on views that
 * are not checkboxes are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

class CheckClickListener implements View.OnClickListener {

    final InviteMemberAdapter adapter;
    final String mobile;

    CheckClickListener(InviteMemberAdapter adapter, String mobile) {
        this.adapter = adapter;
        this.mobile = mobile;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof CheckBox) {
            if (((CheckBox) v).isChecked()) {
                adapter.selected.add(mobile);
            } else {
                adapter.selected.remove(mobile);
            }
        }
    }
}
