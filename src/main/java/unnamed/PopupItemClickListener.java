/*
 * Handles a pick in the dept picker of EnterpriseEditTreeActivity. An accepted pick dismisses the
 * picker, sets selectedDept from flatDeptList by position, and calls dispatchAction.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final EnterpriseEditTreeActivity activity;

    public PopupItemClickListener(EnterpriseEditTreeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        // Row 0 is refused when pendingAction is 2 or 3: a toast appears and the picker stays
        // open. Every other row, and row 0 for any other pendingAction, goes through the same
        // accept path.
        if (i == 0) {
            if (activity.pendingAction == 2) {
                activity.toastToMessage(R.string.enter_error_del_enter);
            } else if (activity.pendingAction == 3) {
                activity.toastToMessage(R.string.enter_error_modify_enter);
            } else {
                activity.deptPickerDialog.dismiss();
                activity.selectedDept = activity.flatDeptList.get(i);
                activity.dispatchAction();
            }
        } else {
            activity.deptPickerDialog.dismiss();
            activity.selectedDept = activity.flatDeptList.get(i);
            activity.dispatchAction();
        }
    }
}
