/*
 * Opens CustomerEditActivity for a row's customer. It passes the adapter's enter code, department
 * id and department name, with null as "", and uses request code 100.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.app.contact.customer.CustomerEditActivity;

class CustomerEditClickListener implements View.OnClickListener
{
    final OrgAdapter owner;
    final Object employee;

    CustomerEditClickListener(OrgAdapter owner, Object employee) {
        this.owner = owner;
        this.employee = employee;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity,
                CustomerEditActivity.class);
        // The cast fails with ClassCastException unless the row object is a Customer.
        intent.putExtra("employee_key",
                (Customer) employee);
        intent.putExtra("enter_code",
                StringUtils2.nullToEmpty(owner.enterCode));
        intent.putExtra("dept_id",
                StringUtils2.nullToEmpty(owner.deptId));
        intent.putExtra("dept_name",
                StringUtils2.nullToEmpty(owner.deptName));
        ((Activity) owner.activity).startActivityForResult(
                intent,
                100);
    }
}
