/*
 * Opens EmployeeDetailActivity for one employee row, passing the row's RegDepartment under the
 * employee_key extra and starting it from the adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.enterprise.EmployeeDetailActivity;

class EmployeeClickListener implements View.OnClickListener {
    final EnterpriseTreeAdapter adapter;
    final RegDepartment employee;

    EmployeeClickListener(EnterpriseTreeAdapter adapter, RegDepartment employee) {
        this.adapter = adapter;
        this.employee = employee;
    }

    @Override
    public void onClick(View view) {
        Intent intentOfEmployeeItem = new Intent(adapter.context, EmployeeDetailActivity.class);
        intentOfEmployeeItem.putExtra("employee_key", this.employee);
        this.adapter.context.startActivity(intentOfEmployeeItem);
    }
}
