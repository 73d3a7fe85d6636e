/*
 * Handles taps on the department title menu. Position 0 goes back through the activity, and
 * position 1 clears the activity's data and closes it. The menu is dismissed after either choice.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.DepartmentActivity;

public class DepartmentItemClickListener implements AdapterView.OnItemClickListener {
    final DepartmentActivity activity;

    public DepartmentItemClickListener(DepartmentActivity departmentActivity) {
        this.activity = departmentActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions other than 0 and 1 run neither branch, but they still reach the dismiss call
        // below.
        switch (i) {
            case 0:
                DepartmentActivity.callGoBack(activity);
                break;
            case 1:
                activity.clearData();
                activity.finish();
        }
        DepartmentActivity.getTitleMenu(activity).dismiss();
    }
}
