/*
 * Opens EnterpriseEditActivity for one department row, passing the RegDepartment under the
 * key_dept extra and starting the activity from the adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditActivity;

class DepartmentClickListener implements View.OnClickListener {
    final EnterpriseTreeAdapter adapter;
    final RegDepartment dept;

    DepartmentClickListener(EnterpriseTreeAdapter adapter, RegDepartment dept) {
        this.adapter = adapter;
        this.dept = dept;
    }

    @Override
    public void onClick(View view) {
        Intent departmentIntent = new Intent(adapter.context, EnterpriseEditActivity.class);
        departmentIntent.putExtra("key_dept", this.dept);
        adapter.context.startActivity(departmentIntent);
    }
}
